/*
 * Holds every server optimization setting in one object of nested groups: TPS sampling, rare
 * despawn protection, tick throttling, AI freezing, adaptive spawning and batch despawning. The
 * services read it through CobblemonOptimizationService.getSanitizedConfig, so sanitize is
 * expected to have run before use. sanitize also derives the transient speciesBlacklistSet from
 * speciesBlacklist. Any change to that list therefore only reaches the set after sanitize runs
 * again.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;
import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.mutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;

/**
 * Server-side optimization and despawn protection rules, stored in
 * server/cobblemon_optimizations.json. Each sub-system defaults to on.
 */
public class CobblemonOptimizationConfig {
    public boolean enabled = true;
    public TpsMonitorSettings tpsMonitor = new TpsMonitorSettings();
    public RareDespawnProtectionSettings rareDespawnProtection = new RareDespawnProtectionSettings();
    public TickThrottleSettings tickThrottle = new TickThrottleSettings();
    public AiFreezeSettings aiFreeze = new AiFreezeSettings();
    public AdaptiveSpawnSettings adaptiveSpawn = new AdaptiveSpawnSettings();
    public BatchDespawnSettings batchDespawn = new BatchDespawnSettings();

    public static CobblemonOptimizationConfig createDefault() {
        return new CobblemonOptimizationConfig();
    }

    /**
     * Fills missing groups and lists, clamps to the screen's ranges and rebuilds
     * batchDespawn.speciesBlacklistSet, in place.
     */
    public CobblemonOptimizationConfig sanitize() {
        // Groups are replaced before any field access, because each clamp below reads through its
        // group.
        tpsMonitor = tpsMonitor == null ? new TpsMonitorSettings() : tpsMonitor;
        rareDespawnProtection = rareDespawnProtection == null ? new RareDespawnProtectionSettings() : rareDespawnProtection;
        tickThrottle = tickThrottle == null ? new TickThrottleSettings() : tickThrottle;
        aiFreeze = aiFreeze == null ? new AiFreezeSettings() : aiFreeze;
        adaptiveSpawn = adaptiveSpawn == null ? new AdaptiveSpawnSettings() : adaptiveSpawn;
        batchDespawn = batchDespawn == null ? new BatchDespawnSettings() : batchDespawn;

        // The window is bounded to 10..400 samples. TpsMonitor reads it on every tick end, so a
        // changed window applies from the next sample.
        tpsMonitor.sampleWindow = clamp(tpsMonitor.sampleWindow, 10, 400);

        RareDespawnProtectionSettings rare = rareDespawnProtection;
        // The cap is 1,728,000 ticks, which is 24 hours at 20 ticks per second. A value of 0 ends
        // timed protection at once, while the always flags still apply.
        rare.protectionDurationTicks = clamp(rare.protectionDurationTicks, 0, 1_728_000);
        rare.protectedLabels = mutableList(rare.protectedLabels, List.of());
        // The fallback passed here matches the field initializer, so this list's default is
        // ["ultra-rare"] rather than empty.
        rare.protectedBucketNames = mutableList(rare.protectedBucketNames, List.of("ultra-rare"));
        rare.speciesWhitelist = mutableList(rare.speciesWhitelist, List.of());

        // TPS thresholds are bounded to 1..20, the same ceiling at which TpsMonitor caps its
        // estimate.
        tickThrottle.tpsThreshold = clamp(tickThrottle.tpsThreshold, 1.0D, 20.0D);
        tickThrottle.nearPlayerRadius = clamp(tickThrottle.nearPlayerRadius, 0, 256);
        tickThrottle.farPlayerRadius = clamp(tickThrottle.farPlayerRadius, 0, 512);
        // Skip intervals start at 1, the smallest allowed, and reach 20 for the mid range and 40
        // for the far range.
        tickThrottle.midSkipInterval = clamp(tickThrottle.midSkipInterval, 1, 20);
        tickThrottle.farSkipInterval = clamp(tickThrottle.farSkipInterval, 1, 40);

        aiFreeze.tpsThreshold = clamp(aiFreeze.tpsThreshold, 1.0D, 20.0D);
        aiFreeze.freezeRadius = clamp(aiFreeze.freezeRadius, 0, 256);
        // Bounded to 20..12,000 ticks, which is 1 second to 10 minutes.
        aiFreeze.cleanupIntervalTicks = clamp(aiFreeze.cleanupIntervalTicks, 20, 12_000);

        adaptiveSpawn.healthyTps = clamp(adaptiveSpawn.healthyTps, 1.0D, 20.0D);
        // criticalTps may go down to 0 while healthyTps starts at 1, and the two are bounded
        // independently.
        adaptiveSpawn.criticalTps = clamp(adaptiveSpawn.criticalTps, 0.0D, 20.0D);
        adaptiveSpawn.maxLocalDensity = clamp(adaptiveSpawn.maxLocalDensity, 0, 512);
        adaptiveSpawn.densityCheckRadius = clamp(adaptiveSpawn.densityCheckRadius, 0, 256);
        adaptiveSpawn.nearPlayerSpawnProtectRadius = clamp(adaptiveSpawn.nearPlayerSpawnProtectRadius, 0, 128);

        BatchDespawnSettings batch = batchDespawn;
        batch.tpsThreshold = clamp(batch.tpsThreshold, 1.0D, 20.0D);
        batch.checkIntervalTicks = clamp(batch.checkIntervalTicks, 20, 12_000);
        // maxPokemonPerWorld starts at 1 but targetPokemonPerWorld may be 0, and each is bounded
        // without regard to the other.
        batch.maxPokemonPerWorld = clamp(batch.maxPokemonPerWorld, 1, 5000);
        batch.targetPokemonPerWorld = clamp(batch.targetPokemonPerWorld, 0, 5000);
        batch.maxDespawnPerCycle = clamp(batch.maxDespawnPerCycle, 1, 512);
        batch.minDespawnRadius = clamp(batch.minDespawnRadius, 0, 512);
        // The same 24-hour ceiling as protectionDurationTicks.
        batch.maxEntityAgeTicks = clamp(batch.maxEntityAgeTicks, 0, 1_728_000);
        // The cap of 72,000 ticks is one hour.
        batch.spawnGracePeriodTicks = clamp(batch.spawnGracePeriodTicks, 0, 72_000);
        batch.speciesBlacklist = mutableList(batch.speciesBlacklist, List.of());
        // The guards compare against SpawnNotificationFormatting.normalizeSpeciesId, so the set
        // holds the same form ("cobblemon:Mew" becomes "mew").
        Set<String> blacklistSet = new HashSet<>();
        // Entries that normalize alike, such as "Mew" and "cobblemon:mew", collapse into one set
        // entry, while speciesBlacklist keeps both as written.
        for (String speciesId : batch.speciesBlacklist) {
            blacklistSet.add(SpawnNotificationFormatting.normalizeSpeciesId(speciesId));
        }
        // A fresh set is assigned rather than the old one cleared, so any holder of the previous
        // set sees it unchanged.
        batch.speciesBlacklistSet = blacklistSet;
        return this;
    }

