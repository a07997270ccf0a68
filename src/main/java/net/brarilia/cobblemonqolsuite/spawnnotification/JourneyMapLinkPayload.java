/*
 * An immutable carrier for one waypoint's chat text, hover fields and RGB colour, with an optional
 * Pokemon UUID.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.util.UUID;

/**
 * One waypoint as the chat link, the location hover and the waypoint payload see it. waypoint is
 * JourneyMap's chat form "[name:..,x:..,y:..,z:..,dim:ns:path]", empty for captures. color is RGB.
 */
public record JourneyMapLinkPayload(
        String waypoint,
        String name,
        String biomeName,
        String dimensionName,
        String coordinates,
        int color,
        UUID pokemonId
) {
    /**
     * This six-argument form leaves pokemonId null, for callers that build a link without tying it
     * to a Pokemon.
     */
    public JourneyMapLinkPayload(String waypoint, String name, String biomeName, String dimensionName, String coordinates, int color) {
        this(waypoint, name, biomeName, dimensionName, coordinates, color, null);
    }
}
