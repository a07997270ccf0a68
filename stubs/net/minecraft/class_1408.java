// Stand-in for Minecraft's EntityNavigation / PathNavigation (host).
package net.minecraft;

public class class_1408 {
    /** The host moves no entity along a path, so navigation is always idle. */
    public boolean method_6357() {
        return true;
    }
}
