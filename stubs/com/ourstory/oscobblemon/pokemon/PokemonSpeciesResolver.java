// Working replacement for the oscobblemon helper library's lenient species lookup.
package com.ourstory.oscobblemon.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Locale;
import java.util.Optional;

public final class PokemonSpeciesResolver {
    private PokemonSpeciesResolver() {
    }

    /**
     * Finds a species by id or name, ignoring case, namespace, spaces and punctuation:
     * "Mr. Mime", "mr_mime", "mrmime" and "cobblemon:mr_mime" all give the same species.
     */
    public static Optional<Species> resolve(String raw) {
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }
        String wanted = compact(raw.substring(raw.indexOf(':') + 1));
        if (wanted.isEmpty()) {
            return Optional.empty();
        }
        for (Species species : PokemonSpecies.getImplemented()) {
            if (compact(species.getName()).equals(wanted)
                || compact(species.getTranslatedName().getString()).equals(wanted)) {
                return Optional.of(species);
            }
        }
        return Optional.empty();
    }

    private static String compact(String value) {
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
