/*
 * Moves four client state files into config/cobblemon_qol_suite/client/state. For each filename,
 * readSource picks the candidate with the latest modification time from the current path, the
 * internal folder and the config root. migrate then copies that candidate over the current path,
 * deletes the two legacy copies and tries to remove the internal folder. Each step returns quietly
 * when the config directory cannot be resolved, and I/O exceptions end a file's migration without
 * being reported.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

public final class PcOrganizerClientStateFiles {
    private PcOrganizerClientStateFiles() {}

    public static void migrateLegacyFiles() {
        for (String filename : List.of(
                "pc_box_bookmarks.json",
                "pc_box_locks.json",
                "pc_favorites.json",
                "pc_toolbar_state.json"
        )) {
            migrate(readSource(filename), filename);
        }
    }

    static Path current(String filename) {
        Path directory = configDirectory();
        // Returns null when configDirectory cannot be resolved, and both callers treat null as
        // nothing to do.
        return directory == null ? null : directory.resolve("client").resolve("state").resolve(filename);
    }

    static Path readSource(String filename) {
        Path current = current(filename);
        if (current == null) {
            return null;
        }

        Path directory = configDirectory();
        List<Path> candidates = new ArrayList<>();
        candidates.add(current);
        candidates.add(directory.resolve("internal").resolve(filename));
        candidates.add(directory.resolve(filename));

        Path newest = null;
        for (Path candidate : candidates) {
            // Ties keep the earlier candidate, so the current path wins over a legacy copy with an
            // equal timestamp. An unreadable timestamp also keeps the earlier candidate.
            if (Files.exists(candidate) && (newest == null || isNewer(candidate, newest))) {
                newest = candidate;
            }
        }
        return newest;
    }

    static void migrate(Path source, String filename) {
        Path current = current(filename);
        if (current == null) {
            return;
        }

        try {
            // Copying only when the newest file is elsewhere leaves an up-to-date current file
            // untouched.
            if (source != null && !current.equals(source)) {
                Files.createDirectories(current.getParent());
                Files.copy(source, current, StandardCopyOption.REPLACE_EXISTING);
            }
            // If no copy was found anywhere, the legacy paths are left as they are.
            if (!Files.exists(current)) {
                return;
            }

            Path directory = configDirectory();
            for (Path legacy : List.of(
                    directory.resolve("internal").resolve(filename),
                    directory.resolve(filename)
            )) {
                if (!legacy.equals(current)) {
                    Files.deleteIfExists(legacy);
                }
            }
            // Deleting a directory only succeeds when it is empty. A non-empty internal folder
            // throws, and the catch below absorbs that.
            Files.deleteIfExists(directory.resolve("internal"));
        } catch (IOException ignored) {
        }
    }

    private static Path configDirectory() {
        class_310 minecraft = class_310.method_1551();
        return minecraft == null || minecraft.field_1697 == null
                ? null
                : minecraft.field_1697.toPath().resolve("config").resolve("cobblemon_qol_suite");
    }

    private static boolean isNewer(Path candidate, Path current) {
        try {
            // The comparison is strictly greater, so equal times do not count as newer, and a
            // failed read counts as not newer.
            return Files.getLastModifiedTime(candidate).compareTo(Files.getLastModifiedTime(current)) > 0;
        } catch (IOException ignored) {
            return false;
        }
    }
}
