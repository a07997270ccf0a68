/*
 * Sets up the client side: it migrates old PC organizer state files, registers the client command
 * and the tracker chat renderer, and routes the two server payloads to their handlers.
 */
package net.brarilia.cobblemonqolsuite.client;

import net.brarilia.cobblemonqolsuite.client.config.CobblemonQoLClientCommands;
import net.brarilia.cobblemonqolsuite.client.journeymap.JourneyMapWaypointReceiver;
import net.brarilia.cobblemonqolsuite.pcorganizer.client.PcOrganizerClientStateFiles;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationPaletteSync;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainChatRenderer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class CobblemonQoLSuiteClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Runs before anything else is registered, so later client code sees the files at their
        // current locations.
        PcOrganizerClientStateFiles.migrateLegacyFiles();
        CobblemonQoLClientCommands.register();
        TrackerChainChatRenderer.register();
        // Global receivers stay registered across server connections; the networking context is
        // not used.
        ClientPlayNetworking.registerGlobalReceiver(JourneyMapWaypointPayload.ID, (payload, context) -> JourneyMapWaypointReceiver.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(SpawnNotificationPalettePayload.ID, (payload, context) -> SpawnNotificationPaletteSync.receive(payload));
    }
}
