// Stand-in for Cobblemon's PC box (host): thirty slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCBox {
    public static final int POKEMON_PER_BOX = 30;

    final Pokemon[] slots = new Pokemon[POKEMON_PER_BOX];

    public Pokemon get(int slot) {
        return slots[slot];
    }
}
