/*
 * Probes for Serene Seasons by class name and, when it is present, reads a level's season state
 * into a small record of lowercase names. Callers use isAvailable to gate features and getSeason
 * for values, and every missing case returns the shared UNAVAILABLE snapshot.
 */
package net.brarilia.cobblemonqolsuite.compat.sereneseasons;

import java.util.Locale;

import net.minecraft.class_3218;
import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.SeasonHelper;

/**
 * Optional bridge to Serene Seasons. Its API is touched only inside {@link Api}, after the probe
 * found it, so the mod loads without Serene Seasons installed.
 */
public final class SereneSeasonsCompat {
    private static final String SEASON_HELPER = "sereneseasons.api.season.SeasonHelper";

    private SereneSeasonsCompat() {
    }

    public static boolean isAvailable() {
        try {
            // Passing false skips static initialization, so the probe only checks that the class
            // can be found. A LinkageError also counts as absent.
            Class.forName(SEASON_HELPER, false, SereneSeasonsCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * The season of one level, e.g. season "autumn" and sub-season "early_autumn"; unavailable
     * without Serene Seasons or a level.
     */
    public static SeasonSnapshot getSeason(class_3218 level) {
        if (level == null || !isAvailable()) {
            return SeasonSnapshot.UNAVAILABLE;
        }
        return Api.snapshot(level);
    }

    public record SeasonSnapshot(boolean available, String season, String subSeason) {
        /**
         * Shared result for a missing mod or level, with empty names.
         */
        static final SeasonSnapshot UNAVAILABLE = new SeasonSnapshot(false, "", "");
    }

    /**
     * A nested class is loaded only when it is first used, so the Serene Seasons types it refers
     * to are resolved only after the probe has succeeded.
     */
    private static final class Api {
        private static SeasonSnapshot snapshot(class_3218 level) {
            ISeasonState state = SeasonHelper.getSeasonState(level);
            return new SeasonSnapshot(true,
                    state.getSeason().name().toLowerCase(Locale.ROOT),
                    state.getSubSeason().name().toLowerCase(Locale.ROOT));
        }
    }
}
