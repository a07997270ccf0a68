// Stand-in for Minecraft's LivingEntity (host).
package net.minecraft;

public class class_1309 extends class_1297 {
    /**
     * Dead here means removed with field_26998, while Minecraft's LivingEntity counts health at or
     * below zero.
     */
    public boolean method_29504() {
        return method_35049() == class_5529.field_26998;
    }
}
