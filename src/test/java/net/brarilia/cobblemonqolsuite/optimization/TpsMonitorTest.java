/*
 * Drives TpsMonitor with ticks of chosen length and reads back its TPS and MSPT, including the
 * defaults it reports with no samples: 20 TPS, and 0 MSPT after reset.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.start;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TpsMonitorTest {
    @Test
    void averagesTheLastWindowOfTicksAndReportsTwentyWithoutSamples(@TempDir Path directory) {
        MinecraftServer server = start(directory);
        assertEquals(20.0D, TpsMonitor.getCurrentTps());

        ticks(server, 11, 60);
        // Eleven ticks at 60 pull the average below 17 TPS and lift MSPT to at least 60.
        assertTrue(TpsMonitor.getCurrentTps() < 17.0D, "TPS " + TpsMonitor.getCurrentTps());
        assertTrue(TpsMonitor.getCurrentMspt() >= 60.0D, "MSPT " + TpsMonitor.getCurrentMspt());

        // Ten fast ticks fill the ten-tick window, so the slow ones no longer count.
        ticks(server, 10, 0);
        assertEquals(20.0D, TpsMonitor.getCurrentTps());

        ticks(server, 3, 60);
        // reset discards the three slow samples just recorded, so both readings return to their
        // empty defaults.
        TpsMonitor.reset();
        assertEquals(20.0D, TpsMonitor.getCurrentTps());
        assertEquals(0.0D, TpsMonitor.getCurrentMspt());
    }
}
