/*
 * sendToAll builds one palette payload from the server's current config and sends it to every
 * online player whose client accepts that payload. receive writes the three colour groups into the
 * local config, then sanitizes and recompiles it.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Sends the spawn-notification colours to clients after /cqs reload, so a client shows the
 * server's palette rather than the one in its own config file.
 */
public final class SpawnNotificationPaletteSync {
    private SpawnNotificationPaletteSync() {
    }

    public static void sendToAll(MinecraftServer server) {
        SpawnNotificationPalettePayload payload = SpawnNotificationPalettePayload.of(CobblemonQoLConfig.spawnNotifications);
        for (class_3222 player : server.method_3760().method_14571()) {
            // canSend filters out players whose client has not registered the payload channel,
            // such as clients without the mod. They are skipped instead of being sent a packet
            // they cannot read.
            if (ServerPlayNetworking.canSend(player, SpawnNotificationPalettePayload.ID)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * Client side: the colours replace those of the client's spawn-notification config, which is
     * then compiled again, since the spawn-notification code reads its colours from there. The
     * config file on disk is left as it is.
     */
    public static void receive(SpawnNotificationPalettePayload payload) {
        SpawnNotificationConfig config = CobblemonQoLConfig.spawnNotifications;
        // The groups decoded from the packet may hold null fields, or be null themselves. sanitize
        // below fills these before compile reads them.
        config.style.messageColors = payload.messageColors();
        config.style.rarityColors = payload.rarityColors();
        config.journeyMap.waypointColors = payload.waypointColors();
        CobblemonQoLConfig.spawnNotifications = config.sanitize();
        // Compiling must come after sanitize, so the compiled form sees the filled colours and not
        // the raw decoded ones.
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(CobblemonQoLConfig.spawnNotifications);
    }
}
