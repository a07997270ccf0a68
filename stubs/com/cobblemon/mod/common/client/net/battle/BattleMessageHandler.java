// Stand-in for Cobblemon's battle message packet handler (host); handling does nothing here.
package com.cobblemon.mod.common.client.net.battle;

import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;
import net.minecraft.class_310;

public final class BattleMessageHandler {
    public static final BattleMessageHandler INSTANCE = new BattleMessageHandler();

    public void handle(BattleMessagePacket packet, class_310 client) {
    }
}
