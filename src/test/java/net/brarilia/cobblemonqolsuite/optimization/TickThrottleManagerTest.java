/*
 * Checks TickThrottleManager through CobblemonOptimizationService. Slow ticks from ticks lower the
 * measured TPS, and each simulated tick start then asks shouldSkipAiTick about a Pokémon at a
 * chosen distance, counting the skips. The manager's checked and skipped counters are read back
 * afterwards, and the exact totals asserted show that start leaves them at zero for each test.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.config;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.start;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.ticks;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.wild;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TickThrottleManagerTest {
    @TempDir
    Path directory;

    /** Runs tick starts only, so the low TPS of the slow ticks before stays. */
    private static int skips(MinecraftServer server, PokemonEntity entity, int tickCount) {
        int skipped = 0;
        for (int i = 0; i < tickCount; i++) {
            // The tick start runs before each skip decision, so the throttle's per-tick state
            // advances once per round.
            CobblemonOptimizationService.onServerTickStart(server);
            skipped += CobblemonOptimizationService.shouldSkipAiTick(entity) ? 1 : 0;
        }
        return skipped;
    }

    @Test
    void farPokemonRunOneAiTickInThreeAndMidOnesOneInTwoWhileTpsIsLow() {
        MinecraftServer server = start(directory);
        PokemonEntity far = wild(server, "bidoof", 200, 0);
        PokemonEntity mid = wild(server, "bidoof", 50, 0);
        PokemonEntity near = wild(server, "bidoof", 10, 0);
        ticks(server, 11, 60);

        // Worked counts: far runs 2 of 6 ticks and skips 4, mid skips 3 of 6, near skips none; 6 ×
        // 3 = 18 decisions were checked and 4 + 3 + 0 = 7 were skipped.
        assertEquals(4, skips(server, far, 6));
        assertEquals(3, skips(server, mid, 6));
        assertEquals(0, skips(server, near, 6));
        assertEquals(18, TickThrottleManager.getTicksChecked());
        assertEquals(7, TickThrottleManager.getTicksSkipped());

        // A far interval below the mid one is raised to it: far 2 with mid 4 skips 3 ticks in 4.
        config().tickThrottle.midSkipInterval = 4;
        config().tickThrottle.farSkipInterval = 2;
        // At one run in four, eight ticks give two runs and six skips.
        assertEquals(6, skips(server, far, 8));
    }

    @Test
    void staysOffAtHealthyTps() {
        MinecraftServer server = start(directory);
        PokemonEntity far = wild(server, "bidoof", 200, 0);

        // Without slow ticks the throttle never activates, and the zero count shows that decisions
        // made while it is inactive are not counted as checked.
        assertEquals(0, skips(server, far, 3));
        assertFalse(TickThrottleManager.isActive());
        assertEquals(0, TickThrottleManager.getTicksChecked());
    }

    @Test
    void pokemonInBattleAreCheckedButNeverSkipped() {
        MinecraftServer server = start(directory);
        PokemonEntity far = wild(server, "bidoof", 200, 0);
        // A battle id alone puts the entity in battle; it is counted as checked on each of the 3
        // ticks but never skipped.
        far.setBattleId(UUID.randomUUID());
        ticks(server, 11, 60);

        assertEquals(0, skips(server, far, 3));
        assertEquals(3, TickThrottleManager.getTicksChecked());
    }
}
