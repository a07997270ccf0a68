/*
 * Shared protection checks used by the AI freeze and batch despawn managers.
 * isProtectedFromTickOptimization exempts Pokémon that are player- or NPC-owned, in battle, busy,
 * tethered or without Pokémon data. isProtectedFromDespawn builds on it, adding rare-despawn
 * protection, the species blacklist, the configurable shiny, alpha and rarity-class protections,
 * and a spawn grace period near players.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.ourstory.oscobblemon.entity.PokemonEntities;

import net.brarilia.cobblemonqolsuite.spawnnotification.CobblemonRarityResolver;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationFormatting;

final class OptimizationEntityGuards {
    private OptimizationEntityGuards() {
    }

    /**
     * Missing Pokémon data counts as protected, so neither freezing nor despawning acts on such
     * entities.
     */
    static boolean isProtectedFromTickOptimization(PokemonEntity entity) {
        Pokemon pokemon = entity.getPokemon();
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
            CobblemonOptimizationConfig.BatchDespawnSettings settings,
            double minDespawnRadiusSquared
    ) {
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

        // Blacklist entries are matched against the normalized species ID, so the set must hold
        // IDs in that same form.
        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (settings.speciesBlacklistSet.contains(speciesId)) {
            return true;
        }
        if (settings.protectShiny && pokemon.getShiny()) {
            return true;
        }
        if (settings.protectAlpha && pokemon.isAlpha()) {
            return true;
        }
        if (settings.protectLegendary && CobblemonRarityResolver.isLegendary(species)) {
            return true;
        }
        if (settings.protectMythical && CobblemonRarityResolver.isMythical(species)) {
            return true;
        }
        if (settings.protectUltraBeast && CobblemonRarityResolver.isUltraBeast(species)) {
            return true;
        }
        if (settings.protectParadox && CobblemonRarityResolver.isParadox(species)) {
            return true;
        }
        // The grace period protects only entities that are both young and within minDespawnRadius
        // of a player. Example: with grace 600 ticks and radius 32, a Pokémon 300 ticks old is
        // protected 10 blocks from a player but not 40 blocks away.
        return settings.spawnGracePeriodTicks > 0
                && entity.field_6012 < settings.spawnGracePeriodTicks
                && PokemonEntities.nearestPlayerDistanceSquared(entity) < minDespawnRadiusSquared;
    }
}
