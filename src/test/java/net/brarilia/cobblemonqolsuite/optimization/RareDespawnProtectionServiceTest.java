/*
 * Exercises RareDespawnProtectionService through the OptimizationTestWorld helpers: each test
 * starts a fresh server in a temporary directory, spawns wild Pokémon, edits the shared config()
 * and asks shouldProtectFromDespawn for a verdict. The cases cover shiny and legendary rarity, the
 * limit reached through field_6012, label and species whitelists, the enabled switch, and the
 * debug log that each verdict fills as a side effect.
 */
package net.brarilia.cobblemonqolsuite.optimization;

import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.config;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.start;
import static net.brarilia.cobblemonqolsuite.optimization.OptimizationTestWorld.wild;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RareDespawnProtectionServiceTest {
    @TempDir
    Path directory;

    @Test
    void protectsRarePokemonForTheDurationAndAlwaysFlagsBeyondIt() {
        MinecraftServer server = start(directory);
        PokemonEntity shiny = wild(server, "bidoof", 100, 0);
        shiny.getPokemon().setShiny(true);
        PokemonEntity legendary = wild(server, "mewtwo", 100, 0);

        // A shiny Bidoof is protected and an otherwise identical plain one is not, so the shiny
        // flag alone decides this case.
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(shiny));
        assertFalse(RareDespawnProtectionService.shouldProtectFromDespawn(wild(server, "bidoof", 100, 0)));
        // With field_6012 raised to 6000 both lose protection; only alwaysProtectLegendary brings
        // the legendary back, and nothing restores the shiny.
        shiny.field_6012 = 6000;
        legendary.field_6012 = 6000;
        assertFalse(RareDespawnProtectionService.shouldProtectFromDespawn(shiny));
        assertFalse(RareDespawnProtectionService.shouldProtectFromDespawn(legendary));
        config().rareDespawnProtection.alwaysProtectLegendary = true;
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(legendary));
    }

    @Test
    void protectsConfiguredLabelsAndWhitelistedSpeciesOnlyWhileEnabled() {
        MinecraftServer server = start(directory);
        config().rareDespawnProtection.protectedLabels.add("Starter");
        // The whitelist entry is namespaced while wild takes the bare species name, and the test
        // still expects Bidoof to match it.
        config().rareDespawnProtection.speciesWhitelist.add("cobblemon:bidoof");
        PokemonEntity starter = wild(server, "bulbasaur", 100, 0);

        // Bulbasaur is not whitelisted, so its protection here is expected to come from the added
        // Starter label; Wooloo has neither and stays unprotected.
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(starter));
        assertTrue(RareDespawnProtectionService.shouldProtectFromDespawn(wild(server, "bidoof", 100, 0)));
        assertFalse(RareDespawnProtectionService.shouldProtectFromDespawn(wild(server, "wooloo", 100, 0)));
        // Turning the feature off removes even the label-based protection.
        config().rareDespawnProtection.enabled = false;
        assertFalse(RareDespawnProtectionService.shouldProtectFromDespawn(starter));
    }

    @Test
    void debugStatusListsProtectedPokemonUntilReset() {
        MinecraftServer server = start(directory);
        PokemonEntity legendary = wild(server, "mewtwo", 100, 0);
        // The verdict is ignored; the call is made only so that the service records the legendary
        // in its debug state.
        RareDespawnProtectionService.shouldProtectFromDespawn(legendary);

        List<String> lines = RareDespawnProtectionService.buildDebugStatus().stream().map(class_2561::getString).toList();
        // The recent line carries the entity id from method_5628, the species and the reason it
        // was protected.
        assertTrue(lines.contains("recent: #" + legendary.method_5628() + " mewtwo (legendary)"), lines.toString());
        RareDespawnProtectionService.resetDebugState();
        // After resetDebugState, the third status line (index 2) falls back to none.
        assertEquals("recent: none", RareDespawnProtectionService.buildDebugStatus().get(2).getString());
    }
}
