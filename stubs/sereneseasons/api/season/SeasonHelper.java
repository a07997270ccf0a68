// Stand-in for Serene Seasons' season lookup (another mod).
package sereneseasons.api.season;

import net.minecraft.class_1937;

/**
 * The season follows the level's day count: each sub-season lasts 8 days (24,000 ticks a day),
 * so a whole year is 96 days.
 */
public final class SeasonHelper {
    private static final int SUB_SEASON_DAYS = 8;

    private SeasonHelper() {
    }

    public static ISeasonState getSeasonState(class_1937 level) {
        long day = level.method_8532() / 24000L;
        Season.SubSeason[] subSeasons = Season.SubSeason.values();
        Season.SubSeason subSeason = subSeasons[(int) ((day / SUB_SEASON_DAYS) % subSeasons.length)];
        return new ISeasonState() {
            public Season.SubSeason getSubSeason() {
                return subSeason;
            }

            public Season getSeason() {
                return subSeason.getSeason();
            }
        };
    }
}
