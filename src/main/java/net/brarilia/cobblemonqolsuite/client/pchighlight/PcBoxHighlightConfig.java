/*
 * Holds the PC box highlight switches, glow opacity, IV threshold and four highlight colors as
 * plain fields that Gson fills. sanitize repairs them in place after loading. The ColorRgb getters
 * turn the stored text into packed RGB ints and fall back to the built-in default for each color.
 */
package net.brarilia.cobblemonqolsuite.client.pchighlight;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;

import java.util.Locale;

/**
 * Client PC box highlight settings, stored in client/pc_box_highlights.json. Colors are kept as
 * "#RRGGBB" text.
 */
public class PcBoxHighlightConfig {
    public boolean enabled = true;
    public double glowOpacity = 0.6D;
    public int highIvThreshold = 5;
    public boolean showShiny = true;
    public boolean showAlpha = true;
    public boolean showHighIv = true;
    public boolean showRadiant = true;
    public boolean showHiddenAbility = true;
    public boolean showSpecialSpecies = true;
    public Colors colors = new Colors();

    public static PcBoxHighlightConfig createDefault() {
        return new PcBoxHighlightConfig();
    }

    /**
     * Clamps the numbers and replaces unreadable colors with the defaults, in place.
     */
    public PcBoxHighlightConfig sanitize() {
        glowOpacity = clamp(glowOpacity, 0.0D, 1.0D);
        // Example: 0 becomes 1 and 9 becomes 6.
        highIvThreshold = clamp(highIvThreshold, 1, 6);
        // Rebuilds the group when the JSON set colors to null.
        colors = colors == null ? new Colors() : colors;
        Colors defaults = new Colors();
        // Parsing and then formatting normalizes the text: "ff5555" or " #ff5555 " is stored as
        // "#FF5555", while unreadable text becomes that color's default.
        colors.highIv = formatHexColor(parseColor(colors.highIv, defaults.highIv));
        colors.alpha = formatHexColor(parseColor(colors.alpha, defaults.alpha));
        colors.radiant = formatHexColor(parseColor(colors.radiant, defaults.radiant));
        colors.hiddenAbility = formatHexColor(parseColor(colors.hiddenAbility, defaults.hiddenAbility));
        return this;
    }

    public int highIvColorRgb() {
        // The text is parsed on every call, so a color that never went through sanitize still
        // gives a usable value.
        return parseColor(colors.highIv, new Colors().highIv);
    }

    public int alphaColorRgb() {
        return parseColor(colors.alpha, new Colors().alpha);
    }

    public int radiantColorRgb() {
        return parseColor(colors.radiant, new Colors().radiant);
    }

    public int hiddenAbilityColorRgb() {
        return parseColor(colors.hiddenAbility, new Colors().hiddenAbility);
    }

    /**
     * 0x36E7FF becomes "#36E7FF"; bits above the 24 color bits are dropped.
     */
    public static String formatHexColor(int rgb) {
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    private static int parseColor(String value, String fallback) {
        // Null is handled like unreadable text and gives the fallback.
        String digits = value == null ? "" : value.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        // Exactly six hex digits are accepted, so shorter forms or eight digits with alpha fall
        // back.
        if (!digits.matches("[0-9a-fA-F]{6}")) {
            // Fallbacks are always the "#RRGGBB" defaults, so dropping the first character leaves
            // six hex digits.
            return Integer.parseInt(fallback.substring(1), 16);
        }
        return Integer.parseInt(digits, 16);
    }

    public static class Colors {
        public String highIv = "#55FF55";
        public String alpha = "#FF5555";
        public String radiant = "#FFAA00";
        public String hiddenAbility = "#55FFFF";
    }
}
