/*
 * Snapshot the caller builds before planning; the engine only reads it.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The party and PC as the planner sees them, without the incoming Pokémon. Party keys are
 * zero-based slots, PC keys one-based slots, locked boxes one-based.
 */
public class OrganizerRoutingState {
    public Set<Integer> lockedBoxes = new HashSet<>();
    /**
     * Compared with the number of partyPokemon entries to decide whether the party has room.
     */
    public int partyCapacity;
    public Map<Integer, OrganizerTrackedPokemon> partyPokemon = new HashMap<>();
    /**
     * Its key set is the occupied-slot set; a slot without a key counts as free.
     */
    public Map<OrganizerPcSlot, OrganizerTrackedPokemon> pcPokemon = new HashMap<>();
    public Map<UUID, ManagedPokemonState> managedPokemon = new HashMap<>();
}
