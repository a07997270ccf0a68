// Stand-in for Cobblemon's client battle side (host): its actors and active slots.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors = new ArrayList<>();
    private final List<ActiveClientBattlePokemon> activeClientBattlePokemon = new ArrayList<>();

    public List<ClientBattleActor> getActors() {
        return actors;
    }

    public List<ActiveClientBattlePokemon> getActiveClientBattlePokemon() {
        return activeClientBattlePokemon;
    }
}
