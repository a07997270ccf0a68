// Stand-in for Minecraft's Mouse (host): the cursor position in window pixels.
package net.minecraft;

public class class_312 {
    private double x;
    private double y;

    public double method_1603() {
        // Always 0 here, unlike Minecraft, which tracks the cursor.
        return x;
    }

    public double method_1604() {
        return y;
    }
}
