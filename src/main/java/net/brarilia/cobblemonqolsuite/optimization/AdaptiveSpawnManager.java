/*
 * Throttles wild Pokémon spawns when the server is slow or crowded. onServerTickStart takes a
 * snapshot of the sanitized adaptive-spawn settings and the current TPS once per tick.
 * onEntitySpawn uses that snapshot to cancel SpawnEvents in three ways: always below the critical
 * TPS, at random with a probability that rises linearly between critical and healthy TPS, and by
 * local density whatever the TPS. The counters feed the debug status and are cleared by
 * resetMetrics.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

public final class AdaptiveSpawnManager {
    /**
     * Counts every Pokémon spawn event, including those seen while the module is disabled;
     * blockedSpawns includes density blocks, so densityBlockedSpawns is a subset of it.
     */
    private static long totalSpawns;
    private static long blockedSpawns;
    private static long densityBlockedSpawns;
    /**
     * Per-tick snapshots. Defaults and 20 TPS apply before the first tick start and again after
     * resetMetrics.
     */
    private static CobblemonOptimizationConfig.AdaptiveSpawnSettings cachedSettings =
            new CobblemonOptimizationConfig.AdaptiveSpawnSettings();
    private static double cachedTps = 20.0D;

    private AdaptiveSpawnManager() {
    }

    public static void onServerTickStart() {
        CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
        cachedSettings = config.adaptiveSpawn;
        cachedTps = TpsMonitor.getCurrentTps();
    }

    public static void onEntitySpawn(SpawnEvent<?> event) {
        if (!(event.getEntity() instanceof PokemonEntity pokemonEntity)) {
            return;
        }

        // Counted before the enabled check, so the total keeps growing while the module is off.
        totalSpawns++;
        if (!CobblemonOptimizationService.isModuleEnabled() || !cachedSettings.enabled) {
            return;
        }

        if (!(pokemonEntity.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }
        // Rare-protected spawns and spawns near a player return before both the TPS and density
        // checks, so this method never cancels them.
        if (RareDespawnProtectionService.shouldProtectFromDespawn(pokemonEntity)) {
            return;
        }
        if (cachedSettings.nearPlayerSpawnProtectRadius > 0) {
            // Compares squared distances so no square root is needed; a radius of 16 gives 256.
            double radiusSquared = (double) cachedSettings.nearPlayerSpawnProtectRadius * cachedSettings.nearPlayerSpawnProtectRadius;
            if (PokemonEntities.nearestPlayerDistanceSquared(pokemonEntity) <= radiusSquared) {
                return;
            }
        }

        if (cachedTps < cachedSettings.healthyTps) {
            if (cachedTps <= cachedSettings.criticalTps) {
                blockedSpawns++;
                event.cancel();
                return;
            }

            // Example: with healthy 18, critical 10 and TPS 14 the probability is 0.5, so about
            // half of these spawns are cancelled; nextDouble is in [0,1), so a probability of 1
            // never cancels.
            double probability = currentSpawnProbability();
            if (ThreadLocalRandom.current().nextDouble() > probability) {
                blockedSpawns++;
                event.cancel();
                return;
            }
        }

        // Density limiting is off if either value is zero or negative; otherwise it also runs at
        // healthy TPS.
        if (cachedSettings.maxLocalDensity <= 0 || cachedSettings.densityCheckRadius <= 0) {
            return;
        }

        double radius = cachedSettings.densityCheckRadius;
        class_243 position = pokemonEntity.method_19538();
        // The search area is an axis-aligned cube with side 2 × radius centred on the spawn
        // position, not a sphere.
        class_238 searchBox = new class_238(
                position.field_1352 - radius,
                position.field_1351 - radius,
                position.field_1350 - radius,
                position.field_1352 + radius,
                position.field_1351 + radius,
                position.field_1350 + radius
        );

        int nearbyPokemonCount = serverLevel.method_8390(PokemonEntity.class, searchBox, ignored -> true).size();
        // Reaching the limit cancels the spawn: with maxLocalDensity 8, eight Pokémon found in the
        // cube block it.
        if (nearbyPokemonCount >= cachedSettings.maxLocalDensity) {
            densityBlockedSpawns++;
            blockedSpawns++;
            event.cancel();
        }
    }

    /**
     * Linear ramp from criticalTps (0) to healthyTps (1), clamped to [0,1]; if the gap between the
     * thresholds is not positive, any TPS below healthy yields 0.
     */
    public static double currentSpawnProbability() {
        if (cachedTps >= cachedSettings.healthyTps) {
            return 1.0D;
        }
        if (cachedTps <= cachedSettings.criticalTps) {
            return 0.0D;
        }

        double denominator = cachedSettings.healthyTps - cachedSettings.criticalTps;
        if (denominator <= 0.0D) {
            return 0.0D;
        }
        return class_3532.method_15350((cachedTps - cachedSettings.criticalTps) / denominator, 0.0D, 1.0D);
    }

    public static long getTotalSpawns() {
        return totalSpawns;
    }

    public static long getBlockedSpawns() {
        return blockedSpawns;
    }

    public static long getDensityBlockedSpawns() {
        return densityBlockedSpawns;
    }

    public static void resetMetrics() {
        totalSpawns = 0L;
        blockedSpawns = 0L;
        densityBlockedSpawns = 0L;
        // Also restores the default settings and 20 TPS, which currentSpawnProbability reads until
        // the next onServerTickStart refreshes the snapshot.
        cachedSettings = new CobblemonOptimizationConfig.AdaptiveSpawnSettings();
        cachedTps = 20.0D;
    }
}
