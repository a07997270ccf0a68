/*
 * Turns each waypoint payload into JourneyMap calls. Any waypoint already tracked for the
 * payload's Pokemon UUID is always removed first, and a new one is added only when the payload
 * asks to create. The map is the only record of what was added, so only waypoints added here can
 * be removed later.
 */
package net.brarilia.cobblemonqolsuite.client.journeymap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointFactory;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.minecraft.class_2338;

/**
 * Creates and removes the temporary JourneyMap waypoints of announced Pokemon, one per Pokemon
 * UUID. A second create for the same Pokemon (a rejoin) replaces the first waypoint.
 */
public final class JourneyMapWaypointReceiver {
    /**
     * Holds the waypoint last added for each Pokemon UUID. Entries leave only through handle, so a
     * remove payload for an unknown UUID changes nothing.
     */
    private static final Map<UUID, Waypoint> WAYPOINTS = new HashMap<>();

    private JourneyMapWaypointReceiver() {
    }

    public static void handle(JourneyMapWaypointPayload payload) {
        if (CobblemonQoLJourneyMapPlugin.api == null) {
            return;
        }
        // Removing before the create check lets one call do both: removal when create is false,
        // replacement when it is true.
        Waypoint previous = WAYPOINTS.remove(payload.pokemonId());
        if (previous != null) {
            CobblemonQoLJourneyMapPlugin.api.removeWaypoint("cobblemon_qol_suite", previous);
        }
        if (!payload.create()) {
            return;
        }
        // The new waypoint goes into the map only after JourneyMap has it, so the next payload for
        // this UUID finds and removes it.
        Waypoint waypoint = WaypointFactory.createClientWaypoint("cobblemon_qol_suite", new class_2338(payload.x(), payload.y(), payload.z()),
                payload.name(), payload.dimension(), false);
        waypoint.setColor(payload.color());
        CobblemonQoLJourneyMapPlugin.api.addWaypoint("cobblemon_qol_suite", waypoint);
        WAYPOINTS.put(payload.pokemonId(), waypoint);
    }
}
