// Stand-in for Cobblemon's active battle slot on the client (host).
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {
    private ClientBattlePokemon battlePokemon;

    public ActiveClientBattlePokemon(ClientBattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }
}
