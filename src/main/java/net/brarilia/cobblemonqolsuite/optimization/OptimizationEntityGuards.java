package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;

/**
 * Shared checks that decide which Pokemon the tick and despawn optimizations must leave alone.
 */
final class OptimizationEntityGuards {
    private OptimizationEntityGuards() {
    }

    static boolean isProtectedFromTickOptimization(PokemonEntity entity) {
        Pokemon pokemon = entity.getPokemon();
        // An entity without a Pokemon is treated as protected, so it is never throttled, frozen or
        // despawned.
        if (pokemon == null) {
            return true;
        }

        return pokemon.isPlayerOwned()
                || pokemon.isNPCOwned()
                || entity.getBattleId() != null
                || entity.isBusy()
                || entity.getTethering() != null;
    }

    static boolean isProtectedFromDespawn(
            PokemonEntity entity,
            CobblemonOptimizationConfig.BatchDespawnSettings config,
            double minDespawnRadiusSquared
    ) {
        // Anything exempt from tick optimization is also exempt from despawn.
        if (isProtectedFromTickOptimization(entity)) {
            return true;
        }
        if (RareDespawnProtectionService.shouldProtectFromDespawn(entity)) {
            return true;
        }

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null) {
            return true;
        }

        Species species = pokemon.getSpecies();
        if (species == null) {
            return true;
        }

        // Blacklist entries must use the same normalized species id form.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (config.speciesBlacklistSet.contains(speciesId)) {
            return true;
        }
        if (config.protectShiny && pokemon.getShiny()) {
            return true;
        }
        if (config.protectAlpha && pokemon.isAlpha()) {
            return true;
        }
        if (config.protectLegendary && CobblemonRarityResolver.isLegendary(species)) {
            return true;
        }
        if (config.protectMythical && CobblemonRarityResolver.isMythical(species)) {
            return true;
        }
        if (config.protectUltraBeast && CobblemonRarityResolver.isUltraBeast(species)) {
            return true;
        }
        if (config.protectParadox && CobblemonRarityResolver.isParadox(species)) {
            return true;
        }
        // The grace period protects young entities only while a player is within minDespawnRadius.
        return config.spawnGracePeriodTicks > 0
                && entity.field_6012 < config.spawnGracePeriodTicks
                && PokemonEntities.nearestPlayerDistanceSquared(entity) < minDespawnRadiusSquared;
    }
}
