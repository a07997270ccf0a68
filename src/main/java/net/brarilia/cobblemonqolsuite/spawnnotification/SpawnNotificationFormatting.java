/*
 * Static, stateless text helpers for notifications. They normalise species ids, build dimension
 * and category labels as styled chat text, join shiny, alpha and category words into one label,
 * and title-case ids. toTitleCase is reused by formatDimensionName and by
 * PokemonSpeciesNameResolver for its fallback names. The Species overload of normalizeSpeciesId
 * passes the identifier's path to the String overload.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;

public final class SpawnNotificationFormatting {
    private SpawnNotificationFormatting() {
    }

    /**
     * The lowercase path of the species id, e.g. "flutter_mane". Spawn alerts, config lists, the
     * despawn guards and the hunt journal all compare ids in this form.
     */
    public static String normalizeSpeciesId(Species species) {
        // A null species gives "" rather than throwing, so callers can use the result as a cache
        // key or in a comparison without checking for null.
        if (species == null) {
            return "";
        }
        return normalizeSpeciesId(species.getResourceIdentifier().method_12832());
    }

    /**
     * Config entries may carry a namespace ("cobblemon:mew") or other case; both reduce to "mew".
     */
    public static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null) {
            return "";
        }
        // Example: " Cobblemon:Mew " is trimmed and lowercased to "cobblemon:mew", then cut after
        // the first colon to "mew". An id without a colon is only trimmed and lowercased.
        String normalized = speciesId.trim().toLowerCase(Locale.ROOT);
        int separator = normalized.indexOf(':');
        return separator >= 0 ? normalized.substring(separator + 1) : normalized;
    }

    /**
     * The three vanilla dimensions get their usual names; any other dimension shows its
     * title-cased path.
     */
    public static class_2561 formatDimensionName(class_2960 dimensionId, class_2583 style) {
        String name;
        if (dimensionId == null) {
            name = "Unknown";
        } else {
            // The switch matches the full id string, so only the minecraft namespace gets the
            // fixed names. A the_nether path under another namespace becomes "The Nether" through
            // title case.
            name = switch (dimensionId.toString()) {
                case "minecraft:overworld" -> "Overworld";
                case "minecraft:the_nether" -> "Nether";
                case "minecraft:the_end" -> "End";
                default -> toTitleCase(dimensionId.method_12832());
            };
        }
        return class_2561.method_43470(name).method_10862(style);
    }

    public static class_2561 categoryLabelComponent(SpawnNotificationCategory category, class_2583 style) {
        // The label is a translatable text with the English label as fallback. For NONE the
        // fallback is empty.
        return class_2561.method_48321(category.translationKey(), category.label()).method_10862(style);
    }

    /**
     * Shiny, then alpha, then the primary category, each once: "Shiny Alpha Legendary".
     */
    public static String combinedCategoryLabel(SpawnNotificationProfile profile) {
        StringBuilder label = new StringBuilder();
        // The check against the primary category stops a word from repeating. A shiny whose
        // primary category is SHINY gives "Shiny", not "Shiny Shiny".
        if (profile.shiny() && profile.primaryCategory() != SpawnNotificationCategory.SHINY) {
            label.append(SpawnNotificationCategory.SHINY.label()).append(' ');
        }
        if (profile.alpha() && profile.primaryCategory() != SpawnNotificationCategory.ALPHA) {
            label.append(SpawnNotificationCategory.ALPHA.label()).append(' ');
        }
        // trim removes the trailing space that remains when the primary label is empty: a shiny
        // with primary NONE gives "Shiny".
        return label.append(profile.primaryCategory().label()).toString().trim();
    }

    /**
     * Underscores, hyphens, slashes and spaces separate words: "dark_forest" becomes "Dark Forest".
     */
    public static String toTitleCase(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // A run of separators counts as one. A leading separator, as in "_foo", yields an empty
        // first token, which the check below skips.
        for (String word : value.trim().split("[_\\-/\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(' ');
            }
            // The rest of each word is lowercased, so "PARADOX_moon" becomes "Paradox Moon".
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return result.toString();
    }
}
