/*
 * Turns some move-swap rows into category headers and blocks moves the selected Pokemon cannot
 * pick, with MoveSwapCategoryController making both decisions. Header rows are drawn in place of
 * the original row and refuse clicks. For move rows the original draws first; if the move is not
 * selectable, a dark overlay with a level requirement or a locked label goes over it, and clicks
 * inside the row are refused. The selected Pokemon comes from the pane's Summary, cast to
 * SummaryMoveSwapAccess.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.moves.MoveSwapCategoryController;
import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MoveSwapScreen.MoveSlot.class)
public abstract class MoveSwapMoveSlotMixin {

    /**
     * Header rows cancel the original render after drawing their own band, so none of the default
     * row shows.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void cqs$renderCategoryHeader(
            class_332 ctx,
            int index,
            int y,
            int x,
            int entryWidth,
            int entryHeight,
            int mouseX,
            int mouseY,
            boolean hovered,
            float tickDelta,
            CallbackInfo ci
    ) {
            MoveSwapScreen.MoveSlot self = (MoveSwapScreen.MoveSlot) (Object) this;
        if (!MoveSwapCategoryController.isCategoryHeader(self)) {
            return;
        }

        // Each row is 18 tall.
        int top = y;
        int height = 18;
        int bottom = top + height;
        // Centers a band entryWidth wide in the pane, inset by 1 on each side; pane x 100, width
        // 200 and entryWidth 180 give left 111 and right 289.
        int left = self.getPane().method_46426() + (self.getPane().method_25368() - entryWidth) / 2 + 1;
        int right = self.getPane().method_46426() + (self.getPane().method_25368() + entryWidth) / 2 - 1;

        ctx.method_25294(left, top, right, bottom, 0xFF242424);
        ctx.method_25294(left, top, right, top + 1, 0xFF686868);
        ctx.method_27534(
                class_310.method_1551().field_1772,
                MoveSwapCategoryController.categoryHeaderLabel(self),
                (left + right) / 2,
                top + 4,
                -1
        );

        ci.cancel();
    }

    /**
     * Runs after the original row is drawn so the overlay covers it; header rows never reach here
     * because their render is cancelled at HEAD.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void cqs$dimUnavailableMoves(
            class_332 ctx,
            int index,
            int y,
            int x,
            int entryWidth,
            int entryHeight,
            int mouseX,
            int mouseY,
            boolean hovered,
            float tickDelta,
            CallbackInfo ci
    ) {
            MoveSwapScreen.MoveSlot self = (MoveSwapScreen.MoveSlot) (Object) this;
        MoveTemplate move = self.getMove();
        // Rows without a move keep their original look.
        if (move == null) {
            return;
        }

        Pokemon pokemon = selectedPokemon(self);
        if (MoveSwapCategoryController.isSelectable(pokemon, move)) {
            return;
        }

        int top = y;
        int height = 18;
        // The overlay spans the same 18-unit row height the header band uses, reaching from 9 left
        // of x to the row's right edge.
        ctx.method_25294(x - 9, top, x + entryWidth, top + height, 0x99000000);

        // A null level selects the locked label; any other value is passed as the argument of the
        // level requirement text.
        Integer requiredLevel = MoveSwapCategoryController.requiredLevel(pokemon, move);
        class_2561 label = requiredLevel == null
                ? class_2561.method_43471("text.cobblemon_qol_suite.move_swap.locked")
                : class_2561.method_43469("text.cobblemon_qol_suite.move_swap.level_requirement", requiredLevel);
        int labelWidth = class_310.method_1551().field_1772.method_27525(label);
        // Right-aligned 3 inside the row's right edge, 4 below the top, with shadow on (true).
        ctx.method_51439(
                class_310.method_1551().field_1772,
                label,
                x + entryWidth - labelWidth - 3,
                top + 4,
                0xFFE0E0E0,
                true
        );
    }

    /**
     * Header rows refuse every click, even outside their bounds. For move rows, only a click
     * inside the row (method_25405) on a move that is not selectable is refused; everything else
     * goes to the original handler.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cqs$blockUnavailableMoves(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
            MoveSwapScreen.MoveSlot self = (MoveSwapScreen.MoveSlot) (Object) this;
        if (MoveSwapCategoryController.isCategoryHeader(self)) {
            cir.setReturnValue(false);
            return;
        }

        MoveTemplate move = self.getMove();
        if (move == null || !self.method_25405(mouseX, mouseY)) {
            return;
        }

        Pokemon pokemon = selectedPokemon(self);
        if (!MoveSwapCategoryController.isSelectable(pokemon, move)) {
            cir.setReturnValue(false);
        }
    }

    private static Pokemon selectedPokemon(MoveSwapScreen.MoveSlot slot) {
        Summary summary = slot.getPane().getMovesWidget().getSummary();
        // The cast assumes the Summary also carries SummaryMoveSwapAccess; otherwise it throws
        // ClassCastException.
        return ((SummaryMoveSwapAccess) summary).cqs$getSelectedPokemon();
    }
}
