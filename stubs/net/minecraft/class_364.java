// Stand-in for Minecraft's Element (host).
package net.minecraft;

public interface class_364 {
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }
}
