/*
 * Loads, keeps and saves every mod config as public static fields that the rest of the mod reads
 * directly. load parses every file into locals first and assigns the fields only after every read
 * succeeded, so a bad file leaves the previous set intact. save sanitizes the live objects and
 * writes them back to the folder that load last used. read creates missing files from the defaults
 * and write creates parent folders, and both turn I/O or parse errors into IllegalStateException.
 * The compiled spawn notification config is derived from spawnNotifications and is rebuilt
 * whenever load or save replaces it.
 */
package net.brarilia.cobblemonqolsuite.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.brarilia.cobblemonqolsuite.alpha.AlphaBalanceConfig;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.PetYourCobblemonConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.CompiledSpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerClientConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerConfig;

/**
 * Holds the live config objects. Each one is read from its own JSON file under
 * &lt;config&gt;/cobblemon_qol_suite/client or /server; a missing file is written with the defaults.
 */
public final class CobblemonQoLConfig {
    /**
     * Pretty printing keeps the files readable for hand editing. Turning off HTML escaping writes
     * characters such as < and = as they are instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Every field starts with its defaults, so code that runs before load still sees usable
     * objects.
     */
    public static GlobalConfig global = GlobalConfig.createDefault();
    public static AlphaBalanceConfig alphaBalance = AlphaBalanceConfig.createDefault();
    public static SpawnNotificationConfig spawnNotifications = SpawnNotificationConfig.createDefault();
    /**
     * Static fields initialize in textual order, so spawnNotifications above is already set when
     * this compiles it.
     */
    public static CompiledSpawnNotificationConfig compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(spawnNotifications);
    public static TrackerConfig tracker = TrackerConfig.createDefault();
    public static TrackerClientConfig trackerClient = TrackerClientConfig.createDefault();
    public static BattleInterfaceConfig battleInterface = BattleInterfaceConfig.createDefault();
    public static PcConfig pc = PcConfig.createDefault();
    public static PcBoxHighlightConfig pcBoxHighlights = PcBoxHighlightConfig.createDefault();
    public static CobblemonOptimizationConfig optimizations = CobblemonOptimizationConfig.createDefault();
    public static PetYourCobblemonConfig petYourCobblemon = PetYourCobblemonConfig.createDefault();
    public static SeasonIntegrationConfig seasonIntegration = SeasonIntegrationConfig.createDefault();

    /**
     * Null until a load succeeds. Until then save only updates memory.
     */
    private static Path directory;

    private CobblemonQoLConfig() {
    }

    /**
     * Reads every config file from configDir/cobblemon_qol_suite (configDir is the game's config
     * folder), then puts them all in force. A file that cannot be parsed stops the load with an
     * IllegalStateException naming it, and the previous config stays in force.
     */
    public static void load(Path configDir) {
        Path root = configDir.resolve("cobblemon_qol_suite");
        // Each file is sanitized as soon as it is read. If a later file throws, none of these
        // objects are published.
        GlobalConfig loadedGlobal = read(CobblemonQoLConfigFiles.global(root), GlobalConfig.class, GlobalConfig::createDefault).sanitize();
        AlphaBalanceConfig loadedAlphaBalance = read(CobblemonQoLConfigFiles.alphaBalance(root), AlphaBalanceConfig.class, AlphaBalanceConfig::createDefault).sanitize();
        SpawnNotificationConfig loadedSpawnNotifications = read(CobblemonQoLConfigFiles.spawnNotifications(root), SpawnNotificationConfig.class, SpawnNotificationConfig::createDefault).sanitize();
        TrackerConfig loadedTracker = read(CobblemonQoLConfigFiles.pokemonTracker(root), TrackerConfig.class, TrackerConfig::createDefault).sanitize();
        TrackerClientConfig loadedTrackerClient = read(CobblemonQoLConfigFiles.trackerClient(root), TrackerClientConfig.class, TrackerClientConfig::createDefault).sanitize();
        BattleInterfaceConfig loadedBattleInterface = read(CobblemonQoLConfigFiles.battleInterface(root), BattleInterfaceConfig.class, BattleInterfaceConfig::createDefault).sanitize();
        PcConfig loadedPc = read(CobblemonQoLConfigFiles.pc(root), PcConfig.class, PcConfig::createDefault).sanitize();
        PcBoxHighlightConfig loadedPcBoxHighlights = read(CobblemonQoLConfigFiles.pcBoxHighlights(root), PcBoxHighlightConfig.class, PcBoxHighlightConfig::createDefault).sanitize();
        CobblemonOptimizationConfig loadedOptimizations = read(CobblemonQoLConfigFiles.cobblemonOptimizations(root), CobblemonOptimizationConfig.class, CobblemonOptimizationConfig::createDefault).sanitize();
        PetYourCobblemonConfig loadedPetYourCobblemon = read(CobblemonQoLConfigFiles.petYourCobblemon(root), PetYourCobblemonConfig.class, PetYourCobblemonConfig::createDefault).sanitize();
        SeasonIntegrationConfig loadedSeasonIntegration = read(CobblemonQoLConfigFiles.seasonIntegration(root), SeasonIntegrationConfig.class, SeasonIntegrationConfig::createDefault).sanitize();
        // Compiled before any field is assigned, so a compile failure also leaves the old config
        // in force.
        CompiledSpawnNotificationConfig loadedCompiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(loadedSpawnNotifications);
        directory = root;
        global = loadedGlobal;
        alphaBalance = loadedAlphaBalance;
        spawnNotifications = loadedSpawnNotifications;
        tracker = loadedTracker;
        trackerClient = loadedTrackerClient;
        battleInterface = loadedBattleInterface;
        pc = loadedPc;
        pcBoxHighlights = loadedPcBoxHighlights;
        optimizations = loadedOptimizations;
        // Called right after optimizations is replaced, the same as in save.
        CobblemonOptimizationService.invalidateSanitizedConfig();
        petYourCobblemon = loadedPetYourCobblemon;
        seasonIntegration = loadedSeasonIntegration;
        compiledSpawnNotifications = loadedCompiledSpawnNotifications;
    }

