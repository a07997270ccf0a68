/*
 * Decides, per Pokemon entity, whether despawning should be held back, and records each decision
 * for a debug readout. shouldProtectFromDespawn reads the sanitized rareDespawnProtection
 * settings, filters out owned Pokemon and asks protectionReason for a reason. On a hit it bumps
 * the counters and files the entity in a bounded recent list. buildDebugStatus renders the
 * counters and that list as text lines, and resetDebugState clears all three. The counters and
 * list are static, so every caller in the process shares them.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;
import net.minecraft.class_2561;

/**
 * Keeps rare wild Pokemon from being despawned: shiny, alpha, legendary, mythical, Ultra Beast,
 * paradox, protected labels and whitelisted species, for protectionDurationTicks after they
 * spawn. The "always" flags protect alphas and legendaries for as long as they stay wild.
 */
public final class RareDespawnProtectionService {
    /**
     * The recent list never holds more than ten entities, and an eleventh evicts the oldest.
     */
    private static final int MAX_RECENT_ENTRIES = 10;
    // Entity id to "species (reason)", oldest first.
    private static final LinkedHashMap<Integer, String> RECENT_PROTECTED = new LinkedHashMap<>();

    /**
     * checkCount counts only unowned Pokemon that reached the reason check, not every call, and
     * protectedCount counts those that got a reason.
     */
    private static long checkCount;
    private static long protectedCount;

    private RareDespawnProtectionService() {
    }

    public static boolean shouldProtectFromDespawn(PokemonEntity entity) {
        CobblemonOptimizationConfig.RareDespawnProtectionSettings settings =
                CobblemonOptimizationService.getSanitizedConfig().rareDespawnProtection;
        if (!settings.enabled) {
            return false;
        }

        // Only wild Pokemon are protected.
        Pokemon pokemon = entity.getPokemon();
        // A null Pokemon counts as not protected rather than as an error, and it is not counted as
        // checked.
        if (pokemon == null || pokemon.isPlayerOwned() || pokemon.isNPCOwned()) {
            return false;
        }

        checkCount++;
        // entity.field_6012 is passed as the age in ticks and compared against
        // protectionDurationTicks.
        String reason = protectionReason(settings, pokemon, entity.field_6012);
        if (reason == null) {
            return false;
        }

        protectedCount++;
        // The species is stored in normalized form, the same form the whitelist comparison uses.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(pokemon.getSpecies());
        // Re-inserting moves an entity seen again to the newest position.
        RECENT_PROTECTED.remove(entity.method_5628());
        RECENT_PROTECTED.put(entity.method_5628(), speciesId + " (" + reason + ")");
        // Each call adds at most one entry, so one eviction is enough to get back to ten.
        if (RECENT_PROTECTED.size() > MAX_RECENT_ENTRIES) {
            // LinkedHashMap iterates in insertion order, so the first key is the entity
            // re-inserted least recently.
            Iterator<Integer> oldest = RECENT_PROTECTED.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
        return true;
    }

    public static List<class_2561> buildDebugStatus() {
        CobblemonOptimizationConfig.RareDespawnProtectionSettings settings =
                CobblemonOptimizationService.getSanitizedConfig().rareDespawnProtection;
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Rare Despawn Protection"));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "enabled=%s | duration=%d ticks | checked=%d | protected=%d",
                settings.enabled ? "on" : "off",
                settings.protectionDurationTicks,
                checkCount,
                protectedCount
        )));
        // The header lines always appear, and an empty recent list adds a single placeholder line.
        if (RECENT_PROTECTED.isEmpty()) {
            lines.add(class_2561.method_43470("recent: none"));
        }
        for (Map.Entry<Integer, String> entry : RECENT_PROTECTED.entrySet()) {
            lines.add(class_2561.method_43470("recent: #" + entry.getKey() + " " + entry.getValue()));
        }
        return lines;
    }

    public static void resetDebugState() {
        // Only the debug counters and list are cleared; the settings are not touched.
        checkCount = 0L;
        protectedCount = 0L;
        RECENT_PROTECTED.clear();
    }

    /**
     * Returns why the Pokemon is protected, or null when it is not.
     */
    private static String protectionReason(
            CobblemonOptimizationConfig.RareDespawnProtectionSettings settings,
            Pokemon pokemon,
            int ageTicks
    ) {
        Species species = pokemon.getSpecies();
        // Legendary status is worked out once because both the always check and the timed check
        // use it, and a null species is never legendary.
        boolean legendary = species != null && CobblemonRarityResolver.isLegendary(species);
        // The always flags ignore the duration.
        if (settings.alwaysProtectAlpha && pokemon.isAlpha()) {
            return "alpha, always";
        }
        if (settings.alwaysProtectLegendary && legendary) {
            return "legendary, always";
        }
        // With the default 6000, an entity at age 5999 goes on to the checks below. At 6000 it
        // gets no reason unless an always flag already matched.
        if (ageTicks >= settings.protectionDurationTicks) {
            return null;
        }

        // Checks run in a fixed order and the first match names the reason, so a shiny legendary
        // is reported as "shiny".
        if (settings.protectShiny && pokemon.getShiny()) {
            return "shiny";
        }
        if (settings.protectAlpha && pokemon.isAlpha()) {
            return "alpha";
        }
        // Shiny and alpha come from the Pokemon itself, so they are checked before this point;
        // everything after needs the species.
        if (species == null) {
            return null;
        }
        if (settings.protectLegendary && legendary) {
            return "legendary";
        }
        if (settings.protectMythical && CobblemonRarityResolver.isMythical(species)) {
            return "mythical";
        }
        if (settings.protectUltraBeast && CobblemonRarityResolver.isUltraBeast(species)) {
            return "ultra_beast";
        }
        if (settings.protectParadox && CobblemonRarityResolver.isParadox(species)) {
            return "paradox";
        }
        // Labels match case-insensitively, and the reason shows the label as spelled on the
        // species, not as configured.
        Set<String> labels = species.getLabels();
        if (labels != null) {
            for (String protectedLabel : settings.protectedLabels) {
                for (String label : labels) {
                    if (label.equalsIgnoreCase(protectedLabel)) {
                        return "label " + label;
                    }
                }
            }
        }
        // Whitelist entries may carry a namespace or other case, so both sides are normalized.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        for (String whitelisted : settings.speciesWhitelist) {
            if (SpawnNotificationFormatting.normalizeSpeciesId(whitelisted).equals(speciesId)) {
                return "whitelisted species";
            }
        }
        return null;
    }
}
