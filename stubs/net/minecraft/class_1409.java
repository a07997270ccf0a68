// Stand-in for Minecraft's MobNavigation / GroundPathNavigation (host).
package net.minecraft;

public class class_1409 extends class_1408 {
}
