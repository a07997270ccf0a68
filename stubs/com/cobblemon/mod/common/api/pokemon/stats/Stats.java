// Stand-in for Cobblemon's stats (host).
package com.cobblemon.mod.common.api.pokemon.stats;

/**
 * No ACCURACY or EVASION here, unlike Cobblemon.
 */
public enum Stats implements Stat {
    HP,
    ATTACK,
    DEFENCE,
    SPECIAL_ATTACK,
    SPECIAL_DEFENCE,
    SPEED
}
