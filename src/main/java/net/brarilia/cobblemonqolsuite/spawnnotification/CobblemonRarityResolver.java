/*
 * Maps a Cobblemon species to a spawn notification category by its labels. matchCategory applies
 * the caller's per-category switches in a fixed priority. The isX helpers and matchCategory all
 * funnel into hasLabel.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

/**
 * Rarity comes from the species' Cobblemon labels, compared without case.
 */
public final class CobblemonRarityResolver {
    private CobblemonRarityResolver() {
    }

    /**
     * Categories are tried in the order legendary, mythical, ultra beast, paradox, starter; the
     * first one that is enabled and whose label the species carries wins.
     */
    public static SpawnNotificationCategory matchCategory(Species species, boolean legendary, boolean mythical, boolean ultraBeast, boolean paradox, boolean starter) {
        // A null species, or one with no matching label, falls through every check to NONE. For
        // example, a species labelled both legendary and mythical, with the legendary switch off,
        // returns MYTHICAL.
        if (legendary && isLegendary(species)) {
            return SpawnNotificationCategory.LEGENDARY;
        }
        if (mythical && isMythical(species)) {
            return SpawnNotificationCategory.MYTHICAL;
        }
        if (ultraBeast && isUltraBeast(species)) {
            return SpawnNotificationCategory.ULTRA_BEAST;
        }
        if (paradox && isParadox(species)) {
            return SpawnNotificationCategory.PARADOX;
        }
        // Starter has no public helper, so its label is checked here directly.
        if (starter && hasLabel(species, "starter")) {
            return SpawnNotificationCategory.STARTER;
        }
        return SpawnNotificationCategory.NONE;
    }

    public static boolean isLegendary(Species species) {
        return hasLabel(species, "legendary");
    }

    public static boolean isMythical(Species species) {
        return hasLabel(species, "mythical");
    }

    public static boolean isUltraBeast(Species species) {
        return hasLabel(species, "ultra_beast");
    }

    public static boolean isParadox(Species species) {
        return hasLabel(species, "paradox");
    }

    private static boolean hasLabel(Species species, String expected) {
        // A null species or a null label set counts as no label rather than throwing.
        Set<String> labels = species == null ? null : species.getLabels();
        if (labels == null) {
            return false;
        }
        for (String label : labels) {
            // Null entries are skipped, and equalsIgnoreCase lets "Legendary" match "legendary".
            if (label != null && label.equalsIgnoreCase(expected)) {
                return true;
            }
        }
        return false;
    }
}
