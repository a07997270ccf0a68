// Stand-in for Minecraft's TextContent (host).
package net.minecraft;

public interface class_7417 {
    class_7417 field_39004 = new class_7417() {
    };
}
