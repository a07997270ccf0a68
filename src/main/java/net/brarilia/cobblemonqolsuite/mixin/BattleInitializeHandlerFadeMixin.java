/*
 * Sets the Cobblemon battle overlay's opacity to 0.5 each time a battle-initialize packet is
 * handled, but only when the battle interface setting is on.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.net.battle.BattleInitializeHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleInitializePacket;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleInitializeHandler.class)
public abstract class BattleInitializeHandlerFadeMixin {
    /**
     * Runs at HEAD, so the opacity is set before Cobblemon's own handler processes the packet;
     * remap is off because handle is a Cobblemon method, not a game one.
     */
    @Inject(method = "handle", at = @At("HEAD"), remap = false)
    private void cobblemonQolSuite$resetBattleOpacity(
            BattleInitializePacket packet, class_310 client, CallbackInfo callbackInfo) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) return;

        // Reset the battle overlay opacity when a new battle is initialized.
        CobblemonClient.INSTANCE.getBattleOverlay().setOpacity(0.5D);
    }
}
