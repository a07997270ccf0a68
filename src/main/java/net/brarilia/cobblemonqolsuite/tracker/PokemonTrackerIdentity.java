/*
 * Reduces a Pokemon to the triple the tracker counts by. from reads the species id, form and
 * shininess, and formId applies the TrackerConfig flags to decide whether the form adds anything
 * to the key.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;

/**
 * What a tracked Pokemon counts as: its species id, its form id (blank unless forms are tracked
 * separately and the form is not the standard one) and whether it is shiny.
 */
public record PokemonTrackerIdentity(String speciesId, String formId, boolean shiny) {

    /** The same id form as spawn alerts use, since both reach the hunt journal. */
    public static String normalizeSpeciesId(Species species) {
        return SpawnNotificationFormatting.normalizeSpeciesId(species);
    }

    public static PokemonTrackerIdentity from(Pokemon pokemon, TrackerConfig config) {
        return new PokemonTrackerIdentity(normalizeSpeciesId(pokemon.getSpecies()), formId(pokemon, config), pokemon.getShiny());
    }

    /** Battle-only forms fold back into the standard form when normalizeTemporaryForms is on. */
    private static String formId(Pokemon pokemon, TrackerConfig config) {
        FormData form = pokemon.getForm();
        // Any one condition gives a blank form: form tracking off, no form, the standard form
        // (names compared ignoring case), or a battle-only form while temporary forms are
        // normalized. Otherwise the name is lowercased with Locale.ROOT, so the key does not
        // change with the server's locale.
        if (!config.trackFormsSeparately || form == null
                || form.getName().equalsIgnoreCase(pokemon.getSpecies().getStandardForm().getName())
                || (config.normalizeTemporaryForms && form.getBattleOnly())) {
            return "";
        }
        return form.getName().toLowerCase(Locale.ROOT);
    }
}
