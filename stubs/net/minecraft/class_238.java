// Stand-in for Minecraft's Box / AABB (host).
package net.minecraft;

public class class_238 {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** Used by the host's level to find the entities in a box. */
    public boolean contains(class_243 pos) {
        // Both ends of each axis count as inside here, while Minecraft's Box excludes the max
        // side, so a point exactly at maxX is outside there.
        return pos.field_1352 >= minX && pos.field_1352 <= maxX && pos.field_1351 >= minY && pos.field_1351 <= maxY
                && pos.field_1350 >= minZ && pos.field_1350 <= maxZ;
    }
}
