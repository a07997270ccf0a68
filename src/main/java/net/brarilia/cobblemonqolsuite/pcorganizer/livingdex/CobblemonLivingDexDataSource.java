/*
 * Turns Cobblemon's implemented species into LivingDexSpeciesData records sorted by national dex
 * number, and caches the result on the first load.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.livingdex;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each instance keeps its own cache, so a new instance reads the species again on its first load.
 */
public class CobblemonLivingDexDataSource {
    private List<LivingDexSpeciesData> cached;

    /**
     * Cobblemon's implemented species in national dex order, read once and then kept.
     */
    public List<LivingDexSpeciesData> load() {
        // A null cache is the only trigger, so an empty species list is cached as empty and not
        // read again.
        if (cached == null) {
            List<LivingDexSpeciesData> loaded = new ArrayList<>();
            for (Species species : PokemonSpecies.getImplemented()) {
                LivingDexSpeciesData data = new LivingDexSpeciesData();
                data.speciesId = species.getResourceIdentifier().toString();
                data.nationalPokedexNumber = species.getNationalPokedexNumber();
                data.standardForm = form(species.getStandardForm());
                for (FormData form : species.getForms()) {
                    data.alternateForms.add(form(form));
                }
                loaded.add(data);
            }
            // List.sort is stable, so species that share a dex number keep the order
            // getImplemented gave them.
            loaded.sort(Comparator.comparingInt(data -> data.nationalPokedexNumber));
            // List.copyOf makes the cached list unmodifiable, so callers cannot change the cache
            // through the returned list.
            cached = List.copyOf(loaded);
        }
        return cached;
    }

    private static LivingDexSpeciesData.FormData form(FormData form) {
        LivingDexSpeciesData.FormData data = new LivingDexSpeciesData.FormData();
        data.name = form.getName();
        data.aspects.addAll(form.getAspects());
        // A form counts as regional only when its labels include "regional_form".
        data.regional = form.getLabels().contains("regional_form");
        data.battleOnly = form.getBattleOnly();
        return data;
    }
}
