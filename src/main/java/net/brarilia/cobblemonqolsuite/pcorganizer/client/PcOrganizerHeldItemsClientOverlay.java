/*
 * Reports through a static flag, which starts false, whether the held-items panel is open.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

/**
 * The held-items panel drawn over Cobblemon's PC screen.
 */
public final class PcOrganizerHeldItemsClientOverlay {
    private static boolean open;

    private PcOrganizerHeldItemsClientOverlay() {
    }

    public static boolean isOpen() {
        return open;
    }
}
