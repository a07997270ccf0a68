/*
 * Runs the mod initializer against a temporary game directory, starts a server, issues one known
 * and one unknown command as a player, and then stops the server. It checks that initialization
 * wrote the global config file, that the player got the info reply and then the unknown-command
 * reply, and that both stop events fired in order.
 */
package net.brarilia.cobblemonqolsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonQoLSuiteTest {
    @TempDir
    Path game;

    @Test
    void bootsOnTheStandInServerAndAnswersCommands() {
        // The game directory must be set before onInitialize, because the config file asserted
        // below is expected under it.
        FabricLoader.getInstance().setGameDir(game);
        new CobblemonQoLSuite().onInitialize();
        List<String> stopEvents = new ArrayList<>();
        // These listeners are registered after onInitialize, so the list records only these two
        // events, in the order the server fires them.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> stopEvents.add("stopping"));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> stopEvents.add("stopped"));
        MinecraftServer server = new MinecraftServer(game.resolve("world"));
        server.start();
        class_3222 player = server.addPlayer("Player", 4);

        server.method_3734().method_44252(player.method_5671(), "cqs info");
        server.method_3734().method_44252(player.method_5671(), "nosuchcommand");
        server.stop();

        assertTrue(Files.isRegularFile(game.resolve("config/cobblemon_qol_suite/server/global.json")));
        // Messages are checked by index, so any extra message sent to the player before these
        // replies would shift both asserts.
        List<String> received = player.getReceivedMessages().stream().map(class_2561::getString).toList();
        assertTrue(received.get(0).startsWith("Cobblemon QoL Suite"), received.get(0));
        assertTrue(received.get(1).startsWith("Unknown command"), received.get(1));
        assertEquals(List.of("stopping", "stopped"), stopEvents);
    }
}
