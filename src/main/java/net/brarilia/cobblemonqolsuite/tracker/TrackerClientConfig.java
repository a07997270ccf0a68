/*
 * Holds the single client-side flag that TrackerChainChatRenderer checks before showing a chain
 * line. sanitize returns the same object unchanged.
 */
package net.brarilia.cobblemonqolsuite.tracker;

/**
 * Client display preference for tracker chain messages, stored in client/tracker_client.json.
 */
public class TrackerClientConfig {
    public boolean showChainChatMessages = true;

    public static TrackerClientConfig createDefault() {
        return new TrackerClientConfig();
    }

    public TrackerClientConfig sanitize() {
        return this;
    }
}
