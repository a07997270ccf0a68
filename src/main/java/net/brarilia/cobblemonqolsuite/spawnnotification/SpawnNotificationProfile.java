/*
 * Classifies one Pokemon for notifications with a primary category, a matched category, shiny and
 * alpha flags, and a whitelist flag. cooldownKey derives the duplicate-suppression key from these,
 * and styleKey derives the palette key.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

public record SpawnNotificationProfile(
        SpawnNotificationCategory primaryCategory,
        SpawnNotificationCategory matchedCategory,
        boolean shiny,
        boolean alpha,
        boolean whitelisted
) {
    /**
     * Shiny and alpha flags first, then the primary category, each once. Example: a shiny alpha
     * legendary gives "shiny+alpha+legendary"; a plain shiny gives "shiny".
     */
    public String cooldownKey() {
        StringBuilder key = new StringBuilder();
        if (shiny && primaryCategory != SpawnNotificationCategory.SHINY) {
            key.append("shiny+");
        }
        if (alpha && primaryCategory != SpawnNotificationCategory.ALPHA) {
            key.append("alpha+");
        }
        return key.append(primaryCategory.id()).toString();
    }

    /**
     * The palette is looked up by primary category only, so a shiny whose primary category is
     * LEGENDARY takes the legendary colour.
     */
    public String styleKey() {
        return primaryCategory.styleKey();
    }
}
