/*
 * Changes the icon texture that FilterWidget reads in renderWidget: a transparent texture when
 * CobblemonPcBaseTextureSettings says the base texture is replaced, otherwise Cobblemon's own
 * filter icon.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.FilterWidget;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.minecraft.class_2960;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FilterWidget.class)
public abstract class FilterWidgetIconMixin {

    /**
     * Used when replacement is off; it names Cobblemon's filter icon path itself rather than
     * reading the redirected static field.
     */
    private static final class_2960 COBBLEMON_FILTER_ICON =
            class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_filter.png");

    /**
     * require = 0 lets the mixin apply without error when no matching static read is found, which
     * leaves the original icon.
     */
    @Redirect(
            method = "renderWidget",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/cobblemon/mod/common/client/gui/pc/FilterWidget;iconFilterResource:Lnet/minecraft/resources/ResourceLocation;",
                    opcode = Opcodes.GETSTATIC
            ),
            require = 0
    )
    private class_2960 cobblemonQolSuite$hideFilterIcon() {
        // Checked on every render, so the icon follows the setting without the widget being
        // rebuilt.
        return CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()
                ? CobblemonPcBaseTextureSettings.TRANSPARENT_TEXTURE
                : COBBLEMON_FILTER_ICON;
    }
}
