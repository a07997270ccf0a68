// Stand-in for Cobblemon's wild Pokemon battle actor (host).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;

public class PokemonBattleActor extends BattleActor {
    public PokemonBattleActor(BattlePokemon pokemon) {
        super(List.of(pokemon));
    }

    @Override
    public ActorType getType() {
        return ActorType.WILD;
    }
}
