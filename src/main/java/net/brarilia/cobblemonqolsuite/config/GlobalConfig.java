/*
 * Server settings filled by Gson: a debug command switch, on/off toggles for each module and one
 * PC organizer option. sanitize only restores nested groups that the file set to null, and the
 * booleans need no range checks.
 */
package net.brarilia.cobblemonqolsuite.config;

/**
 * Module switches and Smart PC Storage behaviour, stored in server/global.json.
 */
public class GlobalConfig {
    public boolean debugCommandEnabled = true;
    public FeatureToggles features = new FeatureToggles();
    public PcOrganizerSettings pcOrganizer = new PcOrganizerSettings();

    public static GlobalConfig createDefault() {
        return new GlobalConfig();
    }

    /**
     * Fills missing groups in place and returns this instance.
     */
    public GlobalConfig sanitize() {
        // A missing key keeps the field's default when Gson loads the file. Only an explicit null
        // leaves a group null, and that is repaired here.
        if (features == null) {
            features = new FeatureToggles();
        }
        if (pcOrganizer == null) {
            pcOrganizer = new PcOrganizerSettings();
        }
        return this;
    }

    public static class FeatureToggles {
        public boolean pcOrganizer = true;
        public boolean jeiIntegration = true;
        public boolean spawnNotifications = true;
        public boolean pokemonTracker = true;
        public boolean cobblemonOptimizations = true;
        public boolean petYourCobblemon = true;
        /**
         * SeasonIntegrationService also needs syncNativeCobblemonSeason and Serene Seasons
         * installed before it does anything.
         */
        public boolean seasonIntegration = true;
        public boolean ftbUltimineCompatibility = true;
    }

    public static class PcOrganizerSettings {
        public boolean healCapturedPokemonWhenStoredInPC = false;
    }
}
