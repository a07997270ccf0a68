/*
 * Lists the categories a notification can fall under. Each constant carries an id for its
 * translation key, a style key for the colour lookup, and a plain English label that serves as the
 * translation fallback.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

/**
 * The id names the label key text.cobblemon_qol_suite.category.<id>, the style key names the
 * colour entry in the rarity and waypoint palettes, and the label is the plain English word.
 */
public enum SpawnNotificationCategory {
    /**
     * NONE reuses the special style key, so it still gets a colour. Its empty label adds no word
     * to a combined label, because combinedCategoryLabel trims the result.
     */
    NONE("none", "special", ""),
    SPECIAL("special", "special", "Special"),
    SHINY("shiny", "shiny", "Shiny"),
    ALPHA("alpha", "alpha", "Alpha"),
    LEGENDARY("legendary", "legendary", "Legendary"),
    MYTHICAL("mythical", "mythical", "Mythical"),
    /**
     * The style key is camel case to match the ultraBeast colour fields, while the id keeps the
     * underscore for the translation key.
     */
    ULTRA_BEAST("ultra_beast", "ultraBeast", "Ultra Beast"),
    PARADOX("paradox", "paradox", "Paradox"),
    STARTER("starter", "starter", "Starter");

    private final String id;
    private final String styleKey;
    private final String label;

    SpawnNotificationCategory(String id, String styleKey, String label) {
        this.id = id;
        this.styleKey = styleKey;
        this.label = label;
    }

    public String id() {
        return id;
    }

    public String styleKey() {
        return styleKey;
    }

    public String label() {
        return label;
    }

    public String translationKey() {
        return "text.cobblemon_qol_suite.category." + id;
    }
}
