/*
 * Holds the server's season integration rules as public fields whose defaults come from
 * initializers. sanitize restores a null capturedFormUpdateMode to UPDATE_ON_SEND_OUT, bounds the
 * refresh interval, and returns the same instance.
 */
package net.brarilia.cobblemonqolsuite.config;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;

/**
 * Optional Serene Seasons integration rules, stored in server/season_integration.json.
 */
public class SeasonIntegrationConfig {
    public boolean syncNativeCobblemonSeason = true;
    public CapturedFormUpdateMode capturedFormUpdateMode = CapturedFormUpdateMode.UPDATE_ON_SEND_OUT;
    public boolean commandSpawnsFollowSeason = true;
    public boolean refreshWildPokemonOnSeasonChange = true;
    public boolean notifyPlayersOnSeasonChange = true;
    public boolean seasonChangeNotificationActionBar = false;
    /** 200 ticks is about 10 seconds. */
    public int loadedFormRefreshIntervalTicks = 200;
    public boolean seasonalSpawnConditions = true;
    public boolean seasonalEvolutionRequirements = true;
    public boolean showSeasonRequirementsInJei = true;

    public static SeasonIntegrationConfig createDefault() {
        return new SeasonIntegrationConfig();
    }

    public SeasonIntegrationConfig sanitize() {
        // Null is the only invalid value an enum field can hold, and it falls back to the same
        // mode as the initializer.
        if (capturedFormUpdateMode == null) {
            capturedFormUpdateMode = CapturedFormUpdateMode.UPDATE_ON_SEND_OUT;
        }
        // Bounded to 20..72,000 ticks, which is 1 second to 1 hour at 20 ticks per second, so a
        // stored 0 becomes 20 and 100,000 becomes 72,000.
        loadedFormRefreshIntervalTicks = clamp(loadedFormRefreshIntervalTicks, 20, 72_000);
        return this;
    }

    /**
     * Whether captured seasonal Pokemon keep their form, update when sent out, or also update
     * while loaded.
     */
    public enum CapturedFormUpdateMode {
        KEEP_FORM,
        UPDATE_ON_SEND_OUT,
        UPDATE_WHILE_LOADED
    }
}
