/*
 * Turns a translation key into display text, falling back to a readable form of the raw id;
 * resolve just flattens the component that resolveComponent builds into a String.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_2561;

/**
 * Cobblemon's lang keys for natures and abilities, with the title-cased id as fallback.
 */
public final class CobblemonLangResolver {
    private CobblemonLangResolver() {
    }

    public static String resolve(String translationKey, String fallback) {
        return resolveComponent(translationKey, fallback).getString();
    }

    public static class_2561 resolveComponent(String translationKey, String fallback) {
        String readableFallback = SpawnNotificationFormatting.toTitleCase(fallback);
        // A null or blank key skips the lookup and uses the title-cased fallback alone. The
        // fallback is title-cased before this check so both branches share it.
        if (translationKey == null || translationKey.isBlank()) {
            return class_2561.method_43470(readableFallback);
        }
        return class_2561.method_48321(translationKey, readableFallback);
    }
}
