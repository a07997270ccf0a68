/*
 * Constant names, lowercased, serve as saved routing keys and alert source keys, so renaming one
 * breaks both.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * Where an arriving Pokémon came from; a profile enables automatic routing per source.
 */
public enum AutomaticArrivalSource {
    CAPTURE,
    PARTY_OVERFLOW,
    BREEDING,
    FOSSIL_REVIVAL
}
