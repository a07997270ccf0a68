package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player search results kept for the organizer screen; they are dropped whenever the
 * organizer changes that player's PC.
 */
public final class PcOrganizerSearchService {
    static final Map<UUID, Object> RESULTS = new ConcurrentHashMap<>();

    private PcOrganizerSearchService() {
    }

    public static void invalidate(UUID playerId) {
        RESULTS.remove(playerId);
    }
}
