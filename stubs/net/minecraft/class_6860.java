// Stand-in for Minecraft's LifecycledResourceManager (host): only the type is used.
package net.minecraft;

public interface class_6860 {
}
