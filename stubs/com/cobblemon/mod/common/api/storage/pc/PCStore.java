// Stand-in for Cobblemon's PC (host): boxes of thirty slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore extends PokemonStore<PCPosition> {
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID uuid, int boxCount) {
        super(uuid);
        for (int box = 0; box < boxCount; box++) {
            boxes.add(new PCBox());
        }
    }

    public List<PCBox> getBoxes() {
        return boxes;
    }

    public boolean isValidPosition(PCPosition position) {
        return position.box() >= 0 && position.box() < boxes.size()
            && position.slot() >= 0 && position.slot() < PCBox.POKEMON_PER_BOX;
    }

    @Override
    public Pokemon get(PCPosition position) {
        return isValidPosition(position) ? boxes.get(position.box()).get(position.slot()) : null;
    }

    @Override
    public PCPosition getFirstAvailablePosition() {
        for (int box = 0; box < boxes.size(); box++) {
            for (int slot = 0; slot < PCBox.POKEMON_PER_BOX; slot++) {
                if (boxes.get(box).get(slot) == null) {
                    return new PCPosition(box, slot);
                }
            }
        }
        return null;
    }

    @Override
    protected void setAtPosition(PCPosition position, Pokemon pokemon) {
        boxes.get(position.box()).slots[position.slot()] = pokemon;
    }

    /** Moves a Pokemon of this PC to another slot; a Pokemon already there takes the old slot. */
    public void move(Pokemon pokemon, PCPosition position) {
        StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
        if (coordinates == null || coordinates.getStore() != this || !isValidPosition(position)) {
            return;
        }
        PCPosition from = (PCPosition) coordinates.getPosition();
        Pokemon other = get(position);
        setAtPosition(from, null);
        setAtPosition(position, null);
        if (other != null) {
            set(from, other);
        }
        set(position, pokemon);
    }
}
