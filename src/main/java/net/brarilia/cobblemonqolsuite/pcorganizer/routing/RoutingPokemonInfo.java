/*
 * Mutable snapshot of a Pokémon for routing; the engine reads speciesId, shiny and livingDexKey.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;

/**
 * The features of one Pokémon that routing looks at.
 */
public class RoutingPokemonInfo {
    public UUID pokemonId;
    public String speciesId;
    public boolean shiny;
    public boolean alpha;
    public int totalIv;
    public int perfectIvCount;
    public List<String> labels = new ArrayList<>();
    /**
     * Null when the Pokémon has no living-dex entry; then only general storage is considered.
     */
    public LivingDexEntryKey livingDexKey;
}
