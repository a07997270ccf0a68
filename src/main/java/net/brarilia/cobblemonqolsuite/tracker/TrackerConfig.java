/*
 * Holds the tracker switches and booster tiers as public mutable fields. Defaults come from the
 * field initializers, so createDefault and any group left null by sanitize end up with the
 * built-in values. sanitize repairs a loaded instance in place and returns it, and the tier
 * lookups expect it to have run first.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;
import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.mutableList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tracker and booster rules, stored in server/pokemon_tracker.json.
 */
public class TrackerConfig {
    public boolean trackCaptures = true;
    public boolean trackKnockOuts = true;
    public boolean trackShinies = true;
    public boolean showChatMessages = true;
    /**
     * sanitize keeps this between 2 and 9999.
     */
    public int minimumChatStreak = 3;
    /**
     * Read by PokemonTrackerIdentity.formId. While this is false every form counts under the bare
     * species, and normalizeTemporaryForms has no effect.
     */
    public boolean trackFormsSeparately = false;
    public boolean normalizeTemporaryForms = true;
    public Boosters boosters = new Boosters();

    public static TrackerConfig createDefault() {
        return new TrackerConfig();
    }

    /**
     * Fills missing groups and tier lists, clamps to the screen's ranges and sorts the tiers by
     * ascending threshold, in place (the tier lookups rely on that order).
     */
    public TrackerConfig sanitize() {
        minimumChatStreak = clamp(minimumChatStreak, 2, 9999);
        // The group null checks run before the tier-list checks, which dereference these groups.
        boosters = boosters == null ? new Boosters() : boosters;
        boosters.hiddenAbility = boosters.hiddenAbility == null ? new HiddenAbilityBoosterSettings() : boosters.hiddenAbility;
        boosters.ivs = boosters.ivs == null ? new IvBoosterSettings() : boosters.ivs;
        boosters.shiny = boosters.shiny == null ? new ShinyBoosterSettings() : boosters.shiny;

        // A null list gets the three default tiers. An empty list is not refilled and stays empty.
        if (boosters.hiddenAbility.koTiers == null) {
            boosters.hiddenAbility.koTiers = new HiddenAbilityBoosterSettings().koTiers;
        }
        if (boosters.shiny.koTiers == null) {
            boosters.shiny.koTiers = new ShinyBoosterSettings().koTiers;
        }

        // Example: a tier written as threshold 1, chance 150 becomes threshold 2, chance 100.
        List<ChanceTier> chanceTiers = mutableList(boosters.hiddenAbility.koTiers, List.of());
        for (ChanceTier tier : chanceTiers) {
            tier.threshold = clamp(tier.threshold, 2, 999_999);
            tier.chancePercent = clamp(tier.chancePercent, 0.0D, 100.0D);
        }
        // Sorting comes after clamping because clamping can move a tier: a threshold of 0 becomes
        // 2 and may then belong first. List.sort is stable, so tiers with equal thresholds keep
        // their file order.
        chanceTiers.sort(Comparator.comparingInt(tier -> tier.threshold));
        // Assigned back so the field holds the list that was clamped and sorted.
        boosters.hiddenAbility.koTiers = chanceTiers;

        List<MultiplierTier> multiplierTiers = mutableList(boosters.shiny.koTiers, List.of());
        for (MultiplierTier tier : multiplierTiers) {
            tier.threshold = clamp(tier.threshold, 2, 999_999);
            // A multiplier below 1 becomes 1 and one above 100 becomes 100; the threshold uses the
            // same 2..999999 range as the chance tiers.
            tier.boostMultiplier = clamp(tier.boostMultiplier, 1.0D, 100.0D);
        }
        multiplierTiers.sort(Comparator.comparingInt(tier -> tier.threshold));
        boosters.shiny.koTiers = multiplierTiers;
        return this;
    }

    public static class Boosters {
        public HiddenAbilityBoosterSettings hiddenAbility = new HiddenAbilityBoosterSettings();
        public IvBoosterSettings ivs = new IvBoosterSettings();
        public ShinyBoosterSettings shiny = new ShinyBoosterSettings();
    }

    /**
     * The default tiers (25, 50 and 100 KOs giving 5, 10 and 20 percent) are already in ascending
     * order.
     */
    public static class HiddenAbilityBoosterSettings {
        public boolean enabled = true;
        public List<ChanceTier> koTiers = new ArrayList<>(List.of(
                new ChanceTier(25, 5.0D),
                new ChanceTier(50, 10.0D),
                new ChanceTier(100, 20.0D)));
    }

    public static class IvBoosterSettings {
        public boolean enabled = true;
    }

    /**
     * The default tiers multiply the base shiny chance by 2, 3 and 4 at 25, 50 and 100 KOs.
     */
    public static class ShinyBoosterSettings {
        public boolean enabled = true;
        public List<MultiplierTier> koTiers = new ArrayList<>(List.of(
                new MultiplierTier(25, 2.0D),
                new MultiplierTier(50, 3.0D),
                new MultiplierTier(100, 4.0D)));
    }

    /**
     * From threshold KOs in a row on one species, the hidden ability chance is chancePercent.
     */
    public static class ChanceTier {
        public int threshold;
        public double chancePercent;

        public ChanceTier(int threshold, double chancePercent) {
            this.threshold = threshold;
            this.chancePercent = chancePercent;
        }
    }

    /**
     * From threshold KOs in a row on one species, the base shiny chance is multiplied by
     * boostMultiplier.
     */
    public static class MultiplierTier {
        public int threshold;
        public double boostMultiplier;

        public MultiplierTier(int threshold, double boostMultiplier) {
            this.threshold = threshold;
            this.boostMultiplier = boostMultiplier;
        }
    }
}
