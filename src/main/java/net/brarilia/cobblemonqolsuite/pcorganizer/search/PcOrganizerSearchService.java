/*
 * Stateless holder with a private constructor; invalidate has an empty body, so any number of
 * calls, for any UUID including null, has no effect.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.search;

import java.util.UUID;

/**
 * The organizer screen's search; the routing service tells it whenever the organizer changes a
 * player's PC.
 */
public final class PcOrganizerSearchService {

    private PcOrganizerSearchService() {
    }

    /**
     * Nothing in this code keeps search results (the organizer screen is not part of it), so there
     * is nothing to drop.
     */
    public static void invalidate(UUID playerId) {
    }
}
