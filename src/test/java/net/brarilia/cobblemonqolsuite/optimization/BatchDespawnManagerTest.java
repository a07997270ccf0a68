/*
 * Checks the batch despawn sweep under low TPS. Pokemon older than the age limit are removed
 * first. The highest-scoring remaining Pokemon are then removed until the world is down to its
 * target count. Shiny and legendary Pokemon are kept even when they are too old. At healthy TPS no
 * sweep runs, even when expired Pokemon are present.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.config;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.start;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.ticks;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.wild;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatchDespawnManagerTest {
    @TempDir
    Path directory;

    /**
     * Builds a wild Pokemon at (x, 64, 0) with the given level, and writes the age straight into
     * field_6012.
     */
    private static PokemonEntity aged(MinecraftServer server, String species, double x, int level, int age) {
        PokemonEntity entity = wild(server, species, x, 0);
        entity.getPokemon().setLevel(level);
        entity.field_6012 = age;
        return entity;
    }

    @Test
    void sweepRemovesExpiredAndHighestScoredPokemonButKeepsShinyAndLegendary() {
        MinecraftServer server = start(directory);
        config().batchDespawn.checkIntervalTicks = 20;
        // With more than 5 Pokemon the sweep cuts the world down to 4.
        config().batchDespawn.maxPokemonPerWorld = 5;
        config().batchDespawn.targetPokemonPerWorld = 4;
        config().batchDespawn.maxEntityAgeTicks = 1000;
        // Both magikarp are 2000 ticks old against a 1000-tick limit, so they go by age. The shiny
        // and legendary are just as old but stay.
        List<PokemonEntity> expired = List.of(aged(server, "magikarp", 300, 10, 2000), aged(server, "magikarp", 310, 10, 2000));
        PokemonEntity shiny = aged(server, "bidoof", 700, 10, 2000);
        shiny.getPokemon().setShiny(true);
        PokemonEntity legendary = aged(server, "mewtwo", 800, 70, 2000);
        // Score = distance squared / 100 + (101 - level) - age minutes: the three highest go.
        PokemonEntity farthest = aged(server, "bidoof", 600, 10, 0);
        PokemonEntity far = aged(server, "bidoof", 500, 10, 0);
        PokemonEntity lowLevel = aged(server, "bidoof", 300, 5, 0);
        PokemonEntity highLevel = aged(server, "bidoof", 300, 90, 0);
        PokemonEntity closest = aged(server, "bidoof", 100, 10, 0);
        // Twenty 75 ms ticks give low TPS, and the 20th tick reaches the check interval.
        ticks(server, 20, 75);

        expired.forEach(entity -> assertTrue(entity.method_31481()));
        List.of(farthest, far, lowLevel).forEach(entity -> assertTrue(entity.method_31481()));
        List.of(shiny, legendary, highLevel, closest).forEach(entity -> assertFalse(entity.method_31481()));
        // 5 removed in total (2 by age, 3 by score), leaving the 4 below.
        assertEquals(5, BatchDespawnManager.getLastDespawnCount());
        assertEquals(2, BatchDespawnManager.getLastAgeDespawnCount());
        assertEquals(Map.of("minecraft:overworld", 4), BatchDespawnManager.getWorldPokemonCounts());
    }

    @Test
    void noSweepAtHealthyTps() {
        MinecraftServer server = start(directory);
        config().batchDespawn.checkIntervalTicks = 20;
        config().batchDespawn.maxEntityAgeTicks = 1000;
        PokemonEntity expired = aged(server, "magikarp", 300, 10, 2000);
        // 0 ms ticks keep TPS healthy, so the sweep never runs, even though the interval is
        // reached.
        ticks(server, 20, 0);

        assertFalse(expired.method_31481());
        assertEquals(0, BatchDespawnManager.getLastDespawnCount());
    }
}
