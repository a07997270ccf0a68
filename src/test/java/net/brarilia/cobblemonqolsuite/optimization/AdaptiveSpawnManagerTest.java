/*
 * Checks spawn cancellation through CobblemonOptimizationService.onEntitySpawn. At critical TPS,
 * spawns far from the player at the origin are canceled, while near and shiny ones still pass. At
 * healthy TPS, a spawn inside a dense group of Pokemon is canceled for density. The outcomes are
 * read from AdaptiveSpawnManager's counters.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.pokemon;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.start;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.ticks;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.wild;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdaptiveSpawnManagerTest {
    @TempDir
    Path directory;

    /**
     * Wraps the entity in a SpawnEvent, sends it through the service and reports whether it was
     * canceled. The entity is never added to the level.
     */
    private static boolean canceled(PokemonEntity entity) {
        SpawnEvent<PokemonEntity> event = new SpawnEvent<>(entity);
        CobblemonOptimizationService.onEntitySpawn(event);
        return event.isCanceled();
    }

    @Test
    void cancelsFarSpawnsAtCriticalTpsButNotNearOrRareOnes() {
        MinecraftServer server = start(directory);
        // Eleven ticks of at least 110 ms fill the 10-sample window with about 9 TPS (1000 / 110 ≈
        // 9.1). One more tick-start call follows the loop.
        ticks(server, 11, 110);
        CobblemonOptimizationService.onServerTickStart(server);
        PokemonEntity shiny = pokemon(server, "bidoof", 5, 200, 0);
        shiny.getPokemon().setShiny(true);

        // Same species and level: the spawn 200 blocks from the player is canceled, and the one 10
        // blocks away is not.
        assertTrue(canceled(pokemon(server, "bidoof", 5, 200, 0)));
        assertFalse(canceled(pokemon(server, "bidoof", 5, 10, 0)));
        assertFalse(canceled(shiny));
        // The spawn probability is 0 at this TPS, yet the near and shiny spawns still pass. All
        // three events count toward the total, and only one is blocked.
        assertEquals(0.0D, AdaptiveSpawnManager.currentSpawnProbability());
        assertEquals(3, AdaptiveSpawnManager.getTotalSpawns());
        assertEquals(1, AdaptiveSpawnManager.getBlockedSpawns());
    }

    @Test
    void cancelsSpawnsInACrowdedAreaAtHealthyTps() {
        MinecraftServer server = start(directory);
        CobblemonOptimizationService.onServerTickStart(server);
        // Twenty-four wooloo stand in a row from x 300 to 323 at z 300.
        for (int i = 0; i < 24; i++) {
            wild(server, "wooloo", 300 + i, 300);
        }

        // At (310, 310) the new spawn is inside the group. At (360, 300) it is 37 blocks past the
        // last wooloo and goes through.
        assertTrue(canceled(pokemon(server, "wooloo", 5, 310, 310)));
        assertFalse(canceled(pokemon(server, "wooloo", 5, 360, 300)));
        // The density cancel also counts toward the general blocked total.
        assertEquals(1, AdaptiveSpawnManager.getDensityBlockedSpawns());
        assertEquals(1, AdaptiveSpawnManager.getBlockedSpawns());
    }
}
