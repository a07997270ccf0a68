/*
 * Drives the cqs and cobblemonqol commands through a Brigadier dispatcher on a test server and
 * checks both the int each command returns and the chat text players receive. Before each test,
 * the Fabric game directory is set to a fresh temporary folder and the config is loaded from it. A
 * server is then built with an operator player at level 4, and the commands are registered.
 * Palette payloads sent to clients are captured in a list rather than delivered, so a test can
 * replay them through the client-side receiver. Config lives in static fields, so tests change it
 * directly and the next setup loads it again.
 */
package net.brarilia.cobblemonqolsuite.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationDebugState;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationPaletteSync;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobblemonQoLCommandsTest {
    /**
     * Becomes the Fabric game directory, so every config file a test writes, deletes or reloads
     * sits inside this folder.
     */
    @TempDir
    Path game;
    MinecraftServer server;
    class_3222 player;
    final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /**
     * Every palette payload the server sends during a test, in send order.
     */
    final List<SpawnNotificationPalettePayload> palettes = new ArrayList<>();

    @BeforeEach
    void startWorld() {
        // canSend serves as the check for whether the payload type is already registered, so the
        // registration runs only once across tests.
        if (!ServerPlayNetworking.canSend(null, SpawnNotificationPalettePayload.ID)) {
            PayloadTypeRegistry.playS2C().register(SpawnNotificationPalettePayload.ID, SpawnNotificationPalettePayload.CODEC);
        }
        // Delivery to clients is replaced by a hook that keeps palette payloads and drops
        // everything else.
        ServerPlayNetworking.clientDelivery = (target, payload) -> {
            if (payload instanceof SpawnNotificationPalettePayload palette) {
                palettes.add(palette);
            }
        };
        FabricLoader.getInstance().setGameDir(game);
        // Must follow setGameDir so the config directory resolves inside the temporary folder.
        CobblemonQoLConfig.load(FabricLoader.getInstance().getConfigDir());
        server = new MinecraftServer(game.resolve("world"));
        // Level 4 gives the player access to the operator-only commands.
        player = server.addPlayer("Player", 4);
        CobblemonQoLCommands.registerCommands(dispatcher, null, null);
    }

    /**
     * Runs a command as the operator player and returns the command's result. The dispatcher
     * throws CommandSyntaxException when the text matches no command the source may use.
     */
    int run(String command) throws CommandSyntaxException {
        return dispatcher.execute(command, player.method_5671());
    }

    /**
     * Text of the newest chat message; it throws if the player has received none.
     */
    String last() {
        List<class_2561> messages = player.getReceivedMessages();
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Builds a Pokemon of the named species and adds its entity to the level returned by
     * method_30002.
     */
    PokemonEntity spawn(String species) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName(species));
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        server.method_30002().method_8649(entity);
        return entity;
    }

    @Test
    void infoAnswersForEveryone() throws Exception {
        // A level 0 player still gets a result of 1 and the status line as their first message.
        class_3222 guest = server.addPlayer("Guest", 0);
        assertEquals(1, dispatcher.execute("cqs info", guest.method_5671()));
        assertTrue(guest.getReceivedMessages().get(0).getString().startsWith("Cobblemon QoL Suite is running."));
    }

    @Test
    void reloadRereadsTheFileAndSendsTheNewPaletteToTheClient() throws Exception {
        Path file = CobblemonQoLConfigFiles.spawnNotifications(CobblemonQoLConfig.loadedConfigDirectory());
        // The edit relies on the default file containing exactly "shiny": "yellow". If that text
        // differs, replace changes nothing and the later assertions fail.
        Files.writeString(file, Files.readString(file).replace("\"shiny\": \"yellow\"", "\"shiny\": \"#123456\""));

        assertEquals(1, run("cqs reload"));

        assertEquals("Cobblemon QoL Suite config reloaded.", last());
        assertEquals("#123456", CobblemonQoLConfig.spawnNotifications.style.rarityColors.shiny);
        // Only one player is online, so a single palette is sent.
        assertEquals(1, palettes.size());
        // The client keeps the palette in its own spawn-notification config and compiles it again.
        CobblemonQoLConfig.spawnNotifications = SpawnNotificationConfig.createDefault();
        SpawnNotificationPaletteSync.receive(palettes.get(0));
        assertEquals("#123456", CobblemonQoLConfig.spawnNotifications.style.rarityColors.shiny);
        // The hex string "#123456" is compiled to the int 0x123456.
        assertEquals(0x123456, CobblemonQoLConfig.compiledSpawnNotifications.categoryStyle("shiny").getColor());
    }

    @Test
    void diagnoseCountsTheWorldAndWarnsAboutMissingFilesAndJeiWithoutJeiOrEmi() throws Exception {
        spawn("bidoof");
        // Deleting one file gives the "9 of 10" count and the missing-files warning checked below.
        Files.delete(CobblemonQoLConfigFiles.alphaBalance(CobblemonQoLConfig.loadedConfigDirectory()));

        // Diagnose returns 0 while there are warnings; it returns 1 once both are cleared at the
        // end of the test.
        assertEquals(0, run("cqs diagnose"));

        List<class_2561> lines = player.getReceivedMessages();
        assertEquals("Cobblemon QoL Suite diagnostics", lines.get(0).getString());
        // The 2 entities are the player and the one bidoof. The message at index 1 is not checked.
        assertEquals("World: 1 players, 1 Pokemon entities of 2 entities, " + PokemonSpecies.getImplemented().size() + " species",
                lines.get(2).getString());
        assertTrue(lines.get(3).getString().endsWith("9 of 10 config files present"));
        assertEquals("Warnings: config files are missing, JEI integration is on but neither JEI nor EMI is installed",
                lines.get(4).getString());
        // The machine-readable key=value summary is taken from the style of the sixth message
        // rather than from its visible text.
        String raw = lines.get(5).method_10866().method_10970().method_10844();
        assertTrue(raw.contains("players=1/8"), raw);
        assertTrue(raw.contains("pokemonEntities=1 totalEntities=2"), raw);
        assertTrue(raw.contains("season=spring/early_spring configs=9/10"), raw);
        assertTrue(raw.endsWith("warnings=missing-config-files,jei-emi-missing"), raw);

        // Saving writes the deleted file back, which clears the missing-files warning. Turning JEI
        // integration off in memory clears the other warning, so the alias returns 1.
        CobblemonQoLConfig.save();
        CobblemonQoLConfig.global.features.jeiIntegration = false;
        assertEquals(1, dispatcher.execute("cobblemonqol diagnose", player.method_5671()));
    }

    @Test
    void seasonStatusAndRefreshFollowTheDayCount() throws Exception {
        PokemonEntity deerling = spawn("deerling");
        // The bidoof is a second Pokemon next to the deerling. Each refresh below reports a count
        // of 1, and the deerling's aspects are the ones checked.
        spawn("bidoof");

        assertEquals(1, run("cqs season"));
        assertEquals("Season: spring (early_spring).", last());
        assertEquals(1, run("cqs season refresh"));
        assertEquals("Season refresh done: 1 Pokemon changed form.", last());

        // Sets the time to 25 days of 24000 ticks each, which moves the reported season to summer
        // (early_summer).
        server.method_30002().method_29199(25 * 24000L);
        run("cqs season status");
        assertEquals("Season: summer (early_summer).", last());
        run("cqs season refresh");
        assertEquals("Season refresh done: 1 Pokemon changed form.", last());
        assertTrue(deerling.getPokemon().getAspects().contains("summer"));
        assertFalse(deerling.getPokemon().getAspects().contains("spring"));
        // The deerling already has its summer form, so a third refresh changes nothing and reports
        // 0.
        run("cqs season refresh");
        assertEquals("Season refresh done: 0 Pokemon changed form.", last());
    }

    @Test
    void debugAnswersTheLookupOnlyWhenEnabledAndTogglesTheSpawnTrace() throws Exception {
        assertEquals(1, run("cqs debug"));
        assertEquals("Debug lookup works: found Bidoof.", last());
        // With the flag off the lookup returns 0 and sends the turned-off message.
        CobblemonQoLConfig.global.debugCommandEnabled = false;
        assertEquals(0, run("cqs debug"));
        assertEquals("This feature is turned off in the config.", last());

        // The spawnnotifications subcommands run after debugCommandEnabled was turned off and
        // still change the trace state.
        run("cqs debug spawnnotifications on");
        assertTrue(SpawnNotificationDebugState.isEnabled());
        // The last recorded decision is what the "last" subcommand echoes back.
        SpawnNotificationDebugState.record("bidoof skipped: common");
        run("cqs debug spawnnotifications last");
        assertEquals("Last spawn notification decision: bidoof skipped: common", last());
        run("cqs debug spawnnotifications off");
        run("cqs debug spawnnotifications status");
        assertEquals("Spawn notification debug trace is off.", last());
    }

    @Test
    void operatorCommandsAreHiddenBelowPermissionLevelTwo() throws Exception {
        class_2168 guest = server.addPlayer("Guest", 0).method_5671();
        assertEquals(1, dispatcher.execute("cqs season status", guest));
        for (String command : List.of("cqs reload", "cqs diagnose", "cqs season refresh", "cqs debug", "cobblemonqol diagnose")) {
            // Brigadier does not match nodes whose requirement fails, so for a level 0 source each
            // operator command fails to parse rather than returning 0.
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute(command, guest), command);
        }
    }
}
