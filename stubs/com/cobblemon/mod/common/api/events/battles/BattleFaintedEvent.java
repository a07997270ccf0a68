// Stand-in for Cobblemon's battle fainted event (host).
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.interpreter.BattleContext;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class BattleFaintedEvent {
    private final BattlePokemon killed;
    private final BattleContext context;

    public BattleFaintedEvent(BattlePokemon killed, BattleContext context) {
        this.killed = killed;
        this.context = context;
    }

    public BattlePokemon getKilled() {
        return killed;
    }

    public BattleContext getContext() {
        return context;
    }
}
