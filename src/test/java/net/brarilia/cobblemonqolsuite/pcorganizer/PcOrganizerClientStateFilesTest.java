/*
 * Checks PcOrganizerClientStateFiles.migrateLegacyFiles, which gathers PC organizer files from the
 * old config root and the internal folder into client/state under the game directory given to
 * class_310. Files are written with explicit modification times because the migration keeps
 * whichever copy of a file is newest and deletes the others.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientStateFiles;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PcOrganizerClientStateFilesTest {
    @TempDir
    Path game;

    private Path write(Path file, String text, long modified) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        // The time is set after writing, since writeString stamps the current time and the copies
        // would otherwise be ordered by the clock.
        Files.setLastModifiedTime(file, FileTime.fromMillis(modified));
        return file;
    }

    @Test
    void newestLegacyCopyMovesToClientState() throws Exception {
        // The constructed class_310 supplies the game directory that the migration resolves its
        // config folder from.
        new class_310(game.toFile());
        Path base = game.resolve("config/cobblemon_qol_suite");
        write(base.resolve("client/state/pc_favorites.json"), "current", 1_000_000L);
        write(base.resolve("internal/pc_favorites.json"), "internal", 3_000_000L);
        write(base.resolve("pc_favorites.json"), "root", 2_000_000L);
        write(base.resolve("pc_box_locks.json"), "locks", 1_000_000L);

        // The internal copy (3,000,000) beats the root copy (2,000,000) and the current one
        // (1,000,000), so it overwrites client/state; the locks file exists only in root and
        // simply moves.
        PcOrganizerClientStateFiles.migrateLegacyFiles();

        assertEquals("internal", Files.readString(base.resolve("client/state/pc_favorites.json")));
        assertEquals("locks", Files.readString(base.resolve("client/state/pc_box_locks.json")));
        assertFalse(Files.exists(base.resolve("pc_favorites.json")));
        assertFalse(Files.exists(base.resolve("pc_box_locks.json")));
        // The internal folder is deleted once the migration empties it.
        assertFalse(Files.exists(base.resolve("internal")));
    }

    @Test
    void olderLegacyCopyIsDroppedAndSharedInternalFolderKept() throws Exception {
        new class_310(game.toFile());
        Path base = game.resolve("config/cobblemon_qol_suite");
        write(base.resolve("client/state/pc_toolbar_state.json"), "current", 5_000_000L);
        // With equal times the client/state copy is kept and the legacy one deleted, so a tie
        // favours the current copy.
        write(base.resolve("internal/pc_toolbar_state.json"), "stale", 5_000_000L);
        write(base.resolve("internal/other.json"), "other", 1_000_000L);

        PcOrganizerClientStateFiles.migrateLegacyFiles();

        assertEquals("current", Files.readString(base.resolve("client/state/pc_toolbar_state.json")));
        assertFalse(Files.exists(base.resolve("internal/pc_toolbar_state.json")));
        // The internal folder survives because it still holds an unrelated file.
        assertTrue(Files.exists(base.resolve("internal/other.json")));
    }
}
