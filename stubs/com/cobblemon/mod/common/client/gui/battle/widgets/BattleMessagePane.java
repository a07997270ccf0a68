// Stand-in for Cobblemon's battle log pane (host): a list of wrapped message lines at a fixed 153x46 spot.
package com.cobblemon.mod.common.client.gui.battle.widgets;

import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;
import net.minecraft.class_332;
import net.minecraft.class_4280;
import net.minecraft.class_5481;

public class BattleMessagePane extends class_4280<BattleMessagePane.BattleMessageLine> {
    private float opacity = 1F;

    public BattleMessagePane(ClientBattleMessageQueue messageQueue) {
        // The message queue is not read here, so the pane gets lines only from direct adds;
        // Cobblemon's pane subscribes to the queue and adds its messages as lines.
        super(153, 46, 0, 10);
        correctSize();
    }

    private void correctSize() {
    }

    public int getAppropriateY() {
        return method_46427() - 6;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public int method_25322() {
        return 146;
    }

    @Override
    protected int method_25329() {
        return method_46426() + 154;
    }

    protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public static class BattleMessageLine extends class_4280.class_4281<BattleMessageLine> {
        private final BattleMessagePane pane;
        private final class_5481 line;

        public BattleMessageLine(BattleMessagePane pane, class_5481 line) {
            this.pane = pane;
            this.line = line;
        }

        public class_5481 getLine() {
            return line;
        }

        @Override
        public void method_25343(class_332 context, int index, int rowTop, int rowLeft, int rowWidth, int rowHeight,
            int mouseX, int mouseY, boolean hovered, float partialTick) {
        }
    }
}
