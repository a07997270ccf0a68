// Stand-in for Cobblemon's Pokemon entity (host): an entity that carries a Pokemon.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.ai.PokemonNavigation;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_1308;
import net.minecraft.class_1937;

public class PokemonEntity extends class_1308 {
    private final Pokemon pokemon;
    private final PokemonNavigation navigation = new PokemonNavigation();
    /**
     * Null on a server level or with no level, whereas Cobblemon always gives a server-side entity
     * its server delegate.
     */
    private final PokemonSideDelegate delegate;
    private UUID battleId;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        setWorld(world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
        // Client levels get the client delegate; the server delegate has nothing the mod calls.
        this.delegate = world != null && world.method_8608() ? new PokemonClientDelegate() : null;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    /** The host puts no busy locks on entities. */
    public boolean isBusy() {
        return false;
    }

    /** The host has no pastures. */
    public PokemonPastureBlockEntity.Tethering getTethering() {
        return null;
    }

    public PokemonNavigation getNavigation() {
        return navigation;
    }

    public PokemonSideDelegate getDelegate() {
        return delegate;
    }

    /** A custom name, or else the species name. */
    @Override
    public net.minecraft.class_2561 method_5476() {
        return method_16914() ? super.method_5476() : pokemon.getSpecies().getTranslatedName();
    }

    public int labelLevel() {
        return pokemon.getLevel();
    }
}
