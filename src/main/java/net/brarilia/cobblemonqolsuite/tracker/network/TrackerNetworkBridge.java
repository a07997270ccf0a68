/*
 * Registers the tracker chain message payload for server-to-client play traffic and sends it to a
 * single player. registerPayloads must run before any sendToClient call, because canSend and send
 * both look up the ID and codec that it registers.
 */
package net.brarilia.cobblemonqolsuite.tracker.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class TrackerNetworkBridge {
    private TrackerNetworkBridge() {
    }

    /** Called once from the mod initializer, on both sides. */
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(TrackerChainMessagePayload.ID, TrackerChainMessagePayload.CODEC);
    }

    /** Players whose client lacks the mod cannot receive the payload and are skipped. */
    public static void sendToClient(class_3222 player, TrackerChainMessagePayload payload) {
        if (ServerPlayNetworking.canSend(player, TrackerChainMessagePayload.ID)) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
