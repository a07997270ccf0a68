/*
 * Shared setup for the optimization tests. start resets the static config and the service state,
 * then builds a server with one level 4 player. pokemon and wild create level Pokemon entities at
 * given coordinates, with or without adding them to the level. ticks runs server ticks between the
 * service's tick start and tick end hooks, with a minimum duration per tick, so a test can set the
 * TPS the managers see. Every test calls start first because the managers keep state between
 * tests.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.minecraft.server.MinecraftServer;

/**
 * A server with one player at 0 64 0 whose ticks run through the optimization hooks.
 */
final class OptimizationTestWorld {
    private OptimizationTestWorld() {
    }

    /** Default config with a 10-tick TPS window; all optimization state cleared. */
    static MinecraftServer start(Path directory) {
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        CobblemonQoLConfig.optimizations = CobblemonOptimizationConfig.createDefault();
        CobblemonQoLConfig.optimizations.tpsMonitor.sampleWindow = 10;
        // Config was just replaced, so the service must drop any sanitized copy built from the old
        // object.
        CobblemonOptimizationService.invalidateSanitizedConfig();
        // Running the stop hook clears manager state left over from an earlier test.
        CobblemonOptimizationService.onServerStopping();
        MinecraftServer server = new MinecraftServer(directory);
        server.addPlayer("Player", 4);
        return server;
    }

    /**
     * Returns the live object, so tests change fields directly after start.
     */
    static CobblemonOptimizationConfig config() {
        return CobblemonQoLConfig.optimizations;
    }

    /** A wild Pokemon at x 64 z that is not yet in the level. */
    static PokemonEntity pokemon(MinecraftServer server, String species, int level, double x, double z) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName(species));
        pokemon.setLevel(level);
        PokemonEntity entity = new PokemonEntity(server.method_30002(), pokemon);
        // Placed at y 64, the player's height, so distance to the player depends only on x and z.
        entity.method_5814(x, 64, z);
        return entity;
    }

    static PokemonEntity wild(MinecraftServer server, String species, double x, double z) {
        PokemonEntity entity = pokemon(server, species, 10, x, z);
        server.method_30002().method_8649(entity);
        return entity;
    }

    /** count server ticks, each lasting at least millis. */
    static void ticks(MinecraftServer server, int count, long millis) {
        // Sets the minimum length of each tick, which controls the TPS the service measures.
        server.setTickDelayMillis(millis);
        for (int i = 0; i < count; i++) {
            // Calls follow the order of a real server tick: start hook, tick, end hook.
            CobblemonOptimizationService.onServerTickStart(server);
            server.tick();
            CobblemonOptimizationService.onServerTickEnd(server);
        }
    }
}
