// Stand-in for Minecraft's TextHandler (host): the style of the character under an x offset.
package net.minecraft;

public class class_5225 {
    public class_2583 method_30876(class_5481 text, int x) {
        class_2583[] found = new class_2583[1];
        int[] left = {0};
        text.accept((index, style, codePoint) -> {
            // Six pixels per character, not Minecraft's glyph widths.
            left[0] += 6;
            if (x < left[0]) {
                found[0] = style;
                return false;
            }
            return true;
        });
        return x < 0 ? null : found[0];
    }
}
