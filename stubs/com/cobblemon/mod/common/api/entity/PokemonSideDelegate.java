// Stand-in for Cobblemon's side-specific Pokemon entity delegate (host).
package com.cobblemon.mod.common.api.entity;

public interface PokemonSideDelegate {
}
