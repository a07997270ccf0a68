package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.client.moves.SummaryMoveSwapAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Gives the move swap hooks the Pokémon the summary shows; Kotlin mangles the name of its internal
 * getter, so the field is read directly.
 */
@Mixin(Summary.class)
public abstract class SummaryMoveSwapAccessMixin implements SummaryMoveSwapAccess {
    @Shadow(remap = false)
    public Pokemon selectedPokemon;

    @Override
    public Pokemon cqs$getSelectedPokemon() {
        return selectedPokemon;
    }
}
