// Stand-in for Minecraft's RegistryKey (host).
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {
    public static <T> class_5321<T> of(class_2960 id) {
        return new class_5321<>(id);
    }
}
