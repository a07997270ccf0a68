/*
 * Replaces the options button icon that PCGUI reads during init. Cobblemon's icon is used when the
 * base texture is not replaced; otherwise the icon is transparent while the held-items panel is
 * open, and is this mod's own options icon when it is not.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import net.brarilia.cobblemonqolsuite.client.pc.CobblemonPcBaseTextureSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerHeldItemsClientOverlay;
import net.minecraft.class_2960;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PCGUI.class)
public abstract class PcGuiIconOverrideMixin {

    /**
     * Used when replacement is off; it names Cobblemon's asset path itself rather than reading the
     * redirected field.
     */
    private static final class_2960 COBBLEMON_OPTIONS_ICON =
            class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_options.png");

    /**
     * Same path as Cobblemon's icon under this mod's namespace, so with replacement on the mod's
     * own asset is loaded.
     */
    private static final class_2960 CUSTOM_OPTIONS_ICON =
            class_2960.method_60655("cobblemon_qol_suite", "textures/gui/pc/pc_icon_options.png");

    /**
     * The icon is chosen when init runs, so a later change to the held-items panel shows only
     * after the next init; require = 0 keeps the mixin from failing when no matching read exists.
     */
    @Redirect(
            method = "init",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/cobblemon/mod/common/client/gui/pc/PCGUI;buttonOptionsResource:Lnet/minecraft/resources/ResourceLocation;",
                    opcode = Opcodes.GETSTATIC
            ),
            require = 0
    )
    private class_2960 cobblemonQolSuite$replaceOptionsIcon() {
        if (!CobblemonPcBaseTextureSettings.shouldReplaceBaseTexture()) {
            return COBBLEMON_OPTIONS_ICON;
        }

        // While the held-items panel is open, the options icon is fully transparent, like the filter icon.
        return PcOrganizerHeldItemsClientOverlay.isOpen()
                ? CobblemonPcBaseTextureSettings.TRANSPARENT_TEXTURE
                : CUSTOM_OPTIONS_ICON;
    }
}
