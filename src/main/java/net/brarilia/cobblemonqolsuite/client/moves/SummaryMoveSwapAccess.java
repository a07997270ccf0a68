/*
 * Lets code get the Pokémon selected in the summary screen by a cast.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import com.cobblemon.mod.common.pokemon.Pokemon;

/**
 * Implemented on Cobblemon's Summary screen by SummaryMoveSwapAccessMixin.
 */
public interface SummaryMoveSwapAccess {
    Pokemon cqs$getSelectedPokemon();
}
