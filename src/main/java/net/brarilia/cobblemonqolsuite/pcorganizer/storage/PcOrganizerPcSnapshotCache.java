package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player PC snapshots kept for the organizer screen; a snapshot is dropped whenever the
 * organizer changes that player's PC.
 */
public final class PcOrganizerPcSnapshotCache {
    static final Map<UUID, Object> SNAPSHOTS = new ConcurrentHashMap<>();

    private PcOrganizerPcSnapshotCache() {
    }

    public static void invalidate(UUID playerId) {
        SNAPSHOTS.remove(playerId);
    }
}
