/*
 * Supplies text for Jade tooltips. Here that is the Pokemon entity's display name, used for the
 * battle nameplate.
 */
package net.brarilia.cobblemonqolsuite.compat.jade;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_2561;

public final class CobblemonQoLJadeTooltipLines {
    private CobblemonQoLJadeTooltipLines() {
    }

    /**
     * The entity's display name, the text its renderer puts on the name tag, so a width measured
     * from it matches the drawn label.
     */
    public static class_2561 battleNameplateDisplayName(PokemonEntity entity) {
        return entity.method_5476();
    }
}
