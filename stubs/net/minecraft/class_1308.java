// Stand-in for Minecraft's MobEntity / Mob (host).
package net.minecraft;

public class class_1308 extends class_1309 {
    /** The server AI step (sensing, goals, navigation); the host runs no AI. */
    protected final void method_6023() {
    }
}
