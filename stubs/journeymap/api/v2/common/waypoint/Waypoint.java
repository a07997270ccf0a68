// Stand-in for JourneyMap's waypoint (other mod): a name, a position, a dimension and a colour.
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_2338;

public class Waypoint {
    private final String modId;
    private final String name;
    private final class_2338 pos;
    private final String primaryDimension;
    private final boolean persistent;
    private int color = 0xFFFFFF;

    Waypoint(String modId, String name, class_2338 pos, String primaryDimension, boolean persistent) {
        this.modId = modId;
        this.name = name;
        this.pos = pos;
        this.primaryDimension = primaryDimension;
        this.persistent = persistent;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return name + " at " + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + " in " + primaryDimension
                + String.format(" colour #%06X", color) + " (" + modId + (persistent ? "" : ", temporary") + ")";
    }
}
