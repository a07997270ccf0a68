/*
 * Builds a diagnostic snapshot of the running server and sends it to a command source as a few
 * translated chat lines plus one clickable line that carries a plain-text report. send calls build
 * once. build gathers entity counts, loader and optional-mod detection, enabled feature toggles,
 * config file presence and warnings into a DiagnosticReport. send shows only the summary fields
 * and warnings, while the raw string repeats everything for pasting. Warnings are kept as
 * hyphenated codes and become translation keys only when shown in chat.
 */
package net.brarilia.cobblemonqolsuite.diagnostic;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SereneSeasonsCompat;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.optimization.TpsMonitor;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public final class CobblemonQoLDiagnostics {
    /**
     * Written only into the first data line of the raw report; no chat line shows it.
     */
    private static final String VERSION = "2.0";

    private CobblemonQoLDiagnostics() {}

    /**
     * Returns 1 when the report has no warnings and 0 otherwise, so the command result tells
     * whether any check failed.
     */
    public static int send(class_2168 source) {
        DiagnosticReport report = build(source);

        source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.diagnose.header")
                .method_27695(class_124.field_1065, class_124.field_1067));
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.diagnose.runtime",
                report.loader(),
                System.getProperty("java.version"),
                format(TpsMonitor.getCurrentTps()),
                format(TpsMonitor.getCurrentMspt())));
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.diagnose.world",
                report.players(), report.pokemonEntities(), report.totalEntities(), report.species()));
        // The totals 7 and 4 are fixed literals that match the seven feature toggles and the four
        // dependency flags counted in build. Adding a toggle or a dependency there needs these
        // updated, or the summary reads like 8/7.
        source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.diagnose.summary",
                report.enabledModules(), 7, report.availableDependencies(), 4,
                report.validConfigs(), report.totalConfigs()));
        // The warnings line is sent only when at least one check failed; its argument is a single
        // component joining every localized warning.
        if (!report.warnings().isEmpty()) {
            source.method_45068(class_2561.method_43469("command.cobblemon_qol_suite.diagnose.warnings",
                    localizedWarnings(report.warnings())).method_27692(class_124.field_1054));
        }
        // The click event carries report.raw() in full, and the hover event shows the copy_hover
        // translation, so the whole plain-text report travels with this one chat message.
        class_2583 copyStyle = class_2583.field_24360.method_10977(class_124.field_1075)
                .method_30938(true)
                .method_10958(new class_2558(class_2558.class_2559.field_21462, report.raw()))
                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("command.cobblemon_qol_suite.diagnose.copy_hover")));
        source.method_45068(class_2561.method_43471("command.cobblemon_qol_suite.diagnose.copy")
                .method_10862(copyStyle));
        return report.warnings().isEmpty() ? 1 : 0;
    }

    /**
     * Walks every server level and every entity in it on each call, so the cost grows with the
     * loaded entity count. Each entity adds to totalEntities, and only PokemonEntity instances
     * also add to pokemonEntities.
     */
    private static DiagnosticReport build(class_2168 source) {
        MinecraftServer server = source.method_9211();
        int players = server.method_3760().method_14574();
        int totalEntities = 0;
        int pokemonEntities = 0;
        for (class_3218 level : server.method_3738()) {
            for (class_1297 entity : level.method_27909()) {
                totalEntities++;
                if (entity instanceof PokemonEntity) {
                    pokemonEntities++;
                }
            }
        }

        // Fabric is checked first, so if both loader classes resolve the report says Fabric; if
        // neither resolves it says "Unknown".
        String loader = classAvailable("net.fabricmc.loader.api.FabricLoader") ? "Fabric"
                : classAvailable("net.neoforged.fml.ModList") ? "NeoForge" : "Unknown";

        boolean jei = classAvailable("mezz.jei.api.IModPlugin");
        boolean emi = classAvailable("dev.emi.emi.api.EmiPlugin");
        boolean jade = classAvailable("snownee.jade.api.IWailaPlugin");
        boolean serene = SereneSeasonsCompat.isAvailable();
        // Counts how many of the four flags are true; for example, JEI and Serene Seasons present
        // gives 2.
        int dependencies = count(jei, emi, jade, serene);

        // The toggles are read from the object sanitize() returns, and the module count and the
        // raw module flags below both use it.
        GlobalConfig.FeatureToggles features = CobblemonQoLConfig.global.sanitize().features;
        int enabledModules = count(
                features.spawnNotifications, features.pokemonTracker, features.pcOrganizer,
                features.jeiIntegration, features.cobblemonOptimizations,
                features.petYourCobblemon, features.seasonIntegration);

        Path directory = CobblemonQoLConfig.loadedConfigDirectory();
        // With no loaded config directory the list is empty, so validConfigs and the total are
        // both 0 and the missing-config-files check stays quiet; only config-directory-unavailable
        // is reported then. Otherwise ten expected paths are checked.
        List<Path> configFiles = directory == null ? List.of() : List.of(
                CobblemonQoLConfigFiles.global(directory),
                CobblemonQoLConfigFiles.pc(directory),
                CobblemonQoLConfigFiles.pcBoxHighlights(directory),
                CobblemonQoLConfigFiles.trackerClient(directory),
                CobblemonQoLConfigFiles.spawnNotifications(directory),
                CobblemonQoLConfigFiles.pokemonTracker(directory),
                CobblemonQoLConfigFiles.cobblemonOptimizations(directory),
                CobblemonQoLConfigFiles.petYourCobblemon(directory),
                CobblemonQoLConfigFiles.seasonIntegration(directory),
                CobblemonQoLConfigFiles.alphaBalance(directory));
        // A path counts only if it exists as a regular file; contents are not parsed, so a present
        // but malformed file still counts as valid.
        int validConfigs = (int) configFiles.stream().filter(Files::isRegularFile).count();

        List<String> warnings = new ArrayList<>();
        if (directory == null) warnings.add("config-directory-unavailable");
        if (validConfigs != configFiles.size()) warnings.add("missing-config-files");
        if (features.seasonIntegration && !serene) warnings.add("serene-seasons-missing");
        // Raised only when JEI and EMI are both absent; either one alone satisfies the JEI
        // integration toggle.
        if (features.jeiIntegration && !jei && !emi) warnings.add("jei-emi-missing");

        // When the snapshot reports no season, the field reads "unavailable" instead of
        // season/subSeason.
        SereneSeasonsCompat.SeasonSnapshot season = SereneSeasonsCompat.getSeason(source.method_9225());
        String currentSeason = season.available()
                ? season.season() + "/" + season.subSeason()
                : "unavailable";
        String javaVersion = System.getProperty("java.version");
        String serverType = server.method_3816() ? "dedicated" : "integrated";
        int maxPlayers = server.method_3760().method_14592();
        int levelCount = countLevels(server);
        int ticks = server.method_3780();
        String tps = format(TpsMonitor.getCurrentTps());
        String mspt = format(TpsMonitor.getCurrentMspt());
        // Newline-separated key=value lines meant for pasting; the warnings appear as their raw
        // hyphenated codes joined by commas, or "none".
        String raw = "Cobblemon QoL Suite diagnostic\n"
                + "version=" + VERSION + " loader=" + loader + " java=" + javaVersion + "\n"
                + "server=" + serverType + " players=" + players + "/" + maxPlayers
                + " levels=" + levelCount + " ticks=" + ticks + "\n"
                + "tps=" + tps + " mspt=" + mspt + "\n"
                + "species=" + PokemonSpecies.getImplemented().size()
                + " pokemonEntities=" + pokemonEntities
                + " totalEntities=" + totalEntities + "\n"
                + "dependencies: jei=" + jei + " emi=" + emi + " jade=" + jade
                + " sereneSeasons=" + serene + "\n"
                + "modules: spawnNotifications=" + features.spawnNotifications
                + " pokemonTracker=" + features.pokemonTracker
                + " pcOrganizer=" + features.pcOrganizer
                + " jeiIntegration=" + features.jeiIntegration
                + " optimizations=" + features.cobblemonOptimizations
                + " petYourCobblemon=" + features.petYourCobblemon
                + " seasonIntegration=" + features.seasonIntegration + "\n"
                + "moduleSettings: spawnEnabled=" + CobblemonQoLConfig.spawnNotifications.enabled
                + " optimizationsEnabled=" + CobblemonQoLConfig.optimizations.enabled
                + " pettingEnabled=" + CobblemonQoLConfig.petYourCobblemon.enabled
                + " seasonSync=" + SeasonIntegrationService.isConfigured()
                + " seasonNotifications=" + CobblemonQoLConfig.seasonIntegration.notifyPlayersOnSeasonChange + "\n"
                + "season=" + currentSeason
                + " configs=" + validConfigs + "/" + configFiles.size()
                + " configDirectory=" + (directory == null ? "unavailable" : directory.toAbsolutePath()) + "\n"
                + "warnings=" + (warnings.isEmpty() ? "none" : String.join(",", warnings));

        return new DiagnosticReport(loader, players, pokemonEntities, totalEntities,
                PokemonSpecies.getImplemented().size(), enabledModules, dependencies,
                validConfigs, configFiles.size(), warnings, raw);
    }

    /**
     * Looks the class up through the mod's own class loader without initializing it (second
     * argument false). A missing class or one that fails to link both count as unavailable rather
     * than throwing.
     */
    private static boolean classAvailable(String name) {
        try {
            Class.forName(name, false, CobblemonQoLSuite.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Counts the true arguments; no arguments gives 0.
     */
    private static int count(boolean... values) {
        int count = 0;
        for (boolean value : values) if (value) count++;
        return count;
    }

    /**
     * Counts by iterating, because the server exposes its levels only as an iterable.
     */
    private static int countLevels(MinecraftServer server) {
        int count = 0;
        for (class_3218 ignored : server.method_3738()) count++;
        return count;
    }

    /**
     * Locale.ROOT keeps a dot decimal separator whatever the server's default locale is, so 19.996
     * formats as "20.00" and never as "20,00".
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Turns each code into a translation key by replacing hyphens with underscores. For example,
     * serene-seasons-missing becomes
     * command.cobblemon_qol_suite.diagnose.warning.serene_seasons_missing. ", " goes between
     * entries but not before the first, and an empty list gives an empty component.
     */
    private static class_2561 localizedWarnings(List<String> warnings) {
        class_5250 result = class_2561.method_43473();
        for (int index = 0; index < warnings.size(); index++) {
            if (index > 0) result.method_10852(class_2561.method_43470(", "));
            result.method_10852(class_2561.method_43471(
                    "command.cobblemon_qol_suite.diagnose.warning."
                            + warnings.get(index).replace('-', '_')));
        }
        return result;
    }

    /**
     * Carries the counts that send shows in chat next to the full raw text; species is the size of
     * the implemented species list at build time.
     */
    private record DiagnosticReport(
            String loader,
            int players,
            int pokemonEntities,
            int totalEntities,
            int species,
            int enabledModules,
            int availableDependencies,
            int validConfigs,
            int totalConfigs,
            List<String> warnings,
            String raw
    ) {}
}
