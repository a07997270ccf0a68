// Stand-in for Cobblemon's summary screen (host): the Pokémon it shows.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class Summary extends class_437 {
    public Pokemon selectedPokemon;

    public Summary(Pokemon selectedPokemon) {
        super(class_2561.method_43471("cobblemon.ui.summary"));
        this.selectedPokemon = selectedPokemon;
    }
}
