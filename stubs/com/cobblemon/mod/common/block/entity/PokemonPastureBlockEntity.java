// Stand-in for Cobblemon's pasture block entity (host): only the tethering type.
package com.cobblemon.mod.common.block.entity;

public class PokemonPastureBlockEntity {
    public static class Tethering {
    }
}
