// Stand-in for Cobblemon's individual values (host).
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
}
