/*
 * Wires the mod's server-side features into Cobblemon and Fabric events when the mod initializes.
 * The configuration is loaded first, then event handlers are registered for the PC organizer,
 * spawn notifications, the Pokémon tracker and the optimization service, along with the commands
 * and the server-to-client payload types. Every handler is a static method, so the services keep
 * their own state, and several events (captures, server stop, server tick end) reach more than one
 * service.
 */
package net.brarilia.cobblemonqolsuite;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.logging.Logger;
import net.brarilia.cobblemonqolsuite.command.CobblemonQoLCommands;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.PcOrganizerRoutingService;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationService;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.SpawnNotificationPalettePayload;
import net.brarilia.cobblemonqolsuite.tracker.PokemonTrackerService;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

public class CobblemonQoLSuite implements ModInitializer {
    public static final String MOD_ID = "cobblemon_qol_suite";
    public static final Logger LOGGER = Logger.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The config is read before any handler is registered, so it is already loaded when the
        // first event arrives.
        CobblemonQoLConfig.load(FabricLoader.getInstance().getConfigDir());
        // Captures, gains, egg collection and fossil revival all go to the PC organizer routing
        // handlers.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, PcOrganizerRoutingService::onPokemonCaptured);
        CobblemonEvents.POKEMON_GAINED.subscribe(Priority.NORMAL, PcOrganizerRoutingService::onPokemonGained);
        CobblemonEvents.COLLECT_EGG.subscribe(Priority.NORMAL, PcOrganizerRoutingService::onCollectEgg);
        CobblemonEvents.FOSSIL_REVIVED.subscribe(Priority.NORMAL, PcOrganizerRoutingService::onFossilRevived);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> PcOrganizerRoutingService.onServerStopping());
        // An S2C payload type has to be registered before the server can send that payload, so
        // this happens during initialization, before any player can join.
        PayloadTypeRegistry.playS2C().register(JourneyMapWaypointPayload.ID, JourneyMapWaypointPayload.CODEC);
        // The load event fires for every entity added to a server world; only Pokémon entities are
        // passed on.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof PokemonEntity pokemonEntity) {
                SpawnNotificationService.onPokemonEntityObserved(pokemonEntity);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(SpawnNotificationService::onServerTick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> SpawnNotificationService.onServerStopping());
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> SpawnNotificationService.onDatapackReload());
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> SpawnNotificationService.onPlayerJoined(handler.field_14140));
        // POKEMON_CAPTURED has three subscribers at the same priority: the PC organizer, spawn
        // notifications and the tracker.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, SpawnNotificationService::onPokemonCaptured);
        TrackerNetworkBridge.registerPayloads();
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, PokemonTrackerService::onPokemonCaptured);
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.NORMAL, PokemonTrackerService::onBattleFainted);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(Priority.NORMAL, PokemonTrackerService::onShinyChanceCalculation);
        CobblemonEvents.BATTLE_STARTED_POST.subscribe(Priority.NORMAL, PokemonTrackerService::onBattleStarted);
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, PokemonTrackerService::onBattleVictory);
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, PokemonTrackerService::onBattleFled);
        // The optimization service gets both the start and the end of every server tick, so it can
        // bracket the work done in between.
        ServerTickEvents.START_SERVER_TICK.register(CobblemonOptimizationService::onServerTickStart);
        ServerTickEvents.END_SERVER_TICK.register(CobblemonOptimizationService::onServerTickEnd);
        CobblemonEvents.ENTITY_SPAWN.subscribe(Priority.NORMAL, CobblemonOptimizationService::onEntitySpawn);
        // SERVER_STOPPING has three listeners, one each for the PC organizer, spawn notifications
        // and optimization.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> CobblemonOptimizationService.onServerStopping());
        CommandRegistrationCallback.EVENT.register(CobblemonQoLCommands::registerCommands);
        PayloadTypeRegistry.playS2C().register(SpawnNotificationPalettePayload.ID, SpawnNotificationPalettePayload.CODEC);
        log("Cobblemon QoL Suite initialized");
    }

    /**
     * Writes through java.util.logging at INFO level under the mod id.
     */
    public static void log(String message) {
        LOGGER.info(message);
    }

    /**
     * Re-reads the config from the same directory used at startup. It registers nothing again, so
     * handlers see the new values only if they read the config on each use.
     */
    public static void reloadConfig() {
        CobblemonQoLConfig.load(FabricLoader.getInstance().getConfigDir());
    }
}
