/*
 * Pure slot search shared by the routing engine: box order comes from the start box, and occupancy
 * from the caller's predicate.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.Set;
import java.util.function.Predicate;

public final class PcOrganizerArrivalPlacementPolicy {
    private PcOrganizerArrivalPlacementPolicy() {
    }

    /**
     * Scans every box once, from the start box (one-based; out of range means box 1) and wrapping
     * round after the last box, skipping the given boxes. Returns the first slot that is not
     * occupied, or null when there is none.
     */
    public static OrganizerPcSlot findDestination(
        int startBoxOneBased,
        int totalBoxes,
        int slotsPerBox,
        Set<Integer> lockedBoxes,
        Predicate<OrganizerPcSlot> isOccupied
    ) {
        // With zero boxes the loop never runs and null is returned, so the modulo below never
        // divides by zero.
        int start = startBoxOneBased < 1 || startBoxOneBased > totalBoxes ? 1 : startBoxOneBased;
        for (int offset = 0; offset < totalBoxes; offset++) {
            // Wraps round: start 3 with 5 boxes visits 3, 4, 5, 1, 2, testing slot 1 first in
            // each.
            int box = (start - 1 + offset) % totalBoxes + 1;
            if (lockedBoxes != null && lockedBoxes.contains(box)) {
                continue;
            }
            for (int slot = 1; slot <= slotsPerBox; slot++) {
                OrganizerPcSlot candidate = new OrganizerPcSlot(box, slot);
                if (!isOccupied.test(candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
