// Stand-in for JourneyMap's waypoint factory (other mod).
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_2338;

public final class WaypointFactory {
    private WaypointFactory() {
    }

    public static Waypoint createClientWaypoint(String modId, class_2338 pos, String name, String primaryDimension, boolean persistent) {
        return new Waypoint(modId, name, pos, primaryDimension, persistent);
    }
}
