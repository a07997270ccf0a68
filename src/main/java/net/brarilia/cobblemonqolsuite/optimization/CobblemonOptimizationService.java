/*
 * Entry point that the mod's tick, spawn and entity hooks call; it fans each event out to the
 * optimization managers and builds the debug status. Tick start refreshes the per-tick snapshots
 * in TickThrottleManager, AiFreezeManager and AdaptiveSpawnManager. Tick end updates TpsMonitor,
 * then prunes frozen IDs and runs the despawn sweep. getSanitizedConfig caches one sanitized
 * config, matched by the identity of CobblemonQoLConfig.optimizations. isModuleEnabled combines
 * that config with the global feature flag.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public final class CobblemonOptimizationService {
    /**
     * The source reference and the sanitized result, written together under the lock and compared
     * by identity to notice a replaced config.
     */
    private static volatile CobblemonOptimizationConfig cachedSanitizedConfig;
    private static volatile CobblemonOptimizationConfig cachedSourceConfig;

    private CobblemonOptimizationService() {
    }

    public static void onServerTickStart(MinecraftServer server) {
        // TpsMonitor is updated at tick end, so these snapshots use the measurement from the
        // previous tick.
        TickThrottleManager.onServerTickStart();
        AiFreezeManager.onServerTickStart();
        AdaptiveSpawnManager.onServerTickStart();
    }

    public static void onServerTickEnd(MinecraftServer server) {
        // TpsMonitor runs first, so the threshold check in BatchDespawnManager sees this tick's
        // TPS.
        TpsMonitor.onServerTickEnd();
        AiFreezeManager.onServerTickEnd(server);
        BatchDespawnManager.onServerTickEnd(server);
    }

    public static void onEntitySpawn(SpawnEvent<?> event) {
        AdaptiveSpawnManager.onEntitySpawn(event);
    }

    public static boolean shouldFreezeAi(PokemonEntity entity) {
        return AiFreezeManager.shouldFreezeAi(entity);
    }

    public static boolean shouldSkipAiTick(PokemonEntity entity) {
        return TickThrottleManager.shouldSkipTick(entity);
    }

    public static void onServerStopping() {
        // Clears all manager state, the nearest-player distance cache and the rare-protection
        // debug state, so nothing carries over into the next server start.
        TpsMonitor.reset();
        PokemonEntities.clearNearestPlayerDistanceCache();
        TickThrottleManager.resetMetrics();
        AiFreezeManager.reset();
        AdaptiveSpawnManager.resetMetrics();
        BatchDespawnManager.resetMetrics();
        RareDespawnProtectionService.resetDebugState();
    }

    /**
     * One text line per manager, plus a world_counts line sorted by dimension ID when the last
     * sweep recorded any worlds.
     */
    public static List<class_2561> buildDebugStatus() {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Cobblemon Optimizations"));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "module=%s | config=%s | TPS=%.2f | MSPT=%.2f",
                onOff(isGlobalFeatureEnabled()),
                onOff(getSanitizedConfig().enabled),
                TpsMonitor.getCurrentTps(),
                TpsMonitor.getCurrentMspt()
        )));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "tick_throttle: active=%s, checked=%d, skipped=%d",
                onOff(TickThrottleManager.isActive()),
                TickThrottleManager.getTicksChecked(),
                TickThrottleManager.getTicksSkipped()
        )));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "ai_freeze: active=%s, frozen=%d",
                onOff(AiFreezeManager.isActive()),
                AiFreezeManager.getFrozenCount()
        )));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "adaptive_spawn: total=%d, blocked=%d, density_blocked=%d, probability=%.2f",
                AdaptiveSpawnManager.getTotalSpawns(),
                AdaptiveSpawnManager.getBlockedSpawns(),
                AdaptiveSpawnManager.getDensityBlockedSpawns(),
                AdaptiveSpawnManager.currentSpawnProbability()
        )));
        lines.add(class_2561.method_43470(String.format(Locale.ROOT,
                "batch_despawn: last_removed=%d, expired_removed=%d",
                BatchDespawnManager.getLastDespawnCount(),
                BatchDespawnManager.getLastAgeDespawnCount()
        )));

        Map<String, Integer> worldCounts = BatchDespawnManager.getWorldPokemonCounts();
        if (!worldCounts.isEmpty()) {
            StringJoiner joiner = new StringJoiner(", ");
            worldCounts.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey())
                    .forEach(entry -> joiner.add(entry.getKey() + "=" + entry.getValue()));
            lines.add(class_2561.method_43470("world_counts: " + joiner));
        }
        return lines;
    }

    /**
     * Unlike onServerStopping, this keeps TPS, the frozen set and the distance cache; the reset of
     * AdaptiveSpawnManager also restores its default settings snapshot until the next tick start.
     */
    public static void resetDebugMetrics() {
        TickThrottleManager.resetMetrics();
        AdaptiveSpawnManager.resetMetrics();
        BatchDespawnManager.resetMetrics();
    }

    /**
     * A null config falls back to a fresh default. The sanitized result is written back to
     * CobblemonQoLConfig.optimizations and recorded as the source, so later calls take the fast
     * path by reference equality. Assigning a different object there causes one new sanitize.
     */
    public static CobblemonOptimizationConfig getSanitizedConfig() {
        CobblemonOptimizationConfig config = CobblemonQoLConfig.optimizations == null
                ? CobblemonOptimizationConfig.createDefault()
                : CobblemonQoLConfig.optimizations;
        CobblemonOptimizationConfig cached = cachedSanitizedConfig;
        // Lock-free check on the volatile fields; it is repeated under the lock in case another
        // thread installed a result in between.
        if (cached != null && cachedSourceConfig == config) {
            return cached;
        }

        synchronized (CobblemonOptimizationService.class) {
            cached = cachedSanitizedConfig;
            if (cached != null && cachedSourceConfig == config) {
                return cached;
            }

            CobblemonOptimizationConfig sanitized = config.sanitize();
            CobblemonQoLConfig.optimizations = sanitized;
            cachedSourceConfig = sanitized;
            cachedSanitizedConfig = sanitized;
            return sanitized;
        }
    }

    /**
     * Makes the next getSanitizedConfig sanitize again even if the same config object is still
     * installed.
     */
    public static void invalidateSanitizedConfig() {
        cachedSourceConfig = null;
        cachedSanitizedConfig = null;
    }

    public static boolean isModuleEnabled() {
        return isGlobalFeatureEnabled() && getSanitizedConfig().enabled;
    }

    private static boolean isGlobalFeatureEnabled() {
        // A missing global section or features section counts as disabled.
        return CobblemonQoLConfig.global != null
                && CobblemonQoLConfig.global.features != null
                && CobblemonQoLConfig.global.features.cobblemonOptimizations;
    }

    private static String onOff(boolean enabled) {
        return enabled ? "on" : "off";
    }
}
