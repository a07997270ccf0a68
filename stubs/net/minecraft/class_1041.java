// Stand-in for Minecraft's Window (host): a scaled GUI size, a scale factor and a GLFW handle.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed here, unlike Minecraft, where these follow the live window.
     */
    private int scaledWidth = 480;
    private int scaledHeight = 270;
    private double scaleFactor = 2.0D;
    private long handle;

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    public double method_4495() {
        return scaleFactor;
    }

    public long method_4490() {
        return handle;
    }
}
