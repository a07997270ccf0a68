// Stand-in for Cobblemon's battle context (host): what caused a battle effect.
package com.cobblemon.mod.common.api.battles.interpreter;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public interface BattleContext {
    BattlePokemon getOrigin();
}
