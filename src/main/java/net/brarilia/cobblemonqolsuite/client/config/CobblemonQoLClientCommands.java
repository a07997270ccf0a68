/*
 * The command only sets a flag; a client tick handler checks that flag and opens the screen.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Registers /cqsclient config, which opens the settings home screen, or the unavailable screen
 * when Cloth Config is absent.
 */
public final class CobblemonQoLClientCommands {
    private static boolean openConfigScreen;

    private CobblemonQoLClientCommands() {
    }

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("cqsclient")
                        .then(ClientCommandManager.literal("config").executes(context -> {
                            openConfigScreen = true;
                            // Returns 1 to tell the dispatcher the command succeeded.
                            return 1;
                        }))));
        // The chat screen the command was typed in closes after the command runs, so the config
        // screen is opened on the next client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openConfigScreen) {
                // The flag is cleared before the screen opens, so each command opens it only once.
                openConfigScreen = false;
                // The current screen is passed as the parent, so going back returns to it.
                client.method_1507(ClothConfigCompat.createScreenOrUnavailable(client.field_1755));
            }
        });
    }
}
