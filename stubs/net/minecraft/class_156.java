// Stand-in for Minecraft's Util (host).
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    public static String method_646(String type, class_2960 id) {
        // A null id throws here; Minecraft's Util gives type plus ".unregistered_sadface".
        return type + "." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
