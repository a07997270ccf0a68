// Stand-in for Cobblemon's move swap list (host): one slot per offered move; drawing and clicks do nothing.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import java.util.List;
import net.minecraft.class_332;
import net.minecraft.class_4280;

public class MoveSwapScreen extends class_4280<MoveSwapScreen.MoveSlot> {
    private final MovesWidget movesWidget;

    public MoveSwapScreen(int x, int y, MovesWidget movesWidget, List<MoveTemplate> moves) {
        super(124, 140, y, 18);
        method_55444(124, 140, x, y);
        this.movesWidget = movesWidget;
        for (MoveTemplate move : moves) {
            method_25396().add(new MoveSlot(this, move));
        }
    }

    public MovesWidget getMovesWidget() {
        return movesWidget;
    }

    public static class MoveSlot extends class_4280.class_4281<MoveSlot> {
        private final MoveSwapScreen pane;
        private final MoveTemplate move;

        public MoveSlot(MoveSwapScreen pane, MoveTemplate move) {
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
