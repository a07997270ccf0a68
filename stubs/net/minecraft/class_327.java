// Stand-in for Minecraft's TextRenderer (host): six pixels a character, wrapping at spaces, nothing drawn.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    /**
     * Every character counts six pixels here, while Minecraft adds up each glyph's own advance
     * width.
     */
    public int method_1727(String text) {
        return text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        int[] count = {0};
        text.accept((index, style, codePoint) -> ++count[0] > 0);
        return count[0] * 6;
    }

    /** Wraps at spaces (or mid-word when a word is too long) so each line is at most width wide. */
    public java.util.List<class_5481> method_1728(class_2561 text, int width) {
        java.util.List<int[]> chars = new java.util.ArrayList<>();
        java.util.List<class_2583> styles = new java.util.ArrayList<>();
        collect(text, class_2583.field_24360, chars, styles);
        int perLine = Math.max(1, width / 6);
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int end = Math.min(chars.size(), start + perLine);
            for (int i = end; end < chars.size() && i > start; i--) {
                if (chars.get(i)[0] == ' ') {
                    end = i;
                    break;
                }
            }
            int from = start;
            int to = end;
            lines.add(visitor -> {
                for (int i = from; i < to; i++) {
                    if (!visitor.accept(i - from, styles.get(i), chars.get(i)[0])) {
                        return false;
                    }
                }
                return true;
            });
            start = end;
            while (start < chars.size() && chars.get(start)[0] == ' ') {
                start++;
            }
        }
        return lines;
    }

    public class_5225 method_27527() {
        return new class_5225();
    }

    /**
     * Nothing is drawn, unlike Minecraft, which queues the glyphs into the buffers; only the end x
     * is returned.
     */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f pose,
        class_4597 buffers, class_6415 mode, int background, int light) {
        return (int) x + method_27525(text);
    }

    private static void collect(class_2561 text, class_2583 parent, java.util.List<int[]> chars, java.util.List<class_2583> styles) {
        java.util.List<class_2561> siblings = text instanceof class_5250 mutable ? mutable.getSiblings() : java.util.List.of();
        String all = text.getString();
        int siblingLength = siblings.stream().mapToInt(sibling -> sibling.getString().length()).sum();
        class_2583 style = text.method_10866().fillWith(parent);
        all.substring(0, all.length() - siblingLength).codePoints().forEach(codePoint -> {
            chars.add(new int[] {codePoint});
            styles.add(style);
        });
        siblings.forEach(sibling -> collect(sibling, style, chars, styles));
    }

    public enum class_6415 {
        field_33993
    }
}
