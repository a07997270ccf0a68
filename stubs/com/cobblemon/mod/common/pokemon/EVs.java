// Stand-in for Cobblemon's effort values (host).
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
}
