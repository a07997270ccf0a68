// Stand-in for Cobblemon's species feature (host): a named feature a Pokemon carries.
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();
}