    public static class TpsMonitorSettings {
        /** Recent ticks averaged to estimate TPS and MSPT. */
        public int sampleWindow = 100;
    }

    public static class RareDespawnProtectionSettings {
        public boolean enabled = true;
        /** 6000 ticks = 5 minutes. */
        public int protectionDurationTicks = 6000;
        public boolean protectShiny = true;
        public boolean protectAlpha = true;
        /**
         * This flag protects an alpha at any age and whether or not protectAlpha is on.
         */
        public boolean alwaysProtectAlpha = false;
        public boolean protectLegendary = true;
        public boolean alwaysProtectLegendary = false;
        public boolean protectMythical = true;
        public boolean protectUltraBeast = true;
        public boolean protectParadox = true;
        public boolean protectUltraRareBuckets = true;
        public List<String> protectedLabels = new ArrayList<>();
        public List<String> protectedBucketNames = new ArrayList<>(List.of("ultra-rare"));
        public List<String> speciesWhitelist = new ArrayList<>();
    }

    public static class TickThrottleSettings {
        public boolean enabled = true;
        public double tpsThreshold = 18.0D;
        public int nearPlayerRadius = 32;
        public int farPlayerRadius = 96;
        public int midSkipInterval = 2;
        public int farSkipInterval = 3;
    }

    public static class AiFreezeSettings {
        public boolean enabled = true;
        public double tpsThreshold = 15.0D;
        public int freezeRadius = 64;
        public int cleanupIntervalTicks = 200;
    }

    /**
     * A new instance holds the defaults.
     */
    public static class AdaptiveSpawnSettings {
        public boolean enabled = true;
        public double healthyTps = 18.0D;
        public double criticalTps = 10.0D;
        public int maxLocalDensity = 24;
        public int densityCheckRadius = 32;
        public int nearPlayerSpawnProtectRadius = 16;
    }

    public static class BatchDespawnSettings {
        public boolean enabled = true;
        public double tpsThreshold = 15.0D;
        /**
         * 600 ticks is 30 seconds.
         */
        public int checkIntervalTicks = 600;
        public int maxPokemonPerWorld = 400;
        public int targetPokemonPerWorld = 300;
        public int maxDespawnPerCycle = 32;
        public int minDespawnRadius = 64;
        /**
         * 36,000 ticks is 30 minutes at 20 ticks per second.
         */
        public int maxEntityAgeTicks = 36_000;
        /**
         * 1,200 ticks is one minute.
         */
        public int spawnGracePeriodTicks = 1200;
        public boolean protectShiny = true;
        public boolean protectAlpha = true;
        public boolean protectLegendary = true;
        public boolean protectMythical = true;
        public boolean protectUltraBeast = true;
        public boolean protectParadox = true;
        public List<String> speciesBlacklist = new ArrayList<>();
        /** Normalized speciesBlacklist, rebuilt by sanitize(); not written to the file. */
        public transient Set<String> speciesBlacklistSet = new HashSet<>();
    }
}
