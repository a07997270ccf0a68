/*
 * Mutable record stored per Pokémon UUID in the world data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.UUID;

/**
 * Saved record of a Pokémon the organizer placed: its category and whether it was moved to the PC.
 */
public class ManagedPokemonState {
    public UUID pokemonId;
    public String category;
    public boolean organizerManaged;

    /**
     * Field-by-field copy; the UUID is immutable, so sharing it needs no copy.
     */
    public ManagedPokemonState copy() {
        ManagedPokemonState copy = new ManagedPokemonState();
        copy.pokemonId = pokemonId;
        copy.category = category;
        copy.organizerManaged = organizerManaged;
        return copy;
    }
}
