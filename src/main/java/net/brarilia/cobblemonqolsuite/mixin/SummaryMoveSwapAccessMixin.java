/*
 * Mixes into Cobblemon's Summary screen to expose its selectedPokemon field through the
 * SummaryMoveSwapAccess interface. After displaySideScreen finishes, it hands the screen and that
 * Pokemon to MoveSwapCategoryController.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapCategoryController;
import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives the move swap hooks the Pokémon the summary shows; Kotlin mangles the name of its internal
 * getter, so the field is read directly. Once a side screen is displayed, inserts the category
 * header rows that MoveSwapMoveSlotMixin draws into the move swap list.
 */
@Mixin(Summary.class)
public abstract class SummaryMoveSwapAccessMixin implements SummaryMoveSwapAccess {
    /**
     * remap = false because the field belongs to Cobblemon and has no Minecraft mapping.
     */
    @Shadow(remap = false)
    public Pokemon selectedPokemon;

    @Override
    public Pokemon cqs$getSelectedPokemon() {
        return selectedPokemon;
    }

    @Inject(method = "displaySideScreen", at = @At("TAIL"), remap = false)
    private void cqs$insertCategoryHeaders(int screen, Move move, CallbackInfo ci) {
        // Running at TAIL means the side screen built by displaySideScreen already exists when the
        // headers go in. The cast passes through Object because the mixin class is not a Summary
        // to Java's type checker.
        MoveSwapCategoryController.insertCategoryHeaders((Summary) (Object) this, selectedPokemon);
    }
}
