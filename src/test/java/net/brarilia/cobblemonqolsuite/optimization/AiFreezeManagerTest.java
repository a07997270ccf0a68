/*
 * Checks AI freezing. While TPS is low, wild Pokemon farther than the freeze radius from the
 * player at the origin are frozen and nearer ones are not. Once TPS recovers, the manager turns
 * off and empties its frozen set. A Pokemon that leaves the level is dropped from the set at the
 * next cleanup interval.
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

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AiFreezeManagerTest {
    @TempDir
    Path directory;

    @Test
    void freezesPokemonBeyondTheFreezeRadiusUntilTpsRecovers() {
        MinecraftServer server = start(directory);
        // The Pokemon stand 100 and 30 blocks from the player, so the default freeze radius lies
        // between those distances.
        PokemonEntity far = wild(server, "bidoof", 100, 0);
        PokemonEntity near = wild(server, "bidoof", 30, 0);
        // Eleven 75 ms ticks give about 13.3 TPS across the 10-sample window.
        ticks(server, 11, 75);
        CobblemonOptimizationService.onServerTickStart(server);

        assertTrue(CobblemonOptimizationService.shouldFreezeAi(far));
        assertFalse(CobblemonOptimizationService.shouldFreezeAi(near));
        assertEquals(1, AiFreezeManager.getFrozenCount());

        // Ten 0 ms ticks replace every sample in the window, so TPS reads as healthy.
        ticks(server, 10, 0);
        CobblemonOptimizationService.onServerTickStart(server);
        assertFalse(AiFreezeManager.isActive());
        assertEquals(0, AiFreezeManager.getFrozenCount());
        assertFalse(CobblemonOptimizationService.shouldFreezeAi(far));
    }

    @Test
    void dropsRemovedPokemonFromTheFrozenSetAtTheCleanupInterval() {
        MinecraftServer server = start(directory);
        // Cleanup every 20 ticks. The eleven ticks, the extra start call and the next eight make
        // nineteen, so the ninth tick after method_31472 is the first to drop far.
        config().aiFreeze.cleanupIntervalTicks = 20;
        PokemonEntity far = wild(server, "bidoof", 100, 0);
        ticks(server, 11, 75);
        CobblemonOptimizationService.onServerTickStart(server);
        assertTrue(CobblemonOptimizationService.shouldFreezeAi(far));

        // After method_31472, far stays counted until the cleanup runs.
        far.method_31472();
        ticks(server, 8, 75);
        assertEquals(1, AiFreezeManager.getFrozenCount());
        ticks(server, 1, 75);
        assertEquals(0, AiFreezeManager.getFrozenCount());
    }
}
