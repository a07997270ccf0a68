/*
 * Turns a Pokemon's six IVs into a slash-separated string and turns that string back into colored,
 * labelled display text. plainDetail and detailFromPlain share one order, HP through Speed, which
 * also matches STAT_LABELS. The plain string is the only thing passed between them, so changing
 * the order in one place mislabels every value.
 */
package net.brarilia.cobblemonqolsuite.util;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class PokemonIvFormatting {
    /**
     * Index i labels the i-th slash-separated value, so the array length of six also decides which
     * strings detailFromPlain formats and which it returns unchanged.
     */
    private static final String[] STAT_LABELS = {"HP", "Atk", "Def", "SpA", "SpD", "Spe"};

    private PokemonIvFormatting() {
    }

    /**
     * HP/Atk/Def/SpA/SpD/Spe, for example "31/20/0/31/15/31".
     */
    public static String plainDetail(Pokemon pokemon) {
        return pokemon.getIvs().getOrDefault(Stats.HP)
                + "/" + pokemon.getIvs().getOrDefault(Stats.ATTACK)
                + "/" + pokemon.getIvs().getOrDefault(Stats.DEFENCE)
                + "/" + pokemon.getIvs().getOrDefault(Stats.SPECIAL_ATTACK)
                + "/" + pokemon.getIvs().getOrDefault(Stats.SPECIAL_DEFENCE)
                + "/" + pokemon.getIvs().getOrDefault(Stats.SPEED);
    }

    /**
     * Each value gets its stat label; a perfect 31 is gold and 0 is gray. Text that is not six
     * values is shown as it is.
     */
    public static class_2561 detailFromPlain(String plain) {
        // Null becomes an empty array and so falls into the length check. String.split drops
        // trailing empty strings, so "31/31/31/31/31/" yields five values and is returned as it
        // is.
        String[] values = plain == null ? new String[0] : plain.split("/");
        if (values.length != STAT_LABELS.length) {
            return class_2561.method_43470(plain == null ? "" : plain);
        }
        // All pieces are appended to one empty text, with a separator before every value but the
        // first. For example, "31/20/0/31/15/31" becomes "31 HP / 20 Atk / 0 Def / 31 SpA / 15 SpD
        // / 31 Spe".
        class_5250 detail = class_2561.method_43473();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                detail.method_10852(class_2561.method_43470(" / ").method_10862(class_2583.field_24360.method_10977(class_124.field_1063)));
            }
            // Trimming lets text with spaces such as "31 / 0 / ..." still match the exact "31" and
            // "0" checks. Any other value, including non-numeric text, gets the third color.
            String value = values[i].trim();
            class_124 color = "31".equals(value) ? class_124.field_1065 : "0".equals(value) ? class_124.field_1080 : class_124.field_1068;
            detail.method_10852(class_2561.method_43470(value + " " + STAT_LABELS[i]).method_10862(class_2583.field_24360.method_10977(color)));
        }
        return detail;
    }
}
