/*
 * Checks how the config loader treats its directory. Missing files under cobblemon_qol_suite are
 * written with defaults, and out-of-range values are clamped. Null groups are filled in, and save
 * writes edits that the next load reads back. If any file fails to parse, load throws and every
 * section loaded before stays as it was.
 */
package net.brarilia.cobblemonqolsuite.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonQoLConfigTest {
    @TempDir
    Path configDir;

    @Test
    void missingFilesAreWrittenWithDefaults() throws Exception {
        CobblemonQoLConfig.load(configDir);

        // All config files live in this subfolder of the directory given to load.
        Path root = configDir.resolve("cobblemon_qol_suite");
        assertEquals(root, CobblemonQoLConfig.loadedConfigDirectory());
        assertTrue(Files.isRegularFile(CobblemonQoLConfigFiles.global(root)));
        assertTrue(Files.isRegularFile(CobblemonQoLConfigFiles.pokemonTracker(root)));
        assertTrue(Files.isRegularFile(CobblemonQoLConfigFiles.pcBoxHighlights(root)));
        assertTrue(CobblemonQoLConfig.global.features.spawnNotifications);
        assertNotNull(CobblemonQoLConfig.compiledSpawnNotifications);
        // The derived blacklist set is rebuilt by sanitize and never written.
        assertFalse(Files.readString(CobblemonQoLConfigFiles.cobblemonOptimizations(root)).contains("speciesBlacklistSet"));
    }

    @Test
    void loadClampsValuesAndFillsNullGroupsThenSaveWritesEdits() throws Exception {
        Path root = configDir.resolve("cobblemon_qol_suite");
        // Files.writeString does not create parent folders, so the folder tree, including the
        // server subfolder, is made before the files are written.
        Files.createDirectories(root.resolve("server"));
        Files.writeString(CobblemonQoLConfigFiles.pokemonTracker(root),
                "{\"minimumChatStreak\": 1, \"boosters\": {\"shiny\": {\"enabled\": true, \"koTiers\": ["
                        + "{\"threshold\": 90, \"boostMultiplier\": 3.0}, {\"threshold\": 30, \"boostMultiplier\": 0.5}]}}}");
        Files.writeString(CobblemonQoLConfigFiles.global(root), "{\"features\": null, \"pcOrganizer\": null}");
        Files.writeString(CobblemonQoLConfigFiles.cobblemonOptimizations(root),
                "{\"batchDespawn\": {\"speciesBlacklist\": [\"cobblemon:Mew\"]}}");

        CobblemonQoLConfig.load(configDir);

        // A streak of 1 is raised to 2.
        assertEquals(2, CobblemonQoLConfig.tracker.minimumChatStreak);
        assertNotNull(CobblemonQoLConfig.tracker.boosters.hiddenAbility);
        // After load the tier with threshold 30 comes first, and its 0.5 multiplier is raised to
        // 1.0.
        assertEquals(30, CobblemonQoLConfig.tracker.boosters.shiny.koTiers.get(0).threshold);
        assertEquals(1.0D, CobblemonQoLConfig.tracker.boosters.shiny.koTiers.get(0).boostMultiplier);
        assertNotNull(CobblemonQoLConfig.global.features);
        assertNotNull(CobblemonQoLConfig.global.pcOrganizer);
        // "cobblemon:Mew" lands in the derived set as "mew", without the namespace and in lower
        // case.
        assertTrue(CobblemonQoLConfig.optimizations.batchDespawn.speciesBlacklistSet.contains("mew"));

        CobblemonQoLConfig.tracker.minimumChatStreak = 50000;
        CobblemonQoLConfig.save();
        // Clearing the field proves the assertion below reads a freshly loaded value. The saved
        // 50000 comes back capped at 9999.
        CobblemonQoLConfig.tracker = null;
        CobblemonQoLConfig.load(configDir);
        assertEquals(9999, CobblemonQoLConfig.tracker.minimumChatStreak);
    }

    @Test
    void aFileThatCannotBeReadLeavesTheWholePreviousConfigInForce() throws Exception {
        CobblemonQoLConfig.load(configDir);
        Object spawnNotifications = CobblemonQoLConfig.spawnNotifications;
        Path root = configDir.resolve("cobblemon_qol_suite");
        Files.writeString(CobblemonQoLConfigFiles.global(root), "{\"debugCommandEnabled\": false}");
        // The global edit is valid, but the season file is cut off mid-object, so it cannot be
        // parsed.
        Files.writeString(CobblemonQoLConfigFiles.seasonIntegration(root), "{\"enabled\": true, \"x\": {");

        assertThrows(IllegalStateException.class, () -> CobblemonQoLConfig.load(configDir));
        // The global file was read before the failure, yet its false value is not applied: the
        // default true stays and the spawn notification object is the same instance.
        assertTrue(CobblemonQoLConfig.global.debugCommandEnabled);
        assertSame(spawnNotifications, CobblemonQoLConfig.spawnNotifications);
    }
}
