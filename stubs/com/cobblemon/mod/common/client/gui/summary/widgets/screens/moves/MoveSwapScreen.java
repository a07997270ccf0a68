// Stand-in for Cobblemon's move swap list (host): empty when made, the summary adds one slot per offered move;
// drawing and clicks do nothing.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_332;
import net.minecraft.class_4280;

public class MoveSwapScreen extends class_4280<MoveSwapScreen.MoveSlot> {
    private final MovesWidget movesWidget;

    public MoveSwapScreen(int x, int y, MovesWidget movesWidget, Move replacedMove) {
        // The replaced move is not kept here; Cobblemon's move swap list keeps it so that a chosen
        // slot knows which move it replaces.
        super(124, 140, y, 18);
        method_55444(124, 140, x, y);
        this.movesWidget = movesWidget;
    }

    public MovesWidget getMovesWidget() {
        return movesWidget;
    }

    /** Adds the slot at the end of the list and returns its index. */
    public int addEntry(MoveSlot entry) {
        method_25396().add(entry);
        return method_25396().size() - 1;
    }

    /** A slot whose move is null is the "forget move" slot. */
    public static class MoveSlot extends class_4280.class_4281<MoveSlot> {
        private final MoveSwapScreen pane;
        private final MoveTemplate move;

        public MoveSlot(MoveSwapScreen pane, MoveTemplate move, int ppRaisedStages, Pokemon pokemon) {
            // ppRaisedStages and pokemon are not kept here; Cobblemon's slot uses them to show the
            // move's PP.
            this.pane = pane;
            this.move = move;
        }

        public MoveSwapScreen getPane() {
            return pane;
        }

        public MoveTemplate getMove() {
            return move;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float tickDelta) {
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
