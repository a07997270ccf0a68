/*
 * Mutable living-dex options of one profile, built by createDefault, copied by the profile's
 * sanitize and saved field by field in the world data.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

/**
 * Living-dex layout of a profile: one slot per catalog entry, in order, from startBox (one-based).
 */
public class LivingDexSettings {
    public boolean enabled;
    /**
     * One-based; copy raises values below 1 to 1, and the profile validator treats values past the
     * last box as box 1.
     */
    public int startBox = 1;
    public boolean includeRegionalForms;
    public boolean includeStableAlternateForms;
    public boolean includeVisualGenderDifferences;
    public boolean includeCosmeticAspects;
    public boolean includeBattleOnlyForms;
    public boolean preferShinyRepresentative;

    /**
     * On from box 1 with regional forms and shiny representatives, so the default profile
     * files captures into their living-dex slots.
     */
    public static LivingDexSettings createDefault() {
        LivingDexSettings settings = new LivingDexSettings();
        settings.enabled = true;
        settings.includeRegionalForms = true;
        settings.preferShinyRepresentative = true;
        return settings;
    }

    /**
     * Field-by-field copy used by sanitize, so a field added to this class must also be copied
     * here or sanitized profiles lose it; only startBox is clamped, with 0 or -3 becoming 1.
     */
    LivingDexSettings copy() {
        LivingDexSettings copy = new LivingDexSettings();
        copy.enabled = enabled;
        copy.startBox = Math.max(1, startBox);
        copy.includeRegionalForms = includeRegionalForms;
        copy.includeStableAlternateForms = includeStableAlternateForms;
        copy.includeVisualGenderDifferences = includeVisualGenderDifferences;
        copy.includeCosmeticAspects = includeCosmeticAspects;
        copy.includeBattleOnlyForms = includeBattleOnlyForms;
        copy.preferShinyRepresentative = preferShinyRepresentative;
        return copy;
    }
}
