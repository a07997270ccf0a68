/*
 * Alters Cobblemon's battle message handler in two steps, both skipped when the battle interface
 * setting is off. First, the integer 146 used inside handle is swapped for the width that
 * BattleMessagePaneLayout reports. Second, after handling finishes, the packet's messages are
 * recorded together with the battle's message list in BattleMessagePaneTextLayout.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneLayout;
import net.brarilia.cobblemonqolsuite.client.battle.BattleMessagePaneTextLayout;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BattleMessageHandler.class, remap = false)
public abstract class BattleMessageHandlerPaneMixin {
    /**
     * Without an ordinal, this modifier applies to every int constant 146 in handle. With the
     * setting off, the original value is returned unchanged.
     */
    @ModifyConstant(method = "handle", constant = @Constant(intValue = 146), remap = false)
    private int cobblemonQolSuite$wrapMessagesToPaneWidth(int original) {
        return CobblemonQoLConfig.isBattleInterfaceEnabled()
                ? BattleMessagePaneLayout.messageLineWidth()
                : original;
    }

    /**
     * Runs at TAIL, so battle.getMessages() already holds whatever the handler just added. When
     * the client has no current battle, nothing is recorded.
     */
    @Inject(method = "handle", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$rememberOriginalMessages(
            BattleMessagePacket packet, class_310 client, CallbackInfo callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;

        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle != null) {
            BattleMessagePaneTextLayout.record(
                    battle.getMessages(), battle, packet.getMessages());
        }
    }
}
