// Stand-in for Cobblemon's battle actor (host): one side's participant and its Pokemon.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;

public abstract class BattleActor {
    private final List<BattlePokemon> pokemonList;
    private BattleSide side;

    protected BattleActor(List<BattlePokemon> pokemonList) {
        this.pokemonList = pokemonList;
    }

    public abstract ActorType getType();

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public BattleSide getSide() {
        return side;
    }

    public void setSide(BattleSide side) {
        this.side = side;
    }
}
