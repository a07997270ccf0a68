// Stand-in for JourneyMap's client waypoint store (other mod): the waypoints shown on the map, as a list the
// example prints.
package journeymap.client.waypoint;

import java.util.ArrayList;
import java.util.List;
import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.common.waypoint.Waypoint;

public final class ClientWaypointStore implements IClientAPI {
    public static final List<Waypoint> WAYPOINTS = new ArrayList<>();

    @Override
    public void addWaypoint(String modId, Waypoint waypoint) {
        WAYPOINTS.add(waypoint);
    }

    @Override
    public void removeWaypoint(String modId, Waypoint waypoint) {
        WAYPOINTS.remove(waypoint);
    }
}
