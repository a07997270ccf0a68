/*
 * Applies Serene Seasons seasons to Cobblemon Pokémon. isConfigured gates the work on the config
 * switches and on the mod being present, and sendStatus reports a level's season to a command
 * source. forceRefresh walks the entities of every level and, in one mode, the parties of online
 * players, calling applySeason on each Pokémon. applySeason writes the lowercase season name from
 * SereneSeasonsCompat, such as "autumn", into the Pokémon's season feature and recomputes its
 * aspects.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps Cobblemon's seasonal forms (the "season" species feature, e.g. Deerling's) in line with
 * the Serene Seasons season of the level a Pokemon is in.
 */
public final class SeasonIntegrationService {
    /**
     * The same name marks a species as seasonal and is the name of the Pokémon feature that holds
     * the current season.
     */
    private static final String SEASON_FEATURE = "season";

    private SeasonIntegrationService() {
    }

    /**
     * Season sync runs only with the season module on, native season sync on and Serene Seasons
     * installed.
     */
    public static boolean isConfigured() {
        return CobblemonQoLConfig.global.features.seasonIntegration
                && CobblemonQoLConfig.seasonIntegration.syncNativeCobblemonSeason
                && SereneSeasonsCompat.isAvailable();
    }

    public static void sendStatus(class_2168 source) {
        // This is checked before Serene Seasons is probed, so a disabled module reports as
        // disabled even when the mod is absent.
        if (!CobblemonQoLConfig.global.features.seasonIntegration) {
            source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.season.disabled"));
            return;
        }
        SereneSeasonsCompat.SeasonSnapshot season = SereneSeasonsCompat.getSeason(source.method_9225());
        if (!season.available()) {
            source.method_9213(class_2561.method_43471("command.cobblemon_qol_suite.season.unavailable"));
            return;
        }
        // Season and sub-season go in as translation arguments, for example "autumn" and
        // "early_autumn".
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.season.status",
                season.season(), season.subSeason()));
    }

    /**
     * Brings the seasonal form of every loaded Pokemon in line with its level's season and returns
     * how many changed. Wild Pokemon always follow; captured ones follow the captured form mode:
     * KEEP_FORM leaves them, UPDATE_ON_SEND_OUT updates those sent out, and UPDATE_WHILE_LOADED
     * also updates the parties of online players.
     */
    public static int forceRefresh(MinecraftServer server) {
        if (!isConfigured()) {
            return 0;
        }
        // The mode is read once, so every level in this refresh uses the same mode.
        SeasonIntegrationConfig.CapturedFormUpdateMode mode = CobblemonQoLConfig.seasonIntegration.sanitize().capturedFormUpdateMode;
        int changed = 0;
        for (class_3218 level : server.method_3738()) {
            // One snapshot is taken per level, and all of its entities get that level's season.
            SereneSeasonsCompat.SeasonSnapshot season = SereneSeasonsCompat.getSeason(level);
            for (class_1297 entity : level.method_27909()) {
                if (entity instanceof PokemonEntity pokemonEntity) {
                    Pokemon pokemon = pokemonEntity.getPokemon();
                    // Captured Pokémon are left alone only under KEEP_FORM. Under both update
                    // modes, any captured Pokémon that is loaded as an entity is updated here.
                    boolean follows = pokemon.isWild() || mode != SeasonIntegrationConfig.CapturedFormUpdateMode.KEEP_FORM;
                    if (follows && applySeason(pokemon, season.season())) {
                        changed++;
                    }
                }
            }
        }
        // Party members whose entity was already updated above are checked again. applySeason
        // returns false for them because the value already matches, so they are not counted twice.
        if (mode == SeasonIntegrationConfig.CapturedFormUpdateMode.UPDATE_WHILE_LOADED) {
            for (class_3222 player : server.method_3760().method_14571()) {
                // The player's current level sets the season for the whole party.
                String season = SereneSeasonsCompat.getSeason(player.method_51469()).season();
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                for (int slot = 0; slot < party.size(); slot++) {
                    Pokemon pokemon = party.get(slot);
                    // Empty party slots come back null and are skipped.
                    if (pokemon != null && applySeason(pokemon, season)) {
                        changed++;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Sets the Pokemon's season feature to the season, adding it when the species has seasonal
     * forms but the Pokemon carries none yet. False when nothing changed.
     */
    private static boolean applySeason(Pokemon pokemon, String season) {
        // Species without the season feature are left alone, so Pokémon that are not seasonal
        // never gain it.
        if (pokemon.getSpecies() == null || !pokemon.getSpecies().getFeatures().contains(SEASON_FEATURE)) {
            return false;
        }
        StringSpeciesFeature feature = null;
        // If several season features exist, the last one found is used.
        for (SpeciesFeature candidate : pokemon.getFeatures()) {
            if (candidate instanceof StringSpeciesFeature stringFeature && SEASON_FEATURE.equals(stringFeature.getName())) {
                feature = stringFeature;
            }
        }
        if (feature == null) {
            // A seasonal Pokémon with no season yet gets the feature and counts as changed.
            feature = new StringSpeciesFeature(SEASON_FEATURE, season);
            pokemon.getFeatures().add(feature);
        } else if (season.equals(feature.getValue())) {
            // A matching value returns before anything is marked dirty, so repeated refreshes
            // report 0 once forms are in line.
            return false;
        } else {
            feature.setValue(season);
        }
        // Both steps run after every change, so the new value is flagged and the aspects are
        // recomputed from it.
        pokemon.markFeatureDirty(feature);
        pokemon.updateAspects();
        return true;
    }
}
