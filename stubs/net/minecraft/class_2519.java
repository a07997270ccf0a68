// Stand-in for Minecraft's NbtString (host).
package net.minecraft;

public record class_2519(String method_10714) implements class_2520 {

    @Override
    public byte method_10711() {
        return 8;
    }
}
