/*
 * Drives the client settings screens without a game window. The client config command opens the
 * home screen, whose buttons lead to the Cloth Config screen and back. The server-scope Cloth
 * screen validates its entries, refuses to save while any entry is invalid, and otherwise writes
 * several config files and updates the loaded config. The fallback screen, shown when Cloth Config
 * is unavailable, draws its title and returns to its parent; press finds a button by its exact
 * label and clicks it.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreensTest {
    @TempDir
    Path game;

    @Test
    void commandOpensHomeScreenWhoseButtonsOpenSettingsAndGoBack() throws Exception {
        class_310 client = new class_310(game.toFile());
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        CobblemonQoLClientCommands.register();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());

        // The current screen is checked only after a client tick, so opening the screen may be
        // deferred until the tick runs.
        dispatcher.execute("cqsclient config", new FabricClientCommandSource() { });
        client.tick();

        assertInstanceOf(CobblemonQoLConfigHomeScreen.class, client.field_1755);
        press(client.field_1755, "Server Settings");
        assertInstanceOf(ClothConfigScreen.class, client.field_1755);
        // Cancel on the Cloth screen returns to the home screen, and Back there closes it, leaving
        // no screen.
        press(client.field_1755, "Cancel");
        press(client.field_1755, "Back");
        assertEquals(null, client.field_1755);
    }

    @Test
    void serverScreenSavesIntoFilesAndRefusesWhileAnEntryHasAnError() throws Exception {
        // Loading first fixes the config root that the file checks below read from.
        CobblemonQoLConfig.load(game);
        Path root = CobblemonQoLConfig.loadedConfigDirectory();
        class_310 client = new class_310(game.toFile());
        client.method_1507(CobblemonQoLClothConfigScreen.create(null, ConfigScope.SERVER));
        ClothConfigScreen screen = (ClothConfigScreen) client.field_1755;
        assertTrue(screen.describe().contains("[Help & Notes]"));

        // Four entries are edited. The color "pinkish" and the species "Mr Mime" are rejected,
        // giving exactly two errors, while 7 and "Bot" are valid.
        screen.findEntries("Minimum streak for chat").get(0).setValueText("7");
        screen.findEntries("Webhook username").get(0).setValueText("Bot");
        screen.findEntries("In-game Message Colors/Body text").get(0).setValueText("pinkish");
        screen.findEntries("Species blacklist").get(0).setValueText("eevee, Mr Mime");
        // A refused save writes nothing to the files, not even the valid streak value.
        assertFalse(screen.saveAll());
        assertEquals(2, screen.getErrors().size());
        assertFalse(Files.readString(CobblemonQoLConfigFiles.pokemonTracker(root)).contains("\"minimumChatStreak\": 7"));

        // With a hex color and "mr_mime" in place of the rejected values, every entry is valid.
        // The compiled blacklist then matches "mr_mime".
        screen.findEntries("In-game Message Colors/Body text").get(0).setValueText("#36e7ff");
        screen.findEntries("Species blacklist").get(0).setValueText("eevee, mr_mime");
        // The module switches are set as text as well. A successful save applies them to
        // CobblemonQoLConfig.global immediately.
        screen.findEntries("Module Switches/Pokemon tracker module").get(0).setValueText("false");
        screen.findEntries("Module Switches/Cobblemon optimizations module").get(0).setValueText("false");
        screen.findEntries("Module Switches/Season integration module").get(0).setValueText("false");
        assertTrue(screen.saveAll());
        assertFalse(CobblemonQoLConfig.global.features.pokemonTracker);
        assertFalse(CobblemonQoLConfig.global.features.cobblemonOptimizations);
        assertFalse(CobblemonQoLConfig.global.features.seasonIntegration);
        // One save writes each setting to its own file: the streak goes to the tracker file and
        // the username to the spawn notifications file.
        assertTrue(Files.readString(CobblemonQoLConfigFiles.pokemonTracker(root)).contains("\"minimumChatStreak\": 7"));
        assertTrue(Files.readString(CobblemonQoLConfigFiles.spawnNotifications(root)).contains("\"username\": \"Bot\""));
        assertEquals(7, CobblemonQoLConfig.tracker.minimumChatStreak);
        assertTrue(CobblemonQoLConfig.compiledSpawnNotifications.isBlacklisted("mr_mime"));
    }

    @Test
    void unavailableScreenShowsItsTitleAndTheReasonAndGoesBack() {
        class_310 client = new class_310(game.toFile());
        class_437 parent = new CobblemonQoLConfigHomeScreen(null);
        client.method_1507(parent);
        client.method_1507(new ClothConfigUnavailableScreen(parent));
        List<String> drawn = new ArrayList<>();
        // Only the draw call that takes a centre x is overridden, so the list holds only text
        // drawn that way, which must be the title alone.
        client.field_1755.method_25394(new class_332() {
            @Override
            public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
                drawn.add(text.getString());
            }
        }, 0, 0, 0F);
        assertEquals(List.of("Cobblemon QoL Suite Settings"), drawn);

        // The unavailability reason appears as a widget whose message mentions Cloth Config, not
        // as centred text.
        assertTrue(client.field_1755.method_25396().stream()
                .anyMatch(widget -> ((class_339) widget).method_25369().getString().contains("Cloth Config")));
        press(client.field_1755, "Back");
        assertSame(parent, client.field_1755);
    }

    private static void press(class_437 screen, String label) {
        // A missing label makes orElseThrow fail the test with NoSuchElementException. Labels must
        // match exactly, and only class_4185 widgets are searched.
        screen.method_25396().stream()
                .filter(widget -> widget instanceof class_4185 button && button.method_25369().getString().equals(label))
                .map(class_4185.class::cast)
                .findFirst().orElseThrow().method_25306();
    }
}
