/*
 * resolveComponent builds a translatable text for a species. Its key is made from the species'
 * namespace and normalised id, and its fallback is the title-cased species name. resolve turns
 * that text into a plain string and stores it in a static map keyed by the normalised id.
 * clearCache empties that map.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

/**
 * Species display names: Cobblemon's translatable name, with the species' own name as fallback.
 * Plain names are cached per species until a datapack reload or server stop.
 */
public final class PokemonSpeciesNameResolver {
    /**
     * The key is the normalised id alone, without the namespace. A second lookup for the same id
     * returns the stored string and does not rebuild the text.
     */
    private static final Map<String, String> NAME_CACHE = new HashMap<>();

    private PokemonSpeciesNameResolver() {
    }

    public static void clearCache() {
        NAME_CACHE.clear();
    }

    public static String resolve(MinecraftServer server, Species species) {
        return NAME_CACHE.computeIfAbsent(SpawnNotificationFormatting.normalizeSpeciesId(species),
                ignored -> resolveComponent(server, species).getString());
    }

    /**
     * Each client renders the key in its own language; the server's plain text uses the fallback
     * when it doesn't know the key.
     */
    public static class_2561 resolveComponent(MinecraftServer server, Species species) {
        // Example: a species whose identifier is cobblemon:flutter_mane gets the key
        // "cobblemon.species.flutter_mane.name".
        String key = species.getResourceIdentifier().method_12836() + ".species." + SpawnNotificationFormatting.normalizeSpeciesId(species) + ".name";
        return class_2561.method_48321(key, SpawnNotificationFormatting.toTitleCase(species.getName()));
    }
}
