/*
 * Receives the JourneyMap client API through initialize and keeps it in a static field that
 * JourneyMapWaypointReceiver checks before any waypoint call.
 */
package net.brarilia.cobblemonqolsuite.client.journeymap;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;

/**
 * JourneyMap finds this plugin through the "journeymap" entrypoint and hands it its API. Without
 * JourneyMap the API stays null and waypoint payloads are ignored.
 */
public class CobblemonQoLJourneyMapPlugin implements IClientPlugin {
    static IClientAPI api;

    @Override
    public void initialize(IClientAPI jmClientApi) {
        api = jmClientApi;
    }

    @Override
    public String getModId() {
        // This is also the namespace under which JourneyMapWaypointReceiver adds and removes its
        // waypoints.
        return "cobblemon_qol_suite";
    }
}
