/*
 * Maps each config to its file under the mod folder: server settings go in the server subfolder
 * and client settings in client, one JSON file each. Every method only resolves a path from the
 * folder passed in and touches no files, so CobblemonQoLConfig creates the folders and files
 * itself.
 */
package net.brarilia.cobblemonqolsuite.config;

import java.nio.file.Path;

/**
 * File locations under the mod's config directory (&lt;game&gt;/config/cobblemon_qol_suite).
 */
public final class CobblemonQoLConfigFiles {
    private CobblemonQoLConfigFiles() {
    }

    public static Path global(Path configDirectory) {
        // The argument is the mod folder itself, configDir/cobblemon_qol_suite as
        // CobblemonQoLConfig passes it, not the game's config folder.
        return configDirectory.resolve("server").resolve("global.json");
    }

    public static Path alphaBalance(Path configDirectory) {
        return configDirectory.resolve("server").resolve("alpha_balance.json");
    }

    public static Path spawnNotifications(Path configDirectory) {
        return configDirectory.resolve("server").resolve("spawn_notifications.json");
    }

    public static Path pokemonTracker(Path configDirectory) {
        return configDirectory.resolve("server").resolve("pokemon_tracker.json");
    }

    public static Path cobblemonOptimizations(Path configDirectory) {
        return configDirectory.resolve("server").resolve("cobblemon_optimizations.json");
    }

    public static Path petYourCobblemon(Path configDirectory) {
        return configDirectory.resolve("server").resolve("pet_your_cobblemon.json");
    }

    public static Path seasonIntegration(Path configDirectory) {
        return configDirectory.resolve("server").resolve("season_integration.json");
    }

    public static Path pc(Path configDirectory) {
        // load reads client and server files alike; the split only decides where each file sits.
        return configDirectory.resolve("client").resolve("pc.json");
    }

    public static Path pcBoxHighlights(Path configDirectory) {
        return configDirectory.resolve("client").resolve("pc_box_highlights.json");
    }

    public static Path trackerClient(Path configDirectory) {
        return configDirectory.resolve("client").resolve("tracker_client.json");
    }

    public static Path battleInterface(Path configDirectory) {
        return configDirectory.resolve("client").resolve("battle_interface.json");
    }

    /**
     * Position and size of the moved battle message pane.
     */
    public static Path battleMessagePane(Path configDirectory) {
        // CobblemonQoLConfig's load and save never touch this file.
        return configDirectory.resolve("client").resolve("battle_message_pane.json");
    }

    /**
     * The older root-level copy, moved to battleMessagePane when it is read.
     */
    public static Path legacyBattleMessagePane(Path configDirectory) {
        // Sits directly in the mod folder, one level above client.
        return configDirectory.resolve("battle_message_pane.json");
    }
}
