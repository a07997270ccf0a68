// Stand-in for Cobblemon's client battle (host): two sides and the battle log queue.
package com.cobblemon.mod.common.client.battle;

public class ClientBattle {
    private final ClientBattleSide[] sides;
    private final ClientBattleMessageQueue messages = new ClientBattleMessageQueue();

    public ClientBattle(ClientBattleSide side1, ClientBattleSide side2) {
        this.sides = new ClientBattleSide[] {side1, side2};
    }

    public ClientBattleSide[] getSides() {
        return sides;
    }

    public ClientBattleMessageQueue getMessages() {
        return messages;
    }
}
