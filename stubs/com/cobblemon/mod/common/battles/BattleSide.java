// Stand-in for Cobblemon's battle side (host).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public class BattleSide {
    private final BattleActor[] actors;
    private PokemonBattle battle;

    public BattleSide(BattleActor... actors) {
        this.actors = actors;
        for (BattleActor actor : actors) {
            actor.setSide(this);
        }
    }

    public BattleActor[] getActors() {
        return actors;
    }

    public BattleSide getOppositeSide() {
        return battle.getSide1() == this ? battle.getSide2() : battle.getSide1();
    }

    public void setBattle(PokemonBattle battle) {
        this.battle = battle;
    }
}
