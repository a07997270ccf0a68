/*
 * Stateless holder with a private constructor; invalidate's body is empty, so calls for any
 * player, repeated or not, change nothing.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.storage;

import java.util.UUID;

/**
 * The organizer screen's PC snapshots; the routing service tells it whenever the organizer changes
 * a player's PC.
 */
public final class PcOrganizerPcSnapshotCache {

    private PcOrganizerPcSnapshotCache() {
    }

    /**
     * Nothing in this code keeps snapshots (the organizer screen is not part of it), so there is
     * nothing to drop.
     */
    public static void invalidate(UUID playerId) {
    }
}
