/*
 * Lazily creates one ReentrantLock per player UUID; computeIfAbsent on a ConcurrentHashMap gives
 * concurrent callers the same lock. Entries are never removed, so each player keeps theirs, and
 * callers lock and unlock it themselves.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per player, shared by every organizer operation on that player's storage.
 */
public final class PcOrganizerOperationLock {
    private static final Map<UUID, ReentrantLock> LOCKS = new ConcurrentHashMap<>();

    private PcOrganizerOperationLock() {
    }

    public static ReentrantLock forPlayer(UUID playerId) {
        return LOCKS.computeIfAbsent(playerId, id -> new ReentrantLock());
    }
}
