// Stand-in for Cobblemon's stat type (host).
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
