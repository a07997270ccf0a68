/*
 * After Cobblemon handles each battle message packet, forwards the client's current battle and the
 * packet's messages to BattleHudState when the battle interface setting is on.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import net.brarilia.cobblemonqolsuite.client.battle.BattleHudState;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleMessageHandler.class)
public abstract class BattleMessageHandlerHudMixin {
    /**
     * TAIL placement means the original handler has already applied the messages before
     * BattleHudState sees them.
     */
    @Inject(method = "handle", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$trackBattleMessages(
            BattleMessagePacket packet, class_310 client, CallbackInfo callbackInfo) {
        if (CobblemonQoLConfig.isBattleInterfaceEnabled()) {
            BattleHudState.accept(CobblemonClient.INSTANCE.getBattle(), packet.getMessages());
        }
    }
}
