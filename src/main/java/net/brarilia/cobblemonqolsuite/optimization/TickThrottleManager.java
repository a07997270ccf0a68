package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ourstory.oscobblemon.entity.PokemonEntities;

/**
 * Adaptive per-entity tick throttling. When the server TPS drops below the configured
 * threshold, entities away from players only tick on a subset of server ticks, chosen by
 * their distance to the nearest player.
 *
 * <p>Entities guarded by {@link OptimizationEntityGuards} are never skipped.</p>
 */
public final class TickThrottleManager {
    private static long tickCounter;
    private static boolean active;

    private static double nearRadiusSquared;
    private static double farRadiusSquared;
    private static int midSkipInterval = 2;
    private static int farSkipInterval = 3;

    private static long ticksChecked;
    private static long ticksSkipped;

    private TickThrottleManager() {
    }

    public static void onServerTickStart() {
        tickCounter++;
        CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
        var settings = config.tickThrottle;
        // Recomputed at the start of every server tick, so config or TPS changes take effect from
        // the next tick and every shouldSkipTick call in one tick sees the same settings.
        active = CobblemonOptimizationService.isModuleEnabled()
                && settings.enabled
                && TpsMonitor.getCurrentTps() < settings.tpsThreshold;
        nearRadiusSquared = square(settings.nearPlayerRadius);
        farRadiusSquared = square(settings.farPlayerRadius);
        midSkipInterval = Math.max(1, settings.midSkipInterval);
        // Far entities never tick more often than mid-range ones: mid 3 with far 2 gives far 3. A
        // mid interval of 0 or below becomes 1, which means no skipping.
        farSkipInterval = Math.max(midSkipInterval, settings.farSkipInterval);
    }

    /**
     * @return {@code true} when this entity's tick should be skipped this frame.
     */
    public static boolean shouldSkipTick(PokemonEntity entity) {
        if (!active) {
            return false;
        }

        // Counted only while throttling is active, including guarded and near entities that then
        // go on to tick.
        ticksChecked++;

        if (OptimizationEntityGuards.isProtectedFromTickOptimization(entity)) {
            return false;
        }

        double nearestDistanceSquared = PokemonEntities.nearestPlayerDistanceSquared(entity);
        if (nearestDistanceSquared <= nearRadiusSquared) {
            return false;
        }

        int skipInterval = nearestDistanceSquared > farRadiusSquared ? farSkipInterval : midSkipInterval;
        if (skipInterval <= 1) {
            return false;
        }

        // The per-entity offset spreads entities over different ticks instead of all ticking
        // together. With interval 3, an entity whose value is 7 ticks when tickCounter is 2, 5, 8
        // and skips the two ticks between.
        boolean skip = (entity.method_5628() + tickCounter) % skipInterval != 0L;
        if (skip) {
            ticksSkipped++;
        }
        return skip;
    }

    public static boolean isActive() {
        return active;
    }

    public static long getTicksChecked() {
        return ticksChecked;
    }

    public static long getTicksSkipped() {
        return ticksSkipped;
    }

    public static void resetMetrics() {
        tickCounter = 0L;
        active = false;
        ticksChecked = 0L;
        ticksSkipped = 0L;
    }

    private static double square(int value) {
        return (double) value * value;
    }
}
