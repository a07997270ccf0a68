// Stand-in for Cobblemon's battle initialize packet (host).
package com.cobblemon.mod.common.net.messages.client.battle;

public class BattleInitializePacket {
}
