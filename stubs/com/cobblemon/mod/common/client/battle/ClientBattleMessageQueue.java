// Stand-in for Cobblemon's client battle message queue (host); the project only passes it around.
package com.cobblemon.mod.common.client.battle;

public class ClientBattleMessageQueue {
}
