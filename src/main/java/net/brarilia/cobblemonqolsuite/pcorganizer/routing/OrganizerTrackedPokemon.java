/*
 * Mutable occupant entry; the routing engine reads only its info, to compare living-dex keys and
 * shininess.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * A party or PC occupant with its managed record, if any.
 */
public class OrganizerTrackedPokemon {
    public RoutingPokemonInfo info;
    public String managedCategory;
    public boolean organizerManaged;
}
