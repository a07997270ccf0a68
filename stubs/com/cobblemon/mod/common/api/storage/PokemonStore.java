// Stand-in for Cobblemon's Pokemon store (host): a stored Pokemon knows its store coordinates.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_3222;

public abstract class PokemonStore<T extends StorePosition> {
    private final UUID uuid;

    protected PokemonStore(UUID uuid) {
        this.uuid = uuid;
    }

    /** The owner's UUID. */
    public UUID getUuid() {
        return uuid;
    }

    public abstract Pokemon get(T position);

    public abstract T getFirstAvailablePosition();

    protected abstract void setAtPosition(T position, Pokemon pokemon);

    public void set(T position, Pokemon pokemon) {
        Pokemon previous = get(position);
        if (previous != null) {
            previous.getStoreCoordinates().set(null);
        }
        setAtPosition(position, pokemon);
        pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this, position));
    }

    public boolean add(Pokemon pokemon) {
        T position = getFirstAvailablePosition();
        if (position == null) {
            return false;
        }
        set(position, pokemon);
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean remove(Pokemon pokemon) {
        StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
        if (coordinates == null || coordinates.getStore() != this) {
            return false;
        }
        setAtPosition((T) coordinates.getPosition(), null);
        pokemon.getStoreCoordinates().set(null);
        return true;
    }

    /** The host syncs no client, so nothing is sent. */
    public void sendTo(class_3222 player) {
    }
}
