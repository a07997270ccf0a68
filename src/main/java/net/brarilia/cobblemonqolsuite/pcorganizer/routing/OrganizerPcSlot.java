package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * One PC slot with one-based box and slot numbers.
 */
public record OrganizerPcSlot(int box, int slot) {
}
