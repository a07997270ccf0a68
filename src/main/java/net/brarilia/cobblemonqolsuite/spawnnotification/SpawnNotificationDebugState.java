/*
 * Holds a process-wide debug flag and the last recorded message in static volatile fields. A write
 * from one thread is seen by readers on other threads without locking; each call replaces the
 * previous value.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

/**
 * Runtime switch for the spawn-notification debug trace, toggled by /cqs debug
 * spawnnotifications. It is not saved: a restart turns it off again.
 */
public final class SpawnNotificationDebugState {
    private static volatile boolean enabled;
    /**
     * The field starts as "none", so the last-message query has text to show before any decision
     * is recorded.
     */
    private static volatile String lastMessage = "none";

    private SpawnNotificationDebugState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Keeps only the latest decision, which /cqs debug spawnnotifications last shows.
     */
    public static void record(String message) {
        lastMessage = message;
    }

    public static String getLastMessage() {
        return lastMessage;
    }
}
