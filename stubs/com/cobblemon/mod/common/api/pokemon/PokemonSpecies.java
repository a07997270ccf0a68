// Stand-in for Cobblemon's species registry (host): the species in species.json beside this class.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;

public final class PokemonSpecies {
    private static final Map<class_2960, Species> SPECIES = new LinkedHashMap<>();

    static {
        try (Reader reader = new InputStreamReader(PokemonSpecies.class.getResourceAsStream("species.json"), StandardCharsets.UTF_8)) {
            for (Species species : new Gson().fromJson(reader, Species[].class)) {
                SPECIES.put(species.getResourceIdentifier(), species);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the host species data", e);
        }
    }

    private PokemonSpecies() {
    }

    /**
     * Returns every loaded species, unlike Cobblemon, which returns only those flagged as
     * implemented.
     */
    public static List<Species> getImplemented() {
        return List.copyOf(SPECIES.values());
    }

    public static Species getByIdentifier(class_2960 identifier) {
        return SPECIES.get(identifier);
    }

    public static Species getByName(String name) {
        return SPECIES.get(class_2960.method_60655("cobblemon", name));
    }
}
