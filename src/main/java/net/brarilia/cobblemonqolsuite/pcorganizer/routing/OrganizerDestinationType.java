/*
 * Constant names, lowercased, are what profiles store, so renaming one changes saved data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * Where a Pokémon is or should go; CURRENT means it stays where it is.
 */
public enum OrganizerDestinationType {
    PC,
    PARTY,
    CURRENT
}
