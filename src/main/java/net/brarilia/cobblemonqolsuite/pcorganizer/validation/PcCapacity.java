/*
 * Immutable box count and slots per box, with no validation; zero values are handled by the
 * validator and the placement search.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

/**
 * The PC geometry.
 */
public class PcCapacity {
    public final int totalBoxes;
    public final int slotsPerBox;

    public PcCapacity(int totalBoxes, int slotsPerBox) {
        this.totalBoxes = totalBoxes;
        this.slotsPerBox = slotsPerBox;
    }
}
