/*
 * Decides which wild Pokémon have their AI frozen. This happens only while TPS is below the
 * configured threshold, and only for entities farther than the freeze radius from the nearest
 * player. onServerTickStart recomputes the active flag and the cached squared radius once per
 * tick. shouldFreezeAi is queried per entity and records frozen entity IDs in a shared set, which
 * onServerTickEnd periodically prunes of entities no longer present in any world.
 * BatchDespawnManager also removes the IDs of the entities it discards.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class AiFreezeManager {
    /**
     * Entity IDs of currently frozen Pokémon. An entity only enters this set after its navigation
     * is idle and stays in it while it remains out of range.
     */
    private static final IntOpenHashSet FROZEN_ENTITY_IDS = new IntOpenHashSet();

    private static boolean active;
    /**
     * The previous tick's active value, used to clear the set once when the manager goes from
     * active to inactive.
     */
    private static boolean wasActive;
    private static double freezeRadiusSquared;
    private static int cleanupIntervalTicks = 200;

    private AiFreezeManager() {
    }

    public static void onServerTickStart() {
        CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
        CobblemonOptimizationConfig.AiFreezeSettings settings = config.aiFreeze;
        active = CobblemonOptimizationService.isModuleEnabled()
                && settings.enabled
                && TpsMonitor.getCurrentTps() < settings.tpsThreshold;
        freezeRadiusSquared = square(settings.freezeRadius);
        // Clamped to at least 20 ticks, so the all-worlds scan in onServerTickEnd runs at most
        // once per second.
        cleanupIntervalTicks = Math.max(20, settings.cleanupIntervalTicks);

        if (wasActive && !active && !FROZEN_ENTITY_IDS.isEmpty()) {
            FROZEN_ENTITY_IDS.clear();
        }
        wasActive = active;
    }

    public static void onServerTickEnd(MinecraftServer server) {
        if (FROZEN_ENTITY_IDS.isEmpty()) {
            return;
        }

        // Example: an interval of 200 prunes only on ticks 0, 200, 400 and so on.
        if (server.method_3780() % cleanupIntervalTicks != 0) {
            return;
        }

        // Each pruning pass looks up every ID in every world, so its cost is the number of IDs
        // times the number of worlds.
        FROZEN_ENTITY_IDS.removeIf(id -> !entityExists(server, id));
    }

    public static boolean shouldFreezeAi(PokemonEntity entity) {
        if (!active) {
            return false;
        }

        // Protected entities (owned, battling, busy, tethered or without Pokémon data) are dropped
        // from the set so they are never counted as frozen.
        if (OptimizationEntityGuards.isProtectedFromTickOptimization(entity)) {
            FROZEN_ENTITY_IDS.remove(entity.method_5628());
            return false;
        }

        double nearestPlayerDistanceSquared = PokemonEntities.nearestPlayerDistanceSquared(entity);
        boolean shouldFreeze = nearestPlayerDistanceSquared > freezeRadiusSquared;
        boolean wasFrozen = FROZEN_ENTITY_IDS.contains(entity.method_5628());
        if (shouldFreeze) {
            // An unfrozen entity whose navigation is not idle is left running so it can finish its
            // path; once frozen, it skips this check and stays frozen until a player comes within
            // range.
            if (!wasFrozen && !entity.getNavigation().method_6357()) {
                return false;
            }
            FROZEN_ENTITY_IDS.add(entity.method_5628());
        } else if (wasFrozen) {
            FROZEN_ENTITY_IDS.remove(entity.method_5628());
        }
        return shouldFreeze;
    }

    public static boolean isActive() {
        return active;
    }

    public static int getFrozenCount() {
        return FROZEN_ENTITY_IDS.size();
    }

    public static void removeEntity(int entityId) {
        FROZEN_ENTITY_IDS.remove(entityId);
    }

    public static void reset() {
        active = false;
        wasActive = false;
        FROZEN_ENTITY_IDS.clear();
    }

    /**
     * True as soon as any world resolves the ID to an entity.
     */
    private static boolean entityExists(MinecraftServer server, int entityId) {
        for (class_3218 level : server.method_3738()) {
            if (level.method_8469(entityId) != null) {
                return true;
            }
        }
        return false;
    }

    private static double square(int value) {
        return (double) value * value;
    }
}
