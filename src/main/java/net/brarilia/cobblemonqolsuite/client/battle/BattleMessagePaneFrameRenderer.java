/*
 * Tiles the texture into up to three row bands and three column bands, and copies each region at
 * its own size, so no part is stretched.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import net.minecraft.class_2960;
import net.minecraft.class_4587;

/**
 * Draws Cobblemon's battle log frame at any size: the 8-pixel corners as they are, the edges and
 * the middle repeated from the texture's middle part.
 */
public final class BattleMessagePaneFrameRenderer {
    private static final int CORNER = 8;
    private static final int TEXTURE_WIDTH = 169;
    private static final int COLLAPSED_TEXTURE_HEIGHT = 55;
    private static final int EXPANDED_TEXTURE_HEIGHT = 101;

    private BattleMessagePaneFrameRenderer() {
    }

    /**
     * The texture height is chosen from the name: battle_log_expanded.png is 169x101,
     * battle_log.png 169x55.
     */
    public static void render(class_4587 pose, class_2960 texture, int x, int y, int width, int height, float opacity) {
        if (texture == null || width <= 0 || height <= 0) {
            return;
        }
        int textureHeight = texture.method_12832().contains("expanded") ? EXPANDED_TEXTURE_HEIGHT : COLLAPSED_TEXTURE_HEIGHT;
        // The corner shrinks for small panes; for example, a pane 10 wide and 12 high uses a
        // corner of 5.
        int corner = Math.min(CORNER, Math.min(width, height) / 2);
        for (int top = 0; top < height; ) {
            // Traced for height 60 with the collapsed texture: a top row of 8 at v 0, a middle row
            // of 39 (at most 55-16) at v 8, a second middle row of 5, then a bottom row of 8 at v
            // 47 (55-8).
            int v = top < corner ? top : top >= height - corner ? textureHeight - (height - top) : corner;
            int rowHeight = top < corner ? corner - top
                : top >= height - corner ? height - top
                : Math.min(height - corner - top, textureHeight - 2 * CORNER);
            for (int left = 0; left < width; ) {
                int u = left < corner ? left : left >= width - corner ? TEXTURE_WIDTH - (width - left) : corner;
                int columnWidth = left < corner ? corner - left
                    : left >= width - corner ? width - left
                    : Math.min(width - corner - left, TEXTURE_WIDTH - 2 * CORNER);
                // Height comes before width in this call, and the drawn size equals the source
                // region, so every piece is copied 1:1.
                GuiUtilsKt.blitk(pose, texture, x + left, y + top, rowHeight, columnWidth, u, v,
                    TEXTURE_WIDTH, textureHeight, 0, 1, 1, 1, opacity, true, 1F);
                left += columnWidth;
            }
            top += rowHeight;
        }
    }
}
