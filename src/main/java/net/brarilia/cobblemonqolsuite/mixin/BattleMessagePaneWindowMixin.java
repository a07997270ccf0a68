/*
 * Reworks Cobblemon's battle message pane, while the battle interface setting is on, so that its
 * position, size, frame, row width and toggle hit areas come from BattleMessagePaneLayout and the
 * pane's own method_25368() and method_25364() instead of fixed constants. The constructor hook
 * stores the message queue and attaches BattleMessagePaneTextLayout. Each correctSize then derives
 * the extra height beyond 46, resolves geometry and applies it through method_55444, marks the
 * layout ready and reflows the text. Once ready, getAppropriateY returns the resolved y, and the
 * constant overrides in renderWidget and mouseClicked scale with the pane. Every hook checks the
 * config on each call and keeps the original behavior when it is off.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneFrameRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BattleMessagePane.class)
public abstract class BattleMessagePaneWindowMixin {

    /**
     * Set only by the constructor hook, and only with the interface on; otherwise it stays null
     * and correctSize skips the reflow.
     */
    @Unique
    private ClientBattleMessageQueue cobblemonQolSuite$messageQueue;
    /**
     * False until correctSize has applied geometry with the interface on; until then
     * getAppropriateY keeps its original result.
     */
    @Unique
    private boolean cobblemonQolSuite$layoutReady;
    /**
     * Cached by correctSize so that getAppropriateY resolves the same geometry without deriving
     * the extra height again.
     */
    @Unique
    private int cobblemonQolSuite$expandedExtra;

    /**
     * Read on every call rather than cached, so a config change takes effect at the next hook
     * invocation.
     */
    @Unique
    private boolean cobblemonQolSuite$isBattleInterfaceEnabled() {
        return CobblemonQoLConfig.isBattleInterfaceEnabled();
    }

    /**
     * Runs after the original constructor, so BattleMessagePaneTextLayout.attach receives a fully
     * built pane; with the interface off nothing is stored or attached.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$rememberMessageQueue(ClientBattleMessageQueue messageQueue, CallbackInfo ci) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        this.cobblemonQolSuite$messageQueue = messageQueue;
        BattleMessagePaneTextLayout.attach(messageQueue, (BattleMessagePane) (Object) this);
    }

    @Inject(method = "correctSize", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$applyStoredLayout(CallbackInfo ci) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        // Height beyond 46, clamped at zero: a method_25364() of 92 gives 46, while any value of
        // 46 or less gives 0.
        int expandedExtra = Math.max(0, self.method_25364() - 46);
        cobblemonQolSuite$expandedExtra = expandedExtra;

        class_310 minecraft = class_310.method_1551();
        // The pane gets the resolved inner width and the content height plus the extra, shifted
        // down by MOVE_HANDLE_HEIGHT; the frame is drawn at getAppropriateY, which returns
        // geometry.y() without that shift.
        BattleMessagePaneLayout.Geometry geometry =
                BattleMessagePaneLayout.resolve(
                        minecraft.method_22683().method_4486(),
                        minecraft.method_22683().method_4502(),
                        expandedExtra
                );

        ((class_350) (Object) this).method_55444(
                geometry.innerWidth(),
                geometry.contentHeight() + expandedExtra,
                geometry.x(),
                geometry.y() + BattleMessagePaneLayout.MOVE_HANDLE_HEIGHT
        );
        // From here on getAppropriateY returns the resolved y; before the first correctSize it
        // keeps the original value.
        cobblemonQolSuite$layoutReady = true;
        // Null when the pane was built with the interface off; then no text layout was attached
        // and nothing is reflowed.
        if (cobblemonQolSuite$messageQueue != null) {
            BattleMessagePaneTextLayout.reflowIfNeeded(self, cobblemonQolSuite$messageQueue);
        }
    }

    /**
     * Resolves the geometry again on every call from the current method_22683() values and the
     * cached extra, so y follows them without correctSize running again.
     */
    @Inject(method = "getAppropriateY", at = @At("RETURN"), cancellable = true, remap = false)
    private void cobblemonQolSuite$useStoredY(CallbackInfoReturnable<Integer> cir) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled() || !cobblemonQolSuite$layoutReady) {
            return;
        }

        class_310 minecraft = class_310.method_1551();
        cir.setReturnValue(BattleMessagePaneLayout.resolve(
                minecraft.method_22683().method_4486(),
                minecraft.method_22683().method_4502(),
                cobblemonQolSuite$expandedExtra
        ).y());
    }

    @Inject(method = "getRowWidth", at = @At("RETURN"), cancellable = true)
    private void cobblemonQolSuite$resizeMessageRows(CallbackInfoReturnable<Integer> cir) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        // Rows are 7 narrower than method_25368(), floored at 1 so a tiny pane never gives zero or
        // negative width; a width of 200 gives 193.
        cir.setReturnValue(Math.max(1, self.method_25368() - 7));
    }

    @Inject(method = "getScrollbarPosition", at = @At("RETURN"), cancellable = true)
    private void cobblemonQolSuite$moveScrollbarWithWidth(CallbackInfoReturnable<Integer> cir) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        // A method_46426() of 10 with a width of 200 puts the scrollbar at 211, one past their
        // sum.
        cir.setReturnValue(self.method_46426() + self.method_25368() + 1);
    }

    /**
     * Swaps the 146 in renderSelection for the same rule as getRowWidth, so the highlight is as
     * wide as the rows.
     */
    @ModifyConstant(method = "renderSelection", constant = @Constant(intValue = 146))
    private int cobblemonQolSuite$resizeRowHighlight(int original) {
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? Math.max(1, ((BattleMessagePane) (Object) this).method_25368() - 7)
                : original;
    }

    /**
     * Runs after the original drawing, so the latest button and the tooltip appear on top; pointer
     * state is updated before both are drawn.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void cobblemonQolSuite$handlePointerInput(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci
    ) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        BattleMessagePaneLayout.handlePointerState(self, mouseX, mouseY);
        BattleMessagePaneTextLayout.renderLatestButton(self, guiGraphics);
        BattleMessagePaneTextLayout.renderHoveredTooltip(self, guiGraphics, mouseX, mouseY);
    }

    /**
     * Runs before any of the original drawing and before the TAIL hook's renderHoveredTooltip in
     * the same frame.
     */
    @Inject(method = "renderWidget", at = @At("HEAD"))
    private void cobblemonQolSuite$beginHoverFrame(
            class_332 guiGraphics,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci
    ) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePaneTextLayout.beginHoverFrame((BattleMessagePane) (Object) this);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$ignoreTurnDividerClicks(
            double mouseX,
            double mouseY,
            int button,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        // A left click (button 0) on a turn divider clears the selection with method_25313(null)
        // and returns false, cancelling the original handler; other buttons and positions fall
        // through.
        if (button == 0 && BattleMessagePaneTextLayout.isTurnDividerAt(self, mouseX, mouseY)) {
            self.method_25313(null);
            cir.setReturnValue(false);
        }
    }

    // renderWidget draws a fixed 169x55 collapsed and 169x101 expanded frame. Match the pane width.
    @ModifyConstant(method = "renderWidget", constant = @Constant(intValue = 169))
    private int cobblemonQolSuite$frameWidth(int original) {
        // Width plus 16; a pane 153 wide gives back the original 169.
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25368() + 16
                : original;
    }

    @ModifyConstant(method = "renderWidget", constant = @Constant(intValue = 55))
    private int cobblemonQolSuite$collapsedFrameHeight(int original) {
        // Both frame heights become method_25364() plus 9, because the pane's height already
        // differs between the two states; 46 gives the original 55 and 92 gives 101.
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364() + 9
                : original;
    }

    @ModifyConstant(method = "renderWidget", constant = @Constant(intValue = 101))
    private int cobblemonQolSuite$expandedFrameHeight(int original) {
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364() + 9
                : original;
    }

    @ModifyConstant(method = "renderWidget", constant = @Constant(intValue = 46))
    private int cobblemonQolSuite$collapsedContentHeight(int original) {
        // Both content-height constants become method_25364() itself, which is the same value the
        // frame heights above add 9 to.
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364()
                : original;
    }

    @ModifyConstant(method = "renderWidget", constant = @Constant(intValue = 92))
    private int cobblemonQolSuite$expandedContentHeight(int original) {
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364()
                : original;
    }

    @ModifyConstant(method = "mouseClicked", constant = @Constant(intValue = 160))
    private int cobblemonQolSuite$expandToggleX(int original) {
        // method_25368() plus 7 replaces 160; a width of 153 gives back 160.
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25368() + 7
                : original;
    }

    @ModifyConstant(method = "mouseClicked", constant = @Constant(intValue = 46))
    private int cobblemonQolSuite$collapsedExpandToggleY(int original) {
        // The collapsed and expanded toggle offsets both use method_25364(), matching the content
        // height used in renderWidget.
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364()
                : original;
    }

    @ModifyConstant(method = "mouseClicked", constant = @Constant(intValue = 92))
    private int cobblemonQolSuite$expandedExpandToggleY(int original) {
        return cobblemonQolSuite$isBattleInterfaceEnabled()
                ? ((BattleMessagePane) (Object) this).method_25364()
                : original;
    }

    /**
     * Replaces every blitk$default call in renderWidget; this is the Kotlin default-argument
     * bridge, where bit n of mask marks parameter n as omitted (texture is bit 1, height bit 4,
     * width bit 5).
     */
    @Redirect(
            method = "renderWidget",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/gui/GuiUtilsKt;blitk$default(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/resources/ResourceLocation;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;Ljava/lang/Number;ZFILjava/lang/Object;)V"
            )
    )
    private void cobblemonQolSuite$renderNineSliceFrame(
            class_4587 matrixStack,
            class_2960 texture,
            Number x,
            Number y,
            Number blitHeight,
            Number blitWidth,
            Number uOffset,
            Number vOffset,
            Number textureWidth,
            Number textureHeight,
            Number depth,
            Number red,
            Number green,
            Number blue,
            Number alpha,
            boolean blendEnabled,
            float scale,
            int mask,
            Object marker
    ) {
        if (!cobblemonQolSuite$isBattleInterfaceEnabled()) {
            // Resolve the Kotlin default arguments flagged in mask, then call blitk directly.
            Number height = cobblemonQolSuite$defaultNumber(mask, 4, blitHeight, 0);
            Number width = cobblemonQolSuite$defaultNumber(mask, 5, blitWidth, 0);
            // Defaults follow the parameter order: texture width and height fall back to the
            // resolved width and height, offsets and depth to 0, and colors and alpha to 1;
            // blending is on when bit 15 is set, and scale becomes 1 when bit 16 is set.
            GuiUtilsKt.blitk(
                    matrixStack,
                    (mask & 2) == 0 ? texture : null,
                    x,
                    y,
                    height,
                    width,
                    cobblemonQolSuite$defaultNumber(mask, 6, uOffset, 0),
                    cobblemonQolSuite$defaultNumber(mask, 7, vOffset, 0),
                    cobblemonQolSuite$defaultNumber(mask, 8, textureWidth, width),
                    cobblemonQolSuite$defaultNumber(mask, 9, textureHeight, height),
                    cobblemonQolSuite$defaultNumber(mask, 10, depth, 0),
                    cobblemonQolSuite$defaultNumber(mask, 11, red, 1),
                    cobblemonQolSuite$defaultNumber(mask, 12, green, 1),
                    cobblemonQolSuite$defaultNumber(mask, 13, blue, 1),
                    cobblemonQolSuite$defaultNumber(mask, 14, alpha, 1F),
                    (mask & 0x8000) != 0 || blendEnabled,
                    (mask & 0x10000) == 0 ? scale : 1F
            );
            // Returns so the frame renderer below does not draw a second time.
            return;
        }

        BattleMessagePane self = (BattleMessagePane) (Object) this;
        // With the interface on, each redirected blit becomes one
        // BattleMessagePaneFrameRenderer.render at method_46426() and getAppropriateY, sized with
        // the same +16 and +9 as the constant overrides; the passed coordinates and sizes are
        // ignored.
        BattleMessagePaneFrameRenderer.render(
                matrixStack,
                texture,
                self.method_46426(),
                self.getAppropriateY(),
                self.method_25368() + 16,
                self.method_25364() + 9,
                self.getOpacity()
        );
    }

    @Unique
    private static Number cobblemonQolSuite$defaultNumber(int mask, int parameterIndex, Number value, Number defaultValue) {
        // Returns value when bit parameterIndex of mask is clear, otherwise defaultValue; a mask
        // of 0x30 replaces parameters 4 and 5.
        return (mask & (1 << parameterIndex)) == 0 ? value : defaultValue;
    }
}
