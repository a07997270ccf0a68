// Stand-in for Minecraft's RenderTickCounter (host).
package net.minecraft;

public interface class_9779 {
}
