/*
 * After each battle message line renders, hands its pane, the line, the row's position and width,
 * and the mouse state to BattleMessagePaneTextLayout.captureLineHover, when the battle interface
 * setting is on.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleMessagePane.BattleMessageLine.class)
public abstract class BattleMessageLineHoverMixin {
    /**
     * Both shadowed fields are final in the line class, and remap is off because they are
     * Cobblemon names. They give the hook the owning pane and the line being drawn.
     */
    @Shadow(remap = false)
    private @Final BattleMessagePane pane;

    @Shadow(remap = false)
    private @Final class_5481 line;

    /**
     * The isHovered flag and mouse coordinates come straight from the same render call, so the
     * capture matches that frame's hover state. index, rowHeight and partialTick are not passed
     * on.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$captureHoveredStyle(
            class_332 graphics, int index, int rowTop, int rowLeft, int rowWidth, int rowHeight,
            int mouseX, int mouseY, boolean isHovered, float partialTick, CallbackInfo callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;

        BattleMessagePaneTextLayout.captureLineHover(
                pane, graphics, line, rowLeft, rowTop, rowWidth, mouseX, mouseY, isHovered);
    }
}
