/*
 * Hooks Cobblemon's battle screen to draw extra info panels after it renders and to route mouse
 * clicks and drags on its message pane to the suite's layout helpers. Every hook except the close
 * hook is gated by the battle interface setting. A click first tries clickLatest and, if that does
 * not consume it, starts a pane interaction. Drags then go to BattleMessagePaneLayout.drag until
 * onClose finishes the interaction.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePartyPreviewRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonInfoPanelRenderer;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BattleGUI.class)
public abstract class BattleGUIMessagePaneMixin {
    /**
     * Mirrors the screen's private message pane; remap is off because the name belongs to
     * Cobblemon rather than to the game.
     */
    @Shadow(remap = false)
    private BattleMessagePane messagePane;

    /**
     * Injected at TAIL so both panels are drawn after the screen's own rendering and appear over
     * it.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$renderPokemonInfoPanel(
            class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;
        BattlePokemonInfoPanelRenderer.render(graphics);
        BattlePartyPreviewRenderer.render(graphics);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$beginBattleMessagePaneInteraction(
            double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;
        // When clickLatest consumes the click, setting the return value to true cancels the
        // screen's own handling. Otherwise the interaction begins and the original mouseClicked
        // still runs.
        if (messagePane != null
                && BattleMessagePaneTextLayout.clickLatest(messagePane, mouseX, mouseY, button)) {
            callbackInfo.setReturnValue(true);
        } else if (messagePane != null) {
            BattleMessagePaneLayout.beginInteraction(messagePane, mouseX, mouseY, button);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$dragBattleMessagePane(
            double mouseX, double mouseY, int button, double deltaX, double deltaY,
            CallbackInfoReturnable<Boolean> callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;
        // A drag that the layout claims returns true and skips the screen's own drag handling;
        // otherwise the original handler runs.
        if (BattleMessagePaneLayout.drag(messagePane, button, mouseX, mouseY)) {
            callbackInfo.setReturnValue(true);
        }
    }

    /**
     * Not gated by the setting, so an interaction begun while the setting was on is still finished
     * if it is turned off before the screen closes.
     */
    @Inject(method = "onClose", at = @At("TAIL"))
    private void cobblemonQolSuite$finishBattleMessagePaneInteraction(CallbackInfo callbackInfo) {
        BattleMessagePaneLayout.finishInteraction();
    }
}
