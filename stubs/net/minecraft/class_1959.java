// Stand-in for Minecraft's Biome (host): only the type is used.
package net.minecraft;

public final class class_1959 {
    private class_1959() {
    }
}
