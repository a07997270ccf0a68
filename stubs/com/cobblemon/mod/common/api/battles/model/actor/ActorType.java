// Stand-in for Cobblemon's battle actor type (host).
package com.cobblemon.mod.common.api.battles.model.actor;

/**
 * No NPC constant here, unlike Cobblemon's ActorType.
 */
public enum ActorType {
    PLAYER,
    WILD
}
