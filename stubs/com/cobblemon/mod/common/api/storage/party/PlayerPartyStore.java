// Stand-in for Cobblemon's player party (host): six slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;

public class PlayerPartyStore extends PokemonStore<PartyPosition> {
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID) {
        super(playerUUID);
    }

    public int size() {
        return slots.length;
    }

    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    @Override
    public Pokemon get(PartyPosition position) {
        return get(position.slot());
    }

    @Override
    public PartyPosition getFirstAvailablePosition() {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                return new PartyPosition(slot);
            }
        }
        return null;
    }

    @Override
    protected void setAtPosition(PartyPosition position, Pokemon pokemon) {
        slots[position.slot()] = pokemon;
    }
}
