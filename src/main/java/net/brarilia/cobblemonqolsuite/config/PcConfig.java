/*
 * Holds client preferences for the PC screen, its tooltips, the breeding egg overlay and Jade
 * tooltips as public fields in nested groups, with every default set by field initializers.
 * createDefault returns a fresh instance. sanitize repairs an instance in place: it replaces any
 * null group with a default one, bounds the offsets through clamp, and resets a null type display
 * mode to TEXT. It then returns the same object, so callers can chain it. Code reading these
 * fields can count on non-null groups only after sanitize has run.
 */
package net.brarilia.cobblemonqolsuite.config;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;

/**
 * Client PC UI, tooltip and egg-overlay preferences, stored in client/pc.json.
 */
public class PcConfig {
    public boolean showDexNumberInTooltip = true;
    /**
     * Each group is a mutable object owned by this config, and sanitize keeps an existing group
     * object rather than replacing it.
     */
    public Organizer organizer = new Organizer();
    public NativeFrame nativeFrame = new NativeFrame();
    public Tooltips tooltips = new Tooltips();
    public BreedingEggTooltips breedingEggTooltips = new BreedingEggTooltips();
    public JadeTooltips jadeTooltips = new JadeTooltips();

    public static PcConfig createDefault() {
        return new PcConfig();
    }

    public PcConfig sanitize() {
        // Null groups are replaced before anything else, because the clamps below read fields
        // through each group and would throw on a null one.
        organizer = organizer == null ? new Organizer() : organizer;
        nativeFrame = nativeFrame == null ? new NativeFrame() : nativeFrame;
        tooltips = tooltips == null ? new Tooltips() : tooltips;
        breedingEggTooltips = breedingEggTooltips == null ? new BreedingEggTooltips() : breedingEggTooltips;
        jadeTooltips = jadeTooltips == null ? new JadeTooltips() : jadeTooltips;
        // Organizer button offsets are bounded to -256..256 on each axis, so a stored 300 becomes
        // 256.
        organizer.buttonOffsetX = clamp(organizer.buttonOffsetX, -256, 256);
        organizer.buttonOffsetY = clamp(organizer.buttonOffsetY, -256, 256);
        // The PC base texture offset is kept within -100..100, and unlike the egg overlay position
        // it may be negative.
        nativeFrame.pcBaseTextureOffsetY = clamp(nativeFrame.pcBaseTextureOffsetY, -100, 100);
        // Egg overlay coordinates may not go negative: -5 becomes 0 and 5000 becomes 4096.
        breedingEggTooltips.eggOverlayX = clamp(breedingEggTooltips.eggOverlayX, 0, 4096);
        breedingEggTooltips.eggOverlayY = clamp(breedingEggTooltips.eggOverlayY, 0, 4096);
        // The enum field is the only non-group reference here that can be null, so it is reset to
        // TEXT, matching its initializer.
        if (jadeTooltips.typeDisplayMode == null) {
            jadeTooltips.typeDisplayMode = JadeTypeDisplayMode.TEXT;
        }
        return this;
    }

    /**
     * How Pokemon types are shown in Jade tooltips.
     */
    public enum JadeTypeDisplayMode {
        TEXT,
        ICONS,
        TEXT_AND_ICONS
    }

    public static class Organizer {
        /** When true the organizer screen shows sorting only. */
        public boolean sortFocusMode = false;
        public boolean multiSelectionEnabled = true;
        public int buttonOffsetX = 0;
        public int buttonOffsetY = 0;
    }

    public static class NativeFrame {
        public int pcBaseTextureOffsetY = 0;
    }

    public static class Tooltips {
        public boolean enabled = true;
        public boolean showNameOnHover = true;
        public boolean showDetailsWithShift = true;
        public boolean ivs = true;
        public boolean ability = true;
        public boolean nature = true;
        public boolean originalTrainer = true;
        public boolean form = true;
        public boolean friendship = true;
        public boolean rideStyles = true;
        public boolean marks = true;
        public boolean eggHatchProgress = true;
    }

    public static class BreedingEggTooltips {
        public boolean enabled = true;
        public boolean showIvSummary = true;
        public boolean showEncryptedWarning = true;
        public boolean showPartyOverlayProgress = true;
        public boolean showEggOverlayHoverSummary = true;
        public boolean showTypeTextureOnEggOverlay = true;
        public int eggOverlayX = 0;
        public int eggOverlayY = 0;
    }

    public static class JadeTooltips {
        public boolean enabled = true;
        public boolean showPokedexStatus = true;
        public boolean showShiftHint = true;
        public boolean level = true;
        public boolean types = true;
        /**
         * One of TEXT, ICONS or TEXT_AND_ICONS, and TEXT is the default both here and in sanitize.
         */
        public JadeTypeDisplayMode typeDisplayMode = JadeTypeDisplayMode.TEXT;
        public boolean coloredTypes = true;
        public boolean form = true;
        public boolean size = true;
        public boolean ivs = true;
        public boolean ability = true;
        public boolean nature = true;
        public boolean heldItem = true;
        public boolean friendship = true;
        public boolean fullness = true;
        public boolean rideable = true;
        public boolean mark = true;
        public boolean eggGroups = true;
        /**
         * This flag and revealEncounteredEvYield are the only Jade options that are off by
         * default.
         */
        public boolean revealEncounteredEggGroups = false;
        public boolean evYield = true;
        public boolean revealEncounteredEvYield = false;
    }
}
