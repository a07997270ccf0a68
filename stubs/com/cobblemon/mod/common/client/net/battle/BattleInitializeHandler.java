// Stand-in for Cobblemon's battle initialize packet handler (host); handling does nothing here.
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;
import net.minecraft.class_310;

public final class BattleInitializeHandler {
    public static final BattleInitializeHandler INSTANCE = new BattleInitializeHandler();

    public void handle(BattleInitializePacket packet, class_310 client) {
    }
}
