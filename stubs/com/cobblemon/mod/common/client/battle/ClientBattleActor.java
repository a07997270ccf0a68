// Stand-in for Cobblemon's client battle actor (host): who it is and the Pokémon it brought.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattleActor {
    private final UUID uuid;
    private final List<ClientBattlePokemon> pokemon = new ArrayList<>();

    public ClientBattleActor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<ClientBattlePokemon> getPokemon() {
        return pokemon;
    }
}
