package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapCategoryController;
import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Inserts the category header rows that MoveSwapMoveSlotMixin draws, once the list holds its
 * move slots.
 */
@Mixin(MoveSwapScreen.class)
public abstract class MoveSwapScreenCategoryMixin {
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void cqs$insertCategoryHeaders(CallbackInfo ci) {
        MoveSwapScreen self = (MoveSwapScreen) (Object) this;
        MoveSwapCategoryController.insertCategoryHeaders(self,
                ((SummaryMoveSwapAccess) self.getMovesWidget().getSummary()).cqs$getSelectedPokemon());
    }
}
