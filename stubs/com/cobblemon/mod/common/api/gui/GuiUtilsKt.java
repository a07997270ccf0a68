// Stand-in for Cobblemon's GUI drawing helpers (host): blitting does nothing.
package com.cobblemon.mod.common.api.gui;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

public final class GuiUtilsKt {
    private GuiUtilsKt() {
    }

    /**
     * Draws nothing in this stub, unlike Cobblemon's blitk, which renders the texture.
     */
    public static void blitk(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height, Number width,
        Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset, Number red,
        Number green, Number blue, Number alpha, boolean blend, float scale) {
    }

    public static void blitk$default(class_4587 matrixStack, class_2960 texture, Number x, Number y, Number height,
        Number width, Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset,
        Number red, Number green, Number blue, Number alpha, boolean blend, float scale, int mask, Object marker) {
    }
}
