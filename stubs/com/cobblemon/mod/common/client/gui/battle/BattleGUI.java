// Stand-in for Cobblemon's battle screen (host): it holds the message pane; input and drawing do nothing.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BattleGUI extends class_437 {
    private BattleMessagePane messagePane;

    public BattleGUI(BattleMessagePane messagePane) {
        super(class_2561.method_43471("cobblemon.ui.battle"));
        this.messagePane = messagePane;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /**
     * Closing does nothing in this stub, unlike Minecraft's screens, which close themselves and
     * return the client to no screen.
     */
    @Override
    public void method_25419() {
    }
}
