/*
 * Tests SpawnNotificationService end to end on a test server with one player, Ash. spawn builds a
 * Pokémon entity, adds it to the world and reports it through onPokemonEntityObserved; the tests
 * then read chat messages and the JourneyMap waypoint payloads that the service sends. Payloads
 * are captured by replacing ServerPlayNetworking.clientDelivery for the whole class and restoring
 * it afterwards. The client side is exercised by feeding those payloads to
 * JourneyMapWaypointReceiver. The config is static, so each test installs a default with automatic
 * waypoints and a Mew blacklist, then compiles it.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import journeymap.client.waypoint.ClientWaypointStore;
import net.brarilia.cobblemonqolsuite.client.journeymap.CobblemonQoLJourneyMapPlugin;
import net.brarilia.cobblemonqolsuite.client.journeymap.JourneyMapWaypointReceiver;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnNotificationServiceTest {
    /**
     * Static because the replacement delivery is installed once for the class; it is cleared
     * before each test.
     */
    private static final List<JourneyMapWaypointPayload> PAYLOADS = new ArrayList<>();

    private MinecraftServer server;
    private class_3222 player;

    private static BiConsumer<class_3222, class_8710> hostDelivery;

    @BeforeAll
    static void registerPayload() {
        // The payload type is registered only when it is not already sendable, leaving an earlier
        // registration in place.
        if (!ServerPlayNetworking.canSend(null, JourneyMapWaypointPayload.ID)) {
            PayloadTypeRegistry.playS2C().register(JourneyMapWaypointPayload.ID, JourneyMapWaypointPayload.CODEC);
        }
        // The previous delivery is kept so restoreDelivery can put it back when the class
        // finishes.
        hostDelivery = ServerPlayNetworking.clientDelivery;
        ServerPlayNetworking.clientDelivery = (target, payload) -> PAYLOADS.add((JourneyMapWaypointPayload) payload);
    }

    @AfterAll
    static void restoreDelivery() {
        ServerPlayNetworking.clientDelivery = hostDelivery;
    }

    @BeforeEach
    void startWorld(@TempDir Path dir) {
        CobblemonQoLConfig.spawnNotifications = SpawnNotificationConfig.createDefault();
        CobblemonQoLConfig.spawnNotifications.journeyMap.autoCreateWaypoints = true;
        CobblemonQoLConfig.spawnNotifications.speciesFilters.blacklist.add("cobblemon:mew");
        // The compiled copy has to be rebuilt after each config change, as the whitelist test also
        // does.
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(CobblemonQoLConfig.spawnNotifications);
        server = new MinecraftServer(dir);
        player = server.addPlayer("Ash", 0);
        PAYLOADS.clear();
    }

    @AfterEach
    void stopWorld() {
        // The service is stopped before the config is reset, so tracked spawns do not carry into
        // the next test.
        SpawnNotificationService.onServerStopping();
        CobblemonQoLConfig.spawnNotifications = SpawnNotificationConfig.createDefault();
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(CobblemonQoLConfig.spawnNotifications);
    }

    @Test
    void rareSpawnIsAnnouncedOnceWithHoverAndWaypoint() {
        // Only the first shiny Eevee is announced: the second is suppressed, a plain Magikarp is
        // not rare and Mew is blacklisted, which leaves one chat line and one create payload.
        spawn("eevee", true, 5, 64, -3);
        spawn("eevee", true, 8, 64, 1);
        spawn("magikarp", false, 1, 64, 1);
        spawn("mew", false, 1, 64, 1);

        assertEquals(1, player.getReceivedMessages().size());
        String chat = class_5250.describe(player.getReceivedMessages().get(0));
        // The rendered text also carries the waypoint name, coordinates and dimension in brackets.
        assertTrue(chat.startsWith("✨ Shiny Eevee appeared near Ash in Overworld at 5, 64, -3! [name:Shiny Eevee,x:5,y:64,z:-3,dim:minecraft:overworld]"), chat);
        assertTrue(chat.contains("Level: 12") && chat.contains("Biome: Plains"), chat);
        assertEquals(1, PAYLOADS.size());
        assertTrue(PAYLOADS.get(0).create());
    }

    @Test
    void followUpsForCaptureKillAndDespawn() {
        PokemonEntity shiny = spawn("eevee", true, 0, 64, 0);
        PokemonEntity legendary = spawn("mewtwo", false, 3, 64, 0);
        PokemonEntity starter = spawn("bulbasaur", false, 6, 64, 0);

        SpawnNotificationService.onPokemonCaptured(new PokemonCapturedEvent(shiny.getPokemon(), player, null));
        // One entity is removed with field_26998 and the other through method_31472; both are only
        // noticed on the next onServerTick.
        legendary.method_5650(class_1297.class_5529.field_26998);
        starter.method_31472();
        SpawnNotificationService.onServerTick(server);

        List<String> chat = player.getReceivedMessages().stream().map(class_2561::getString).toList();
        assertEquals("Ash caught Shiny Eevee (Lv. 12) in Overworld at 0, 64, 0!", chat.get(3));
        // The two follow-ups are compared as a set because their order is not fixed.
        assertEquals(Set.of("Mewtwo was knocked out.", "Bulbasaur despawned."), Set.copyOf(chat.subList(4, 6)));
        // Six payloads: three creates, then removals for the capture and for the two entities that
        // are gone; payload 3 removes the captured Eevee's waypoint by its Pokémon uuid.
        assertEquals(6, PAYLOADS.size());
        assertFalse(PAYLOADS.get(3).create());
        assertEquals(shiny.getPokemon().getUuid(), PAYLOADS.get(3).pokemonId());
    }

    @Test
    void clientReceiverCreatesRejoinResendsAndResolutionRemovesJourneyMapWaypoint() {
        // Initialising the plugin with a fresh store gives the receiver a place for waypoints that
        // the test can inspect.
        new CobblemonQoLJourneyMapPlugin().initialize(new ClientWaypointStore());
        PokemonEntity legendary = spawn("mewtwo", false, 10, 70, -20);
        PAYLOADS.forEach(JourneyMapWaypointReceiver::handle);
        assertEquals("Legendary Mewtwo at 10, 70, -20 in minecraft:overworld colour #FFAA00 (cobblemon_qol_suite, temporary)",
                ClientWaypointStore.WAYPOINTS.get(0).toString());
        // Rejoining resends the active waypoint, and handling it must not create a duplicate.
        SpawnNotificationService.onPlayerJoined(player);
        JourneyMapWaypointReceiver.handle(PAYLOADS.get(1));
        assertEquals(1, ClientWaypointStore.WAYPOINTS.size());

        legendary.method_31472();
        SpawnNotificationService.onServerTick(server);
        // The despawn seen on the next tick sends payload 2, a removal that empties the store.
        JourneyMapWaypointReceiver.handle(PAYLOADS.get(2));
        assertTrue(ClientWaypointStore.WAYPOINTS.isEmpty());
    }

    @Test
    void radiusAppliesInTheSameDimensionAndCrossDimensionOnlyByFlag() {
        // In the same dimension, radius 0 lets even a squared distance of 1e12 through.
        assertTrue(SpawnNotificationService.canReceiveSpawnNotification(true, false, 0, 1e12, 0L));
        // A squared distance of 10,000.0 equals 100 squared and passes, so the limit is inclusive;
        // 10,001.0 fails even with the cross-dimension flag set.
        assertTrue(SpawnNotificationService.canReceiveSpawnNotification(true, false, 100, 10_000.0, 10_000L));
        assertFalse(SpawnNotificationService.canReceiveSpawnNotification(true, true, 100, 10_001.0, 10_000L));
        // A different dimension without the flag is refused even at distance 0; with the flag an
        // infinite distance passes, so the radius is not applied across dimensions.
        assertFalse(SpawnNotificationService.canReceiveSpawnNotification(false, false, 0, 0.0, 0L));
        assertTrue(SpawnNotificationService.canReceiveSpawnNotification(false, true, 100, Double.POSITIVE_INFINITY, 10_000L));
    }

    @Test
    void whitelistMakesACommonSpeciesSpecialAndCategoriesKeepSeparateCooldowns() {
        // A bare species name is enough for the whitelist here.
        CobblemonQoLConfig.spawnNotifications.speciesFilters.whitelist.add("magikarp");
        CobblemonQoLConfig.compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(CobblemonQoLConfig.spawnNotifications);
        // The plain Magikarp and the first shiny one are both announced, with different category
        // text; the second shiny one hits the cooldown of its own category only.
        spawn("magikarp", false, 0, 64, 0);
        spawn("magikarp", true, 0, 64, 0);
        spawn("magikarp", true, 0, 64, 0);

        List<String> chat = player.getReceivedMessages().stream().map(class_2561::getString).toList();
        assertEquals(2, chat.size());
        assertTrue(chat.get(0).startsWith("Special Magikarp appeared"), chat.get(0));
        assertTrue(chat.get(1).startsWith("✨ Shiny Special Magikarp appeared"), chat.get(1));
    }

    private PokemonEntity spawn(String species, boolean shiny, int x, int y, int z) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName(species));
        pokemon.setShiny(shiny);
        // Level 12 is what the chat lines expect in "Level: 12" and "Lv. 12".
        pokemon.setLevel(12);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        entity.method_5814(x, y, z);
        server.method_30002().method_8649(entity);
        // The observation hook is called directly once the entity is in the world.
        SpawnNotificationService.onPokemonEntityObserved(entity);
        return entity;
    }
}
