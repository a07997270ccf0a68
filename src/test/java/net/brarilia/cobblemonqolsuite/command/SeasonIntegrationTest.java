/*
 * Checks how SeasonIntegrationService.forceRefresh counts seasonal form changes for a player's
 * Pokemon under each captured-form mode. It also checks that the Serene Seasons compat reports
 * unavailable when that mod's classes cannot be loaded. The second test loads the compat and the
 * test server again through a child-first class loader that refuses the sereneseasons package.
 * Because the Pokemon and classes from that loader differ from the test's own, everything there is
 * reached through reflection.
 */
package net.brarilia.cobblemonqolsuite.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig.CapturedFormUpdateMode;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonIntegrationTest {
    @TempDir
    Path world;

    /**
     * A deerling Pokemon that is not yet in any party or level.
     */
    Pokemon deerling() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName("deerling"));
        return pokemon;
    }

    @Test
    void capturedPokemonFollowTheSeasonAsTheModeSays() {
        // Config is held in static fields shared between tests, so it is reset to defaults first.
        CobblemonQoLConfig.global = GlobalConfig.createDefault();
        CobblemonQoLConfig.seasonIntegration = SeasonIntegrationConfig.createDefault();
        MinecraftServer server = new MinecraftServer(world);
        class_3222 player = server.addPlayer("SeasonTrainer", 4);
        // The first deerling stays in the party only. The second is also added to the level as an
        // entity, which counts as sent out.
        Cobblemon.INSTANCE.getStorage().getParty(player).add(deerling());
        Pokemon sentOut = deerling();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(sentOut);
        server.method_30002().method_8649(new PokemonEntity(server.method_30002(), sentOut));

        // The modes run one after another on the same two Pokemon. KEEP_FORM changes nothing, and
        // each later count leaves out forms an earlier refresh already changed.
        CobblemonQoLConfig.seasonIntegration.capturedFormUpdateMode = CapturedFormUpdateMode.KEEP_FORM;
        assertEquals(0, SeasonIntegrationService.forceRefresh(server));
        CobblemonQoLConfig.seasonIntegration.capturedFormUpdateMode = CapturedFormUpdateMode.UPDATE_ON_SEND_OUT;
        assertEquals(1, SeasonIntegrationService.forceRefresh(server));
        CobblemonQoLConfig.seasonIntegration.capturedFormUpdateMode = CapturedFormUpdateMode.UPDATE_WHILE_LOADED;
        assertEquals(1, SeasonIntegrationService.forceRefresh(server));
        // With native season sync off, moving the time to day 50 (50 × 24000 ticks) changes no
        // forms.
        CobblemonQoLConfig.seasonIntegration.syncNativeCobblemonSeason = false;
        server.method_30002().method_29199(50 * 24000L);
        assertEquals(0, SeasonIntegrationService.forceRefresh(server));
    }

    /** Without Serene Seasons on the class path the compat answers unavailable instead of failing. */
    @Test
    void withoutSereneSeasonsTheSeasonIsUnavailable() throws Exception {
        // Location of the compiled mod classes, so the new loader can define them itself instead
        // of handing them to its parent.
        URL classes = SereneSeasonsCompat.class.getProtectionDomain().getCodeSource().getLocation();
        // Parent-first loading is turned around: names found at that location are defined by this
        // loader, and everything else goes to the normal test loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, SereneSeasonsCompat.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Any sereneseasons class fails to load, as if the mod were not installed.
                if (name.startsWith("sereneseasons.")) {
                    throw new ClassNotFoundException(name);
                }
                // Uses the same per-name lock that ClassLoader.loadClass uses, so two threads
                // cannot define the same class twice.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    // Names starting with "java" always go to the parent, because the JVM does not
                    // let a custom loader define classes in java.* packages. A
                    // ClassNotFoundException from findClass only means the class lives elsewhere,
                    // so the lookup falls through to the parent.
                    if (loaded == null && !name.startsWith("java")) {
                        try {
                            loaded = findClass(name);
                        } catch (ClassNotFoundException notOurs) {
                            loaded = null;
                        }
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        }) {
            Class<?> compat = loader.loadClass(SereneSeasonsCompat.class.getName());
            // The server and level are created through the same loader, so the level's class
            // matches the parameter type of this loader's getSeason.
            Object server = loader.loadClass(MinecraftServer.class.getName()).getConstructor(Path.class).newInstance(world);
            Object level = server.getClass().getMethod("method_30002").invoke(server);
            Object snapshot = compat.getMethod("getSeason", level.getClass()).invoke(null, level);
            assertEquals(false, compat.getMethod("isAvailable").invoke(null));
            // The returned snapshot also reports itself unavailable, rather than getSeason
            // throwing.
            assertEquals(false, snapshot.getClass().getMethod("available").invoke(snapshot));
        }
    }
}
