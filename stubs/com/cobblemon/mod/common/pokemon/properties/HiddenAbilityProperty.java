// Stand-in for Cobblemon's hidden ability property (host): gives or tests the species' hidden ability.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class HiddenAbilityProperty {
    private final boolean value;

    public HiddenAbilityProperty(boolean value) {
        this.value = value;
    }

    public void apply(Pokemon pokemon) {
        AbilityTemplate hidden = pokemon.getSpecies().getHiddenAbility();
        if (value && hidden != null) {
            pokemon.setAbility(new Ability(hidden));
        }
    }

    public boolean matches(Pokemon pokemon) {
        AbilityTemplate hidden = pokemon.getSpecies() == null ? null : pokemon.getSpecies().getHiddenAbility();
        boolean hasHidden = hidden != null && pokemon.getAbility() != null && hidden.getName().equals(pokemon.getAbility().getName());
        return hasHidden == value;
    }
}
