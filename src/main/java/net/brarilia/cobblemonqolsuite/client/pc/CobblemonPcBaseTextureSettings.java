/*
 * Decides whether Cobblemon's PC base texture is swapped out and names the mod's transparent
 * texture that replaces it.
 */
package net.brarilia.cobblemonqolsuite.client.pc;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2960;

public final class CobblemonPcBaseTextureSettings {
    /**
     * Lives in the cobblemon_qol_suite namespace.
     */
    public static final class_2960 TRANSPARENT_TEXTURE =
        class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/transparent.png");

    private CobblemonPcBaseTextureSettings() {
    }

    /**
     * Cobblemon's PC base texture is replaced while it is drawn shifted by the native frame offset,
     * so the icons that Cobblemon draws at fixed spots are swapped for the mod's own or hidden.
     */
    public static boolean shouldReplaceBaseTexture() {
        // A missing pc or nativeFrame group counts as no offset, so Cobblemon's texture is
        // replaced only when an offset other than zero is configured.
        return CobblemonQoLConfig.pc != null
            && CobblemonQoLConfig.pc.nativeFrame != null
            && CobblemonQoLConfig.pc.nativeFrame.pcBaseTextureOffsetY != 0;
    }
}
