/*
 * Static helper for server-to-client packets over Fabric networking; the canSend check turns a
 * send to a null player, or to a client without this payload type, into a silent no-op rather than
 * an error.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PcOrganizerNetworkBridge {
    private PcOrganizerNetworkBridge() {
    }

    /**
     * Sends only when the player's client can receive this payload type.
     */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        if (player != null && ServerPlayNetworking.canSend(player, payload.method_56479())) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
