/*
 * Runs a periodic overload sweep that discards wild Pokémon when TPS is below the batch-despawn
 * threshold. Every checkIntervalTicks ticks, performSweep walks each world. It first discards
 * entities older than maxEntityAgeTicks. If the remaining count still exceeds maxPokemonPerWorld,
 * it ranks unprotected, far-away entities with scoreCandidate and discards the highest scorers
 * toward targetPokemonPerWorld. Protection rules come from OptimizationEntityGuards, discarded IDs
 * are removed from AiFreezeManager, and per-world counts and last-sweep totals are kept for the
 * debug status.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class BatchDespawnManager {
    private static int lastDespawnCount;
    private static int lastAgeDespawnCount;
    /**
     * Keyed by dimension ID string; written during the sweep and handed to the debug status as an
     * immutable copy.
     */
    private static final ConcurrentHashMap<String, Integer> WORLD_POKEMON_COUNTS = new ConcurrentHashMap<>();

    private BatchDespawnManager() {
    }

    public static void onServerTickEnd(MinecraftServer server) {
        CobblemonOptimizationConfig config = CobblemonOptimizationService.getSanitizedConfig();
        CobblemonOptimizationConfig.BatchDespawnSettings settings = config.batchDespawn;
        if (!CobblemonOptimizationService.isModuleEnabled() || !settings.enabled) {
            // Disabling clears all metrics, whereas the healthy-TPS branch below keeps the last
            // world counts and only zeroes the removal totals.
            lastDespawnCount = 0;
            lastAgeDespawnCount = 0;
            WORLD_POKEMON_COUNTS.clear();
            return;
        }

        // The TPS check comes after this, so ticks off the interval leave the last totals
        // untouched.
        if (server.method_3780() % settings.checkIntervalTicks != 0) {
            return;
        }

        if (TpsMonitor.getCurrentTps() >= settings.tpsThreshold) {
            lastDespawnCount = 0;
            lastAgeDespawnCount = 0;
            return;
        }

        performSweep(server, settings);
    }

    public static int getLastDespawnCount() {
        return lastDespawnCount;
    }

    public static int getLastAgeDespawnCount() {
        return lastAgeDespawnCount;
    }

    public static Map<String, Integer> getWorldPokemonCounts() {
        return Map.copyOf(WORLD_POKEMON_COUNTS);
    }

    public static void resetMetrics() {
        lastDespawnCount = 0;
        lastAgeDespawnCount = 0;
        WORLD_POKEMON_COUNTS.clear();
    }

    private static void performSweep(MinecraftServer server, CobblemonOptimizationConfig.BatchDespawnSettings settings) {
        int totalRemoved = 0;
        int totalAgeRemoved = 0;
        double minDespawnRadiusSquared = square(settings.minDespawnRadius);

        for (class_3218 level : server.method_3738()) {
            String dimensionId = level.method_27983().method_29177().toString();
            // Entities are collected first, and all discards wait until discard(removals) after
            // both passes, so no entity is removed while the world's entities are iterated.
            List<PokemonEntity> pokemonEntities = new ArrayList<>();
            for (class_1297 entity : level.method_27909()) {
                if (entity instanceof PokemonEntity pokemonEntity) {
                    pokemonEntities.add(pokemonEntity);
                }
            }

            // Pre-sweep count; it is overwritten with the post-sweep count below, and an empty
            // world records 0.
            WORLD_POKEMON_COUNTS.put(dimensionId, pokemonEntities.size());
            if (pokemonEntities.isEmpty()) {
                continue;
            }

            List<PokemonEntity> removals = new ArrayList<>();
            int ageRemovedInWorld = 0;
            if (settings.maxEntityAgeTicks > 0) {
                // removeIf both drops expired entities from pokemonEntities and queues them in
                // removals, so the overcrowding pass below neither counts nor rescores them.
                pokemonEntities.removeIf(entity -> {
                    if (entity.field_6012 <= settings.maxEntityAgeTicks) {
                        return false;
                    }
                    if (OptimizationEntityGuards.isProtectedFromDespawn(entity, settings, minDespawnRadiusSquared)) {
                        return false;
                    }
                    removals.add(entity);
                    AiFreezeManager.removeEntity(entity.method_5628());
                    return true;
                });
                ageRemovedInWorld = removals.size();
                totalAgeRemoved += ageRemovedInWorld;
            }

            if (pokemonEntities.size() > settings.maxPokemonPerWorld) {
                List<DespawnCandidate> candidates = new ArrayList<>();
                for (PokemonEntity entity : pokemonEntities) {
                    double distanceSquared = PokemonEntities.nearestPlayerDistanceSquared(entity);
                    // Pokémon closer than minDespawnRadius to a player are never candidates.
                    if (distanceSquared < minDespawnRadiusSquared) {
                        continue;
                    }
                    if (OptimizationEntityGuards.isProtectedFromDespawn(entity, settings, minDespawnRadiusSquared)) {
                        continue;
                    }

                    DespawnCandidate candidate = scoreCandidate(entity, distanceSquared);
                    if (candidate != null) {
                        candidates.add(candidate);
                    }
                }

                // Highest score first, so far-away, low-level, recently spawned Pokémon are
                // discarded first.
                candidates.sort(Comparator.comparingDouble(DespawnCandidate::score).reversed());
                int desiredRemovals = pokemonEntities.size() - settings.targetPokemonPerWorld;
                // Bounded by the excess over target, the per-cycle cap and the number of
                // candidates. Example: 280 left after expiry, target 200, cap 50 and 60 candidates
                // remove min(80, 50, 60) = 50.
                int actualRemovals = Math.min(desiredRemovals, Math.min(settings.maxDespawnPerCycle, candidates.size()));
                for (int index = 0; index < actualRemovals; index++) {
                    PokemonEntity entity = candidates.get(index).entity();
                    removals.add(entity);
                    AiFreezeManager.removeEntity(entity.method_5628());
                }
            }

            discard(removals);
            totalRemoved += removals.size();
            // Age removals were already taken out of pokemonEntities, so only the remaining
            // removals are subtracted; continuing the example, 280 − 50 leaves 230.
            int nonAgeRemovalsInWorld = removals.size() - ageRemovedInWorld;
            WORLD_POKEMON_COUNTS.put(dimensionId, Math.max(0, pokemonEntities.size() - nonAgeRemovalsInWorld));
        }

        lastDespawnCount = totalRemoved;
        lastAgeDespawnCount = totalAgeRemoved;
        if (totalRemoved > 0) {
            CobblemonQoLSuite.log("Cobblemon optimization removed " + totalRemoved + " Pokemon entities (" + totalAgeRemoved + " expired) during an overload sweep.");
        }
    }

    /**
     * The score is the squared distance / 100, plus (101 − level), minus the age in minutes capped
     * at 50. Example: 50 blocks (2500), level 30 and 30 minutes old give 25 + 71 − 30 = 66.
     * Entities without Pokémon data are not scored.
     */
    private static DespawnCandidate scoreCandidate(PokemonEntity entity, double distanceSquared) {
        if (entity.getPokemon() == null) {
            return null;
        }

        double score = 0.0D;
        score += distanceSquared / 100.0D;
        score += (101 - entity.getPokemon().getLevel());
        double ageSeconds = entity.field_6012 / 20.0D;
        score -= Math.min(50.0D, ageSeconds / 60.0D);
        return new DespawnCandidate(entity, score);
    }

    private static void discard(List<PokemonEntity> entities) {
        for (PokemonEntity entity : entities) {
            // Skips null entries and entities that are already removed, so each entity is
            // discarded at most once here.
            if (entity == null || entity.method_31481()) {
                continue;
            }
            entity.method_31472();
        }
    }

    private static double square(int value) {
        return (double) value * value;
    }

    private record DespawnCandidate(PokemonEntity entity, double score) {
    }
}
