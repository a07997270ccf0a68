/*
 * An immutable snapshot of everything one announcement shows about a Pokemon. capturedBy derives a
 * capture announcement from a spawn snapshot. The helpers check for a nearest player and format
 * the coordinates in two styles.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_2960;

/**
 * Everything one announcement says about a Pokemon. capturedByPlayerName is null for a spawn and
 * the capturer's name for a capture.
 */
public record SpawnNotificationContext(
        SpawnNotificationProfile profile,
        String speciesId,
        String pokemonName,
        Integer nationalDexNumber,
        String biomeName,
        Integer level,
        String ivSummary,
        String evSummary,
        String natureName,
        String abilityName,
        String genderName,
        String nearestPlayerName,
        class_2960 dimensionId,
        String dimensionName,
        int x,
        int y,
        int z,
        long gameTime,
        String capturedByPlayerName
) {
    /**
     * Every field is copied except gameTime and capturedByPlayerName, which take the arguments.
     * Location, stats and nearest player stay as they were recorded at the spawn.
     */
    public SpawnNotificationContext capturedBy(String playerName, long gameTime) {
        return new SpawnNotificationContext(profile, speciesId, pokemonName, nationalDexNumber, biomeName, level, ivSummary, evSummary,
                natureName, abilityName, genderName, nearestPlayerName, dimensionId, dimensionName, x, y, z, gameTime, playerName);
    }

    /**
     * A blank name counts as no nearest player, the same as null.
     */
    public boolean hasNearestPlayer() {
        return nearestPlayerName != null && !nearestPlayerName.isBlank();
    }

    /**
     * For x=10, y=64, z=-20 this gives "X: 10, Y: 64, Z: -20", while coordinatesCompact gives "10,
     * 64, -20".
     */
    public String coordinatesDetailed() {
        return "X: " + x + ", Y: " + y + ", Z: " + z;
    }

    public String coordinatesCompact() {
        return x + ", " + y + ", " + z;
    }
}