    /**
     * Sanitizes and writes every config to the directory of the last load, then rebuilds the
     * compiled spawn notification config. Used as the Cloth screen's saving runnable.
     */
    public static void save() {
        // A null field is reset to its defaults; otherwise sanitize repairs it and the result is
        // stored back.
        global = global == null ? GlobalConfig.createDefault() : global.sanitize();
        alphaBalance = alphaBalance == null ? AlphaBalanceConfig.createDefault() : alphaBalance.sanitize();
        spawnNotifications = spawnNotifications == null ? SpawnNotificationConfig.createDefault() : spawnNotifications.sanitize();
        tracker = tracker == null ? TrackerConfig.createDefault() : tracker.sanitize();
        trackerClient = trackerClient == null ? TrackerClientConfig.createDefault() : trackerClient.sanitize();
        battleInterface = battleInterface == null ? BattleInterfaceConfig.createDefault() : battleInterface.sanitize();
        pc = pc == null ? PcConfig.createDefault() : pc.sanitize();
        pcBoxHighlights = pcBoxHighlights == null ? PcBoxHighlightConfig.createDefault() : pcBoxHighlights.sanitize();
        optimizations = optimizations == null ? CobblemonOptimizationConfig.createDefault() : optimizations.sanitize();
        CobblemonOptimizationService.invalidateSanitizedConfig();
        petYourCobblemon = petYourCobblemon == null ? PetYourCobblemonConfig.createDefault() : petYourCobblemon.sanitize();
        seasonIntegration = seasonIntegration == null ? SeasonIntegrationConfig.createDefault() : seasonIntegration.sanitize();
        // Rebuilt even when directory is null, so edits take effect in memory before any load.
        compiledSpawnNotifications = CompiledSpawnNotificationConfig.compile(spawnNotifications);
        // Without a previous load there is no folder to write to, but the in-memory changes still
        // stand.
        if (directory == null) {
            return;
        }
        // Any write can throw IllegalStateException. Files written before the failing one keep
        // their new contents.
        write(CobblemonQoLConfigFiles.global(directory), global);
        write(CobblemonQoLConfigFiles.alphaBalance(directory), alphaBalance);
        write(CobblemonQoLConfigFiles.spawnNotifications(directory), spawnNotifications);
        write(CobblemonQoLConfigFiles.pokemonTracker(directory), tracker);
        write(CobblemonQoLConfigFiles.trackerClient(directory), trackerClient);
        write(CobblemonQoLConfigFiles.battleInterface(directory), battleInterface);
        write(CobblemonQoLConfigFiles.pc(directory), pc);
        write(CobblemonQoLConfigFiles.pcBoxHighlights(directory), pcBoxHighlights);
        write(CobblemonQoLConfigFiles.cobblemonOptimizations(directory), optimizations);
        write(CobblemonQoLConfigFiles.petYourCobblemon(directory), petYourCobblemon);
        write(CobblemonQoLConfigFiles.seasonIntegration(directory), seasonIntegration);
    }

    /**
     * Called every frame by the battle mixins, so it only reads a field.
     */
    public static boolean isBattleInterfaceEnabled() {
        // A null battleInterface reads as disabled.
        return battleInterface != null && battleInterface.enabled;
    }

    /**
     * The cobblemon_qol_suite folder of the last load, or null before the first load.
     */
    public static Path loadedConfigDirectory() {
        return directory;
    }

    private static <T> T read(Path file, Class<T> type, Supplier<T> defaults) {
        // A missing file is written with the defaults at once, so the first load leaves a full set
        // of files to edit. A failed write still aborts the load.
        if (!Files.exists(file)) {
            T value = defaults.get();
            write(file, value);
            return value;
        }
        try {
            // Gson builds the object through its no-arg constructor, so keys missing from the file
            // keep their field defaults and unknown keys are ignored.
            T value = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
            // A file holding only null, or no JSON value, parses to null. It falls back to the
            // defaults and the file is not rewritten.
            return value == null ? defaults.get() : value;
        } catch (IOException | JsonParseException exception) {
            // The message names the file, and load aborts before any field changes.
            throw new IllegalStateException("Could not read " + file + ": " + exception.getMessage(), exception);
        }
    }

    private static void write(Path file, Object value) {
        try {
            // Parent folders such as server and client are created when needed.
            Files.createDirectories(file.getParent());
            // writeString replaces the whole file with the new JSON.
            Files.writeString(file, GSON.toJson(value), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not write " + file + ": " + exception.getMessage(), exception);
        }
    }
}
