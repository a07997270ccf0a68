/*
 * Builds the Cloth Config screens used to edit the suite's settings, as either a server-scope
 * screen or a client-scope screen. The scoped create overload takes each shared config object from
 * CobblemonQoLConfig, or a default if the field is null, and runs sanitize() on loaded ones. It
 * stores the result back and passes it to category builders that add one entry per field. Each
 * entry's save consumer writes straight into those shared objects, and its reset value comes from
 * a fresh sanitized default. Small entry factories and validators near the end keep the builders
 * short, and CobblemonQoLConfig::save runs once Cloth has applied the entries.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.ColorFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextFieldBuilder;

import net.brarilia.cobblemonqolsuite.alpha.AlphaBalanceConfig;
import net.brarilia.cobblemonqolsuite.client.pchighlight.PcBoxHighlightConfig;
import net.brarilia.cobblemonqolsuite.config.BattleInterfaceConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.GlobalConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.config.SeasonIntegrationConfig;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationConfig;
import net.brarilia.cobblemonqolsuite.petyourcobblemon.PetYourCobblemonConfig;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerClientConfig;
import net.brarilia.cobblemonqolsuite.tracker.TrackerConfig;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Every member is static and the private constructor blocks instances, so screens come only from
 * the two create overloads.
 */
public final class CobblemonQoLClothConfigScreen {
    /**
     * Lowercase colour names that namedTextColorError accepts besides #rrggbb hex. Input is
     * trimmed and lowercased before the lookup, so " Dark_Blue" matches dark_blue. Set.of throws
     * when the class initialises if a name is listed twice, so a duplicate added here stops the
     * class from loading.
     */
    private static final Set<String> KNOWN_TEXT_COLORS = Set.of(
        "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple",
        "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple",
        "yellow", "white");

    /**
     * Never called; it keeps the class from being instantiated.
     */
    private CobblemonQoLClothConfigScreen() {
    }

    /**
     * Unscoped entry point. It builds no Cloth screen itself and returns a
     * CobblemonQoLConfigHomeScreen with parent passed through, instead of the category tree built
     * by the scoped overload below.
     */
    public static class_437 create(class_437 parent) {
        return new CobblemonQoLConfigHomeScreen(parent);
    }

    /**
     * Builds one Cloth screen for the given scope, in a fixed order: load and sanitize, write the
     * objects back to the static fields, then add categories. Because of that order, every
     * save-consumer lambda captures the same objects that CobblemonQoLConfig holds when save runs.
     * Any scope other than ConfigScope.SERVER, null included, takes the client branch and gets the
     * Client Settings title.
     */
    public static class_437 create(class_437 parent, ConfigScope scope) {
        // Each of these lines follows one rule. A null static field falls back to createDefault()
        // as is, while a loaded object goes through sanitize(). Whatever object results is the one
        // the entries edit and the one stored back below.
        GlobalConfig global = CobblemonQoLConfig.global == null ? GlobalConfig.createDefault() : CobblemonQoLConfig.global.sanitize();
        AlphaBalanceConfig alphaBalance = CobblemonQoLConfig.alphaBalance == null ? AlphaBalanceConfig.createDefault() : CobblemonQoLConfig.alphaBalance.sanitize();
        SpawnNotificationConfig spawn = CobblemonQoLConfig.spawnNotifications == null ? SpawnNotificationConfig.createDefault() : CobblemonQoLConfig.spawnNotifications.sanitize();
        TrackerConfig tracker = CobblemonQoLConfig.tracker == null ? TrackerConfig.createDefault() : CobblemonQoLConfig.tracker.sanitize();
        TrackerClientConfig trackerClient = CobblemonQoLConfig.trackerClient == null ? TrackerClientConfig.createDefault() : CobblemonQoLConfig.trackerClient.sanitize();
        BattleInterfaceConfig battleInterface = CobblemonQoLConfig.battleInterface == null ? BattleInterfaceConfig.createDefault() : CobblemonQoLConfig.battleInterface.sanitize();
        PcConfig pc = CobblemonQoLConfig.pc == null ? PcConfig.createDefault() : CobblemonQoLConfig.pc.sanitize();
        PcBoxHighlightConfig pcBoxHighlights = CobblemonQoLConfig.pcBoxHighlights == null ? PcBoxHighlightConfig.createDefault() : CobblemonQoLConfig.pcBoxHighlights.sanitize();
        CobblemonOptimizationConfig optimizations = CobblemonQoLConfig.optimizations == null ? CobblemonOptimizationConfig.createDefault() : CobblemonQoLConfig.optimizations.sanitize();
        PetYourCobblemonConfig petYourCobblemon = CobblemonQoLConfig.petYourCobblemon == null ? PetYourCobblemonConfig.createDefault() : CobblemonQoLConfig.petYourCobblemon.sanitize();
        SeasonIntegrationConfig seasonIntegration = CobblemonQoLConfig.seasonIntegration == null ? SeasonIntegrationConfig.createDefault() : CobblemonQoLConfig.seasonIntegration.sanitize();
        // These eleven objects are reset targets only. Each is built fresh and sanitized so that
        // reset buttons restore sanitized default values. They are never stored in
        // CobblemonQoLConfig, so editing an entry on the screen cannot change them.
        AlphaBalanceConfig defaultAlphaBalance = AlphaBalanceConfig.createDefault().sanitize();
        GlobalConfig defaultGlobal = GlobalConfig.createDefault().sanitize();
        SpawnNotificationConfig defaultSpawn = SpawnNotificationConfig.createDefault().sanitize();
        TrackerConfig defaultTracker = TrackerConfig.createDefault().sanitize();
        TrackerClientConfig defaultTrackerClient = TrackerClientConfig.createDefault().sanitize();
        BattleInterfaceConfig defaultBattleInterface = BattleInterfaceConfig.createDefault().sanitize();
        PcConfig defaultPc = PcConfig.createDefault().sanitize();
        PcBoxHighlightConfig defaultPcBoxHighlights = PcBoxHighlightConfig.createDefault().sanitize();
        CobblemonOptimizationConfig defaultOptimizations = CobblemonOptimizationConfig.createDefault().sanitize();
        PetYourCobblemonConfig defaultPetYourCobblemon = PetYourCobblemonConfig.createDefault().sanitize();
        SeasonIntegrationConfig defaultSeasonIntegration = SeasonIntegrationConfig.createDefault().sanitize();

        // The working copies are written back before any entry exists. If this step were dropped,
        // a config that started null, or that sanitize() replaced, would be edited in an object
        // the static fields no longer point at. The edits would then never reach the state that
        // CobblemonQoLConfig keeps.
        CobblemonQoLConfig.global = global;
        CobblemonQoLConfig.spawnNotifications = spawn;
        CobblemonQoLConfig.tracker = tracker;
        CobblemonQoLConfig.trackerClient = trackerClient;
        CobblemonQoLConfig.battleInterface = battleInterface;
        CobblemonQoLConfig.pc = pc;
        CobblemonQoLConfig.pcBoxHighlights = pcBoxHighlights;
        CobblemonQoLConfig.optimizations = optimizations;
        CobblemonQoLConfig.petYourCobblemon = petYourCobblemon;
        CobblemonQoLConfig.seasonIntegration = seasonIntegration;
        CobblemonQoLConfig.alphaBalance = alphaBalance;

        // The title is the class_2561.method_43471 result for the title key, with a literal suffix
        // appended through method_10852. Only the scope picks the suffix: SERVER gives Server
        // Settings and anything else gives Client Settings.
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43471("config.cobblemon_qol_suite.title")
                .method_10852(class_2561.method_43470(scope == ConfigScope.SERVER ? " — Server Settings" : " — Client Settings")))
            .setSavingRunnable(CobblemonQoLConfig::save)
            .setDoesConfirmSave(false)
            .setTransparentBackground(true)
            .setAlwaysShowTabs(true);

        // One entry builder serves every category. All helper methods below take it as a parameter
        // instead of asking the ConfigBuilder again.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // Server scope. The category calls are placed in alphabetical title order, from Alpha
        // Balance to Tracker. Help & Notes is created inside buildHelpCategory, between General
        // and Optimizations.
        if (scope == ConfigScope.SERVER) {
            buildAlphaBalanceCategory(builder.getOrCreateCategory(class_2561.method_43470("Alpha Balance")), entryBuilder, alphaBalance, defaultAlphaBalance);
            buildDiscordCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Discord")),
                entryBuilder,
                spawn,
                defaultSpawn);
            // General is fetched once and shared by two builders. The overview notes and Module
            // Switches are added first, so they sit above the Config Files & Reload subcategory
            // that buildConfigFilesCategory appends.
            ConfigCategory generalCategory = builder.getOrCreateCategory(class_2561.method_43470("General"));
            buildServerOverview(
                generalCategory,
                entryBuilder,
                global,
                defaultGlobal);
            buildConfigFilesCategory(generalCategory, entryBuilder);
            // This builder takes the ConfigBuilder instead of a category because it creates the
            // Help & Notes category itself.
            buildHelpCategory(builder, entryBuilder);
            // Optimizations, Seasons and Tracker also receive the GlobalConfig because each
            // repeats a module switch from General. Both copies write the same global.features
            // field, and booleanEntry's changed-value guard stops the untouched copy from writing
            // its start value over the edited one.
            buildOptimizationsCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Optimizations")),
                entryBuilder,
                global,
                defaultGlobal,
                optimizations,
                defaultOptimizations);
            buildServerPcCategory(
                builder.getOrCreateCategory(class_2561.method_43470("PC Storage")),
                entryBuilder,
                global,
                defaultGlobal);
            buildPetYourCobblemonCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Petting")),
                entryBuilder,
                petYourCobblemon,
                defaultPetYourCobblemon);
            buildSeasonIntegrationCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Seasons")),
                entryBuilder,
                global,
                defaultGlobal,
                seasonIntegration,
                defaultSeasonIntegration);
            // Spawn Alerts and the webhook tab above both edit the same spawn object, split by
            // delivery channel.
            buildSpawnNotificationsCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Spawn Alerts")),
                entryBuilder,
                spawn,
                defaultSpawn);
            buildTrackerCategory(
                builder.getOrCreateCategory(class_2561.method_43470("Tracker")),
                entryBuilder,
                global,
                defaultGlobal,
                tracker,
                defaultTracker);
        } else {
            // Client scope. All five categories are created before any is filled, and these lines
            // are in alphabetical order. Tooltips is filled by two builders and Highlights by
            // buildPcCategory, so creating the tabs first keeps their order independent of which
            // builder fills them.
            ConfigCategory battleCategory = builder.getOrCreateCategory(class_2561.method_43470("Battle Interface"));
            ConfigCategory highlightsCategory = builder.getOrCreateCategory(class_2561.method_43470("Highlights"));
            ConfigCategory pcOrganizerCategory = builder.getOrCreateCategory(class_2561.method_43470("PC Organizer"));
            ConfigCategory tooltipsCategory = builder.getOrCreateCategory(class_2561.method_43470("Tooltips"));
            ConfigCategory trackerChatCategory = builder.getOrCreateCategory(class_2561.method_43470("Tracker Chat"));
            // buildJadeTooltipCategory runs before buildPcCategory, so its subcategory comes first
            // on the Tooltips tab, ahead of the PC and egg tooltip sections.
            buildBattleInterfaceCategory(battleCategory, entryBuilder, battleInterface, defaultBattleInterface);
            buildJadeTooltipCategory(tooltipsCategory, entryBuilder, pc, defaultPc);
            buildPcCategory(
                pcOrganizerCategory,
                tooltipsCategory,
                highlightsCategory,
                entryBuilder,
                pc,
                defaultPc,
                pcBoxHighlights,
                defaultPcBoxHighlights);
            // Only trackerClient is edited here, not the server-side tracker object, which has no
            // client-scope entries.
            buildClientTrackerCategory(
                trackerChatCategory,
                entryBuilder,
                trackerClient,
                defaultTrackerClient);
        }

        // build() returns the finished screen. Its entries keep the objects captured above, so if
        // the static fields are reassigned while the screen is open, its edits land in the objects
        // it was built with.
        return builder.build();
    }

    /**
     * Fills the General category with two read-only notes and one collapsed Module Switches
     * subcategory. Each toggle reads and writes one field on global or global.features, resets to
     * the matching field of defaults, and uses its last argument as tooltip text.
     */
    private static void buildServerOverview(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        GlobalConfig global,
        GlobalConfig defaults
    ) {
        // Text descriptions are read-only rows with no value and no save consumer, so saving never
        // touches them.
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
                "Server settings control gameplay systems, commands, notifications, tracking, and performance behavior.")).build());
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
                "In single-player or on an integrated server these values apply locally. On a remote server, only the server's own config files decide these rules.")).build());

        // The lambda runs at once inside addSubCategory, before the subcategory is built, so every
        // sub.add here ends up inside Module Switches.
        addSubCategory(category, entryBuilder, "Module Switches", sub -> {
            sub.add(booleanEntry(
                entryBuilder,
                "Debug command enabled",
                global.debugCommandEnabled,
                defaults.debugCommandEnabled,
                newValue -> global.debugCommandEnabled = newValue,
                "Turns `/cqs debug ...` administration helpers on or off."));

            sub.add(booleanEntry(
                entryBuilder,
                "PC organizer module",
                global.features.pcOrganizer,
                defaults.features.pcOrganizer,
                newValue -> global.features.pcOrganizer = newValue,
                "Master feature toggle for Smart PC Storage, PC sorting, and related shared PC behavior."));

            // Labels and tooltips passed through translated() become plain strings once, when the
            // screen is built. A language change shows up only after the screen is built again.
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jei.global_toggle"),
                global.features.jeiIntegration,
                defaults.features.jeiIntegration,
                newValue -> global.features.jeiIntegration = newValue,
                translated("config.cobblemon_qol_suite.jei.desc.global_toggle")));

            sub.add(booleanEntry(
                entryBuilder,
                "Spawn notifications module",
                global.features.spawnNotifications,
                defaults.features.spawnNotifications,
                newValue -> global.features.spawnNotifications = newValue,
                "Master feature toggle for the spawn notification module."));

            // The same global.features.pokemonTracker field is bound again as Tracker module
            // enabled in buildTrackerCategory.
            sub.add(booleanEntry(
                entryBuilder,
                "Pokemon tracker module",
                global.features.pokemonTracker,
                defaults.features.pokemonTracker,
                newValue -> global.features.pokemonTracker = newValue,
                "Master feature toggle for the Pokemon tracker module."));

            // Bound again in buildOptimizationsCategory as Global feature toggle. Both entries
            // start from the same value, and only the one the user flips calls its consumer.
            sub.add(booleanEntry(
                entryBuilder,
                "Cobblemon optimizations module",
                global.features.cobblemonOptimizations,
                defaults.features.cobblemonOptimizations,
                newValue -> global.features.cobblemonOptimizations = newValue,
                "Master feature toggle for Cobblemon-only server-side entity optimizations."));

            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pet_your_cobblemon.global_toggle"),
                global.features.petYourCobblemon,
                defaults.features.petYourCobblemon,
                newValue -> global.features.petYourCobblemon = newValue,
                translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.global_toggle")));

            // Shares global.features.seasonIntegration with Enable season integration in
            // buildSeasonIntegrationCategory.
            sub.add(booleanEntry(
                entryBuilder,
                "Season integration module",
                global.features.seasonIntegration,
                defaults.features.seasonIntegration,
                newValue -> global.features.seasonIntegration = newValue,
                "Master toggle for optional Serene Seasons-aware Cobblemon spawn and evolution rules."));

            sub.add(booleanEntry(
                entryBuilder,
                "FTB Ultimine berry and apricorn compatibility",
                global.features.ftbUltimineCompatibility,
                defaults.features.ftbUltimineCompatibility,
                newValue -> global.features.ftbUltimineCompatibility = newValue,
                "Allows FTB Ultimine to harvest mature Cobblemon berries and apricorns when FTB Ultimine is installed."));
        });

    }

    /**
     * Builds one Wild Alpha Balance subcategory. It uses the addSubCategory overload with a
     * description, so the collapsed header carries a tooltip. Each entry is wrapped in searchable,
     * so Cloth's search also matches terms such as capture chance that do not appear in the
     * labels.
     */
    private static void buildAlphaBalanceCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        AlphaBalanceConfig alpha,
        AlphaBalanceConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Wild Alpha Balance",
            "Controls wild Alpha catch rates and temporary battle-stat boosts.", sub -> {
                // searchable returns the entry it was given, so wrapping does not change how the
                // toggle saves or resets.
                sub.add(searchable(
                    booleanEntry(
                        entryBuilder,
                        "Reduce wild Alpha catch rate",
                        alpha.reduceWildAlphaCatchRate,
                        defaults.reduceWildAlphaCatchRate,
                        newValue -> alpha.reduceWildAlphaCatchRate = newValue,
                        "Makes wild Alpha Pokémon harder to catch by reducing their normal catch rate."),
                    "alpha", "wild", "catch", "capture", "catch rate", "capture chance"));
                // Field bounds are 0.01 to 1.0, so this multiplier can only lower or keep the
                // rate, and zero is excluded. Following the tooltip, 0.70 gives 1 - 0.70 = 0.30,
                // that is 30% lower.
                sub.add(searchable(
                    doubleEntry(
                        entryBuilder,
                        "Wild Alpha catch rate multiplier",
                        alpha.wildAlphaCatchRateMultiplier,
                        defaults.wildAlphaCatchRateMultiplier,
                        0.01D,
                        1.0D,
                        newValue -> alpha.wildAlphaCatchRateMultiplier = newValue,
                        "The normal catch rate is multiplied by this value. 0.70 means a 30% lower catch rate; 1.00 keeps it unchanged."),
                    "alpha", "wild", "catch", "capture", "catch rate", "capture chance", "multiplier"));
                sub.add(searchable(
                    booleanEntry(
                        entryBuilder,
                        "Boost wild Alpha battle stats",
                        alpha.boostWildAlphaBattleStats,
                        defaults.boostWildAlphaBattleStats,
                        newValue -> alpha.boostWildAlphaBattleStats = newValue,
                        "Temporarily strengthens wild Alpha Pokémon in player-versus-wild battles."),
                    "alpha", "wild", "battle", "stats", "strength", "boost"));
                // Bounds are 1.0 to 3.0, so the battle multiplier never weakens stats. Per its
                // tooltip, 1.20 reads as 1.20 - 1.00 = 0.20, or 20% stronger.
                sub.add(searchable(
                    doubleEntry(
                        entryBuilder,
                        "Wild Alpha battle stat multiplier",
                        alpha.wildAlphaBattleStatMultiplier,
                        defaults.wildAlphaBattleStatMultiplier,
                        1.0D,
                        3.0D,
                        newValue -> alpha.wildAlphaBattleStatMultiplier = newValue,
                        "Sets the target battle-stat strength for wild Alpha Pokémon. 1.20 means 20% stronger; 1.00 disables the increase."),
                    "alpha", "wild", "battle", "stats", "strength", "boost", "multiplier"));
            });
    }

    /**
     * Spreads PC settings over three client tabs. Organizer UI and frame offset go to
     * organizerCategory, hover tooltips and egg overlays go to tooltipsCategory, and box
     * highlights with their colours go to highlightsCategory. Each entry edits pc or
     * pcBoxHighlights in place and resets from the matching default object.
     */
    private static void buildPcCategory(
        ConfigCategory organizerCategory,
        ConfigCategory tooltipsCategory,
        ConfigCategory highlightsCategory,
        ConfigEntryBuilder entryBuilder,
        PcConfig pc,
        PcConfig defaultPc,
        PcBoxHighlightConfig pcBoxHighlights,
        PcBoxHighlightConfig defaultPcBoxHighlights
    ) {
        addSubCategory(organizerCategory, entryBuilder, "PC Organizer UI", sub -> {
            sub.add(booleanEntry(
                entryBuilder,
                "Compact organizer screen",
                pc.organizer.sortFocusMode,
                defaultPc.organizer.sortFocusMode,
                newValue -> pc.organizer.sortFocusMode = newValue,
                "When enabled, the organizer screen stays focused on sorting only. Disable it to show extra PC tools like search, details, export, and held-item overlays."));

            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_multi.enabled"),
                pc.organizer.multiSelectionEnabled,
                defaultPc.organizer.multiSelectionEnabled,
                newValue -> pc.organizer.multiSelectionEnabled = newValue,
                translated("config.cobblemon_qol_suite.pc_multi.desc.enabled")));

            // Both launcher offsets accept -256 to 256, so negative values move the button the
            // opposite way from positive ones. Cloth flags values outside that range.
            sub.add(intEntry(
                entryBuilder,
                "Organizer button offset X",
                pc.organizer.buttonOffsetX,
                defaultPc.organizer.buttonOffsetX,
                -256,
                256,
                newValue -> pc.organizer.buttonOffsetX = newValue,
                "Moves the PC Organizer launcher button horizontally to avoid UI overlaps with other mods."));

            sub.add(intEntry(
                entryBuilder,
                "Organizer button offset Y",
                pc.organizer.buttonOffsetY,
                defaultPc.organizer.buttonOffsetY,
                -256,
                256,
                newValue -> pc.organizer.buttonOffsetY = newValue,
                "Moves the PC Organizer launcher button vertically to avoid UI overlaps with other mods."));
        });

        // Label and tooltip call class_2561.method_43471(...).getString() inline, which gives the
        // same String that translated() would return. The offset is bounded to -100 to 100.
        addSubCategory(organizerCategory, entryBuilder, "Native PC Frame", sub ->
            sub.add(intEntry(
                entryBuilder,
                class_2561.method_43471("config.cobblemon_qol_suite.pc_base_texture_offset_y").getString(),
                pc.nativeFrame.pcBaseTextureOffsetY,
                defaultPc.nativeFrame.pcBaseTextureOffsetY,
                -100,
                100,
                newValue -> pc.nativeFrame.pcBaseTextureOffsetY = newValue,
                class_2561.method_43471("config.cobblemon_qol_suite.pc_base_texture_offset_y.tooltip").getString()
            ))
        );

        addSubCategory(tooltipsCategory, entryBuilder, translated("config.cobblemon_qol_suite.pc_tooltip.section"), sub -> {
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.enabled"),
                pc.tooltips.enabled,
                defaultPc.tooltips.enabled,
                newValue -> pc.tooltips.enabled = newValue,
                translated("config.cobblemon_qol_suite.pc_tooltip.desc.enabled")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.show_name"),
                pc.tooltips.showNameOnHover,
                defaultPc.tooltips.showNameOnHover,
                newValue -> pc.tooltips.showNameOnHover = newValue,
                translated("config.cobblemon_qol_suite.pc_tooltip.desc.show_name")));
            // Bound to pc.showDexNumberInTooltip, a field on pc itself, not on pc.tooltips like
            // its neighbours.
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.show_dex_number"),
                pc.showDexNumberInTooltip,
                defaultPc.showDexNumberInTooltip,
                newValue -> pc.showDexNumberInTooltip = newValue,
                translated("config.cobblemon_qol_suite.pc_tooltip.desc.show_dex_number")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.shift_details"),
                pc.tooltips.showDetailsWithShift,
                defaultPc.tooltips.showDetailsWithShift,
                newValue -> pc.tooltips.showDetailsWithShift = newValue,
                translated("config.cobblemon_qol_suite.pc_tooltip.desc.shift_details")));
            // From here on the toggles pass no tooltip lines, so applyTooltip returns early and
            // these entries have no tooltip.
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.ivs"),
                pc.tooltips.ivs,
                defaultPc.tooltips.ivs,
                newValue -> pc.tooltips.ivs = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.ability"),
                pc.tooltips.ability,
                defaultPc.tooltips.ability,
                newValue -> pc.tooltips.ability = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.nature"),
                pc.tooltips.nature,
                defaultPc.tooltips.nature,
                newValue -> pc.tooltips.nature = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.original_trainer"),
                pc.tooltips.originalTrainer,
                defaultPc.tooltips.originalTrainer,
                newValue -> pc.tooltips.originalTrainer = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.form"),
                pc.tooltips.form,
                defaultPc.tooltips.form,
                newValue -> pc.tooltips.form = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.friendship"),
                pc.tooltips.friendship,
                defaultPc.tooltips.friendship,
                newValue -> pc.tooltips.friendship = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.ride_styles"),
                pc.tooltips.rideStyles,
                defaultPc.tooltips.rideStyles,
                newValue -> pc.tooltips.rideStyles = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.marks"),
                pc.tooltips.marks,
                defaultPc.tooltips.marks,
                newValue -> pc.tooltips.marks = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_tooltip.egg_hatch_progress"),
                pc.tooltips.eggHatchProgress,
                defaultPc.tooltips.eggHatchProgress,
                newValue -> pc.tooltips.eggHatchProgress = newValue));
        });

        // Every egg tooltip and overlay option in this section lives on pc.breedingEggTooltips.
        addSubCategory(tooltipsCategory, entryBuilder, translated("config.cobblemon_qol_suite.egg_tooltip.section"), sub -> {
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.enabled"),
                pc.breedingEggTooltips.enabled,
                defaultPc.breedingEggTooltips.enabled,
                newValue -> pc.breedingEggTooltips.enabled = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.iv_summary"),
                pc.breedingEggTooltips.showIvSummary,
                defaultPc.breedingEggTooltips.showIvSummary,
                newValue -> pc.breedingEggTooltips.showIvSummary = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.encrypted_warning"),
                pc.breedingEggTooltips.showEncryptedWarning,
                defaultPc.breedingEggTooltips.showEncryptedWarning,
                newValue -> pc.breedingEggTooltips.showEncryptedWarning = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.party_overlay_progress"),
                pc.breedingEggTooltips.showPartyOverlayProgress,
                defaultPc.breedingEggTooltips.showPartyOverlayProgress,
                newValue -> pc.breedingEggTooltips.showPartyOverlayProgress = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_hover_summary"),
                pc.breedingEggTooltips.showEggOverlayHoverSummary,
                defaultPc.breedingEggTooltips.showEggOverlayHoverSummary,
                newValue -> pc.breedingEggTooltips.showEggOverlayHoverSummary = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_type_texture"),
                pc.breedingEggTooltips.showTypeTextureOnEggOverlay,
                defaultPc.breedingEggTooltips.showTypeTextureOnEggOverlay,
                newValue -> pc.breedingEggTooltips.showTypeTextureOnEggOverlay = newValue,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_type_texture.description")));
            // Overlay coordinates accept 0 to 4096, so negative positions are ruled out. X and Y
            // share one tooltip key, so they show identical help text.
            sub.add(intEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_x"),
                pc.breedingEggTooltips.eggOverlayX,
                defaultPc.breedingEggTooltips.eggOverlayX,
                0,
                4096,
                newValue -> pc.breedingEggTooltips.eggOverlayX = newValue,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_position.description")));
            sub.add(intEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_y"),
                pc.breedingEggTooltips.eggOverlayY,
                defaultPc.breedingEggTooltips.eggOverlayY,
                0,
                4096,
                newValue -> pc.breedingEggTooltips.eggOverlayY = newValue,
                translated("config.cobblemon_qol_suite.egg_tooltip.overlay_position.description")));
        });

        // The first row is a translated description with no value. The remaining rows bind
        // pcBoxHighlights, which is loaded and sanitized separately from pc.
        addSubCategory(highlightsCategory, entryBuilder, translated("config.cobblemon_qol_suite.pc_box_highlights.section"), sub -> {
            sub.add(entryBuilder.startTextDescription(
                    class_2561.method_43471("config.cobblemon_qol_suite.pc_box_highlights.description"))
                .build());
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.enabled"),
                pcBoxHighlights.enabled,
                defaultPcBoxHighlights.enabled,
                newValue -> pcBoxHighlights.enabled = newValue,
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.enabled")));
            // Opacity is a fraction bounded to 0.0 to 1.0.
            sub.add(doubleEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.glow_opacity"),
                pcBoxHighlights.glowOpacity,
                defaultPcBoxHighlights.glowOpacity,
                0.0D,
                1.0D,
                newValue -> pcBoxHighlights.glowOpacity = newValue,
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.glow_opacity")));
            // Integer threshold bounded to 1 to 6.
            sub.add(intEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.high_iv_threshold"),
                pcBoxHighlights.highIvThreshold,
                defaultPcBoxHighlights.highIvThreshold,
                1,
                6,
                newValue -> pcBoxHighlights.highIvThreshold = newValue,
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.high_iv_threshold")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_shiny"),
                pcBoxHighlights.showShiny,
                defaultPcBoxHighlights.showShiny,
                newValue -> pcBoxHighlights.showShiny = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_alpha"),
                pcBoxHighlights.showAlpha,
                defaultPcBoxHighlights.showAlpha,
                newValue -> pcBoxHighlights.showAlpha = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_high_iv"),
                pcBoxHighlights.showHighIv,
                defaultPcBoxHighlights.showHighIv,
                newValue -> pcBoxHighlights.showHighIv = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_radiant"),
                pcBoxHighlights.showRadiant,
                defaultPcBoxHighlights.showRadiant,
                newValue -> pcBoxHighlights.showRadiant = newValue,
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.show_radiant")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_hidden_ability"),
                pcBoxHighlights.showHiddenAbility,
                defaultPcBoxHighlights.showHiddenAbility,
                newValue -> pcBoxHighlights.showHiddenAbility = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.show_special_species"),
                pcBoxHighlights.showSpecialSpecies,
                defaultPcBoxHighlights.showSpecialSpecies,
                newValue -> pcBoxHighlights.showSpecialSpecies = newValue,
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.show_special_species")));
            // The picker edits an int RGB read through highIvColorRgb() and similar accessors,
            // while the stored field is a String. Each save converts back with
            // PcBoxHighlightConfig.formatHexColor, so the field keeps its text form. The reset
            // value is the default object's int conversion.
            sub.add(colorEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.color.high_iv"),
                pcBoxHighlights.highIvColorRgb(),
                defaultPcBoxHighlights.highIvColorRgb(),
                newValue -> pcBoxHighlights.colors.highIv = PcBoxHighlightConfig.formatHexColor(newValue)));
            sub.add(colorEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.color.alpha"),
                pcBoxHighlights.alphaColorRgb(),
                defaultPcBoxHighlights.alphaColorRgb(),
                newValue -> pcBoxHighlights.colors.alpha = PcBoxHighlightConfig.formatHexColor(newValue)));
            // The radiant colour reuses the show_radiant description key as its tooltip, so both
            // rows show the same help text.
            sub.add(colorEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.color.radiant"),
                pcBoxHighlights.radiantColorRgb(),
                defaultPcBoxHighlights.radiantColorRgb(),
                newValue -> pcBoxHighlights.colors.radiant = PcBoxHighlightConfig.formatHexColor(newValue),
                translated("config.cobblemon_qol_suite.pc_box_highlights.desc.show_radiant")));
            sub.add(colorEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.pc_box_highlights.color.hidden_ability"),
                pcBoxHighlights.hiddenAbilityColorRgb(),
                defaultPcBoxHighlights.hiddenAbilityColorRgb(),
                newValue -> pcBoxHighlights.colors.hiddenAbility = PcBoxHighlightConfig.formatHexColor(newValue)));
        });
    }

    /**
     * The only server-side PC option: one toggle in a collapsed Smart PC Storage subcategory,
     * bound to global.pcOrganizer.
     */
    private static void buildServerPcCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        GlobalConfig global,
        GlobalConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Smart PC Storage", sub ->
            sub.add(booleanEntry(
                entryBuilder,
                "Heal captured Pokemon routed directly to PC",
                global.pcOrganizer.healCapturedPokemonWhenStoredInPC,
                defaults.pcOrganizer.healCapturedPokemonWhenStoredInPC,
                newValue -> global.pcOrganizer.healCapturedPokemonWhenStoredInPC = newValue,
                "Heals only Pokemon captured and immediately rerouted into Smart PC Storage by the organizer."
            ))
        );
    }

    /**
     * Fills the Tracker Chat tab directly, without a subcategory, so the note and the single
     * toggle are visible as soon as the tab opens. The toggle edits only trackerClient.
     */
    private static void buildClientTrackerCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        TrackerClientConfig trackerClient,
        TrackerClientConfig defaults
    ) {
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
                "Local display preferences for tracker chain messages sent by servers that allow them."))
            .build());

        category.addEntry(booleanEntry(
            entryBuilder,
            "Show chain chat messages",
            trackerClient.showChainChatMessages,
            defaults.showChainChatMessages,
            newValue -> trackerClient.showChainChatMessages = newValue,
            "Shows compact capture and KO chain messages in your chat when the server sends them."));
    }

    /**
     * One top-level toggle on the Battle Interface tab, bound to config.enabled with no
     * subcategory around it.
     */
    private static void buildBattleInterfaceCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        BattleInterfaceConfig config,
        BattleInterfaceConfig defaults
    ) {
        category.addEntry(booleanEntry(
            entryBuilder,
            "Enable battle UI additions",
            config.enabled,
            defaults.enabled,
            newValue -> config.enabled = newValue,
            "Shows QoL Suite battle interface additions. Disable to use Cobblemon's default battle UI."));
    }

    /**
     * Adds one collapsed subcategory with all pc.jadeTooltips options to the Tooltips tab. The
     * toggles and the one enum selector are added in display order.
     */
    private static void buildJadeTooltipCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        PcConfig pc,
        PcConfig defaultPc
    ) {
        addSubCategory(category, entryBuilder, translated("config.cobblemon_qol_suite.jade_tooltip.section"), sub -> {
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.enabled"),
                pc.jadeTooltips.enabled,
                defaultPc.jadeTooltips.enabled,
                newValue -> pc.jadeTooltips.enabled = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.enabled")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.show_pokedex_status"),
                pc.jadeTooltips.showPokedexStatus,
                defaultPc.jadeTooltips.showPokedexStatus,
                newValue -> pc.jadeTooltips.showPokedexStatus = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.show_pokedex_status")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.show_shift_hint"),
                pc.jadeTooltips.showShiftHint,
                defaultPc.jadeTooltips.showShiftHint,
                newValue -> pc.jadeTooltips.showShiftHint = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.show_shift_hint")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.level"),
                pc.jadeTooltips.level,
                defaultPc.jadeTooltips.level,
                newValue -> pc.jadeTooltips.level = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.types"),
                pc.jadeTooltips.types,
                defaultPc.jadeTooltips.types,
                newValue -> pc.jadeTooltips.types = newValue));
            // The enum selector is built inline because no helper covers enums. Each constant's
            // display name comes from its name lowercased with Locale.ROOT and appended to the key
            // prefix. A constant named SOME_MODE maps to ...type_display_mode.some_mode, whatever
            // the player's locale.
            sub.add(entryBuilder.startEnumSelector(
                    class_2561.method_43471("config.cobblemon_qol_suite.jade_tooltip.type_display_mode"),
                    PcConfig.JadeTypeDisplayMode.class,
                    pc.jadeTooltips.typeDisplayMode)
                .setDefaultValue(defaultPc.jadeTooltips.typeDisplayMode)
                .setEnumNameProvider(value -> class_2561.method_43471("config.cobblemon_qol_suite.jade_tooltip.type_display_mode." + value.name().toLowerCase(Locale.ROOT)))
                .setTooltip(class_2561.method_43471("config.cobblemon_qol_suite.jade_tooltip.desc.type_display_mode"))
                .setSaveConsumer(newValue -> pc.jadeTooltips.typeDisplayMode = newValue)
                .build());
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.colored_types"),
                pc.jadeTooltips.coloredTypes,
                defaultPc.jadeTooltips.coloredTypes,
                newValue -> pc.jadeTooltips.coloredTypes = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.colored_types")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.form"),
                pc.jadeTooltips.form,
                defaultPc.jadeTooltips.form,
                newValue -> pc.jadeTooltips.form = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.size"),
                pc.jadeTooltips.size,
                defaultPc.jadeTooltips.size,
                newValue -> pc.jadeTooltips.size = newValue));
            // This toggle and the two reveal toggles below carry translated tooltips. The plain
            // field toggles around them have none.
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.ivs"),
                pc.jadeTooltips.ivs,
                defaultPc.jadeTooltips.ivs,
                newValue -> pc.jadeTooltips.ivs = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.ivs")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.ability"),
                pc.jadeTooltips.ability,
                defaultPc.jadeTooltips.ability,
                newValue -> pc.jadeTooltips.ability = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.nature"),
                pc.jadeTooltips.nature,
                defaultPc.jadeTooltips.nature,
                newValue -> pc.jadeTooltips.nature = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.held_item"),
                pc.jadeTooltips.heldItem,
                defaultPc.jadeTooltips.heldItem,
                newValue -> pc.jadeTooltips.heldItem = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.friendship"),
                pc.jadeTooltips.friendship,
                defaultPc.jadeTooltips.friendship,
                newValue -> pc.jadeTooltips.friendship = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.fullness"),
                pc.jadeTooltips.fullness,
                defaultPc.jadeTooltips.fullness,
                newValue -> pc.jadeTooltips.fullness = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.rideable"),
                pc.jadeTooltips.rideable,
                defaultPc.jadeTooltips.rideable,
                newValue -> pc.jadeTooltips.rideable = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.mark"),
                pc.jadeTooltips.mark,
                defaultPc.jadeTooltips.mark,
                newValue -> pc.jadeTooltips.mark = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.egg_groups"),
                pc.jadeTooltips.eggGroups,
                defaultPc.jadeTooltips.eggGroups,
                newValue -> pc.jadeTooltips.eggGroups = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.reveal_encountered_egg_groups"),
                pc.jadeTooltips.revealEncounteredEggGroups,
                defaultPc.jadeTooltips.revealEncounteredEggGroups,
                newValue -> pc.jadeTooltips.revealEncounteredEggGroups = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.reveal_encountered_egg_groups")));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.ev_yield"),
                pc.jadeTooltips.evYield,
                defaultPc.jadeTooltips.evYield,
                newValue -> pc.jadeTooltips.evYield = newValue));
            sub.add(booleanEntry(
                entryBuilder,
                translated("config.cobblemon_qol_suite.jade_tooltip.reveal_encountered_ev_yield"),
                pc.jadeTooltips.revealEncounteredEvYield,
                defaultPc.jadeTooltips.revealEncounteredEvYield,
                newValue -> pc.jadeTooltips.revealEncounteredEvYield = newValue,
                translated("config.cobblemon_qol_suite.jade_tooltip.desc.reveal_encountered_ev_yield")));
        });

    }

    /**
     * Builds a two-level tree: one collapsed Optimizations subcategory on the tab, holding six
     * collapsed subsystem subcategories added through the SubCategoryBuilder overload of
     * addSubCategory. Values go to optimizations, except the Global feature toggle, which edits
     * global.features.
     */
    private static void buildOptimizationsCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        GlobalConfig global,
        GlobalConfig defaultGlobal,
        CobblemonOptimizationConfig optimizations,
        CobblemonOptimizationConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Optimizations", group -> {

            addSubCategory(group, entryBuilder, "General", sub -> {
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                        "Server-side optimizations for Cobblemon Pokemon entities. Each sub-system defaults to on and can be disabled independently."))
                    .build());
                // Two switches gate the module. optimizations.enabled is here, and
                // global.features.cobblemonOptimizations is the same field as the toggle in
                // General's Module Switches.
                sub.add(booleanEntry(entryBuilder, "Optimization config enabled", optimizations.enabled, defaults.enabled,
                    newValue -> optimizations.enabled = newValue, "Secondary master switch for the optimization module config itself."));
                sub.add(booleanEntry(entryBuilder, "Global feature toggle", global.features.cobblemonOptimizations, defaultGlobal.features.cobblemonOptimizations,
                    newValue -> global.features.cobblemonOptimizations = newValue, "Primary global feature toggle for all Cobblemon optimizations."));
                // Sample window bounded to 10 to 400 ticks. At 20 ticks per second that is half a
                // second to 20 seconds of history.
                sub.add(intEntry(entryBuilder, "TPS sample window", optimizations.tpsMonitor.sampleWindow, defaults.tpsMonitor.sampleWindow, 10, 400,
                    newValue -> optimizations.tpsMonitor.sampleWindow = newValue, "How many recent ticks are averaged to estimate server TPS and MSPT."));
            });

            addSubCategory(group, entryBuilder, "Rare Despawn Protection", sub -> {
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                        "Temporarily blocks Cobblemon's native despawner for fresh wild shiny, legendary, mythical, Ultra Beast, Paradox, configured species, and ultra-rare bucket spawns."))
                    .build());
                sub.add(booleanEntry(
                    entryBuilder,
                    "Enable rare despawn protection",
                    optimizations.rareDespawnProtection.enabled,
                    defaults.rareDespawnProtection.enabled,
                    newValue -> optimizations.rareDespawnProtection.enabled = newValue,
                    "When enabled, matching wild Pokemon cannot naturally despawn until the protection duration expires."));
                // Duration bounded to 0 to 1728000 ticks, and 1728000 / 20 = 86400 seconds, one
                // day. The tooltip's 6000 ticks is 6000 / 20 = 300 seconds, or five minutes.
                sub.add(intEntry(
                    entryBuilder,
                    "Protection duration (ticks)",
                    optimizations.rareDespawnProtection.protectionDurationTicks,
                    defaults.rareDespawnProtection.protectionDurationTicks,
                    0,
                    1728000,
                    newValue -> optimizations.rareDespawnProtection.protectionDurationTicks = newValue,
                    "20 ticks = 1 second. 6000 ticks = 5 minutes. After this window, normal Cobblemon despawn rules resume."));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect shiny Pokemon",
                    optimizations.rareDespawnProtection.protectShiny,
                    defaults.rareDespawnProtection.protectShiny,
                    newValue -> optimizations.rareDespawnProtection.protectShiny = newValue));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect Alpha Pokemon",
                    optimizations.rareDespawnProtection.protectAlpha,
                    defaults.rareDespawnProtection.protectAlpha,
                    newValue -> optimizations.rareDespawnProtection.protectAlpha = newValue));
                // The Always toggles for Alpha and legendary sit beside their plain Protect
                // toggles as separate fields; nothing here links them.
                sub.add(booleanEntry(
                    entryBuilder,
                    "Always protect Alpha Pokemon",
                    optimizations.rareDespawnProtection.alwaysProtectAlpha,
                    defaults.rareDespawnProtection.alwaysProtectAlpha,
                    newValue -> optimizations.rareDespawnProtection.alwaysProtectAlpha = newValue,
                    "When enabled, wild Alpha Pokemon remain protected until they stop being wild."));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect legendary Pokemon",
                    optimizations.rareDespawnProtection.protectLegendary,
                    defaults.rareDespawnProtection.protectLegendary,
                    newValue -> optimizations.rareDespawnProtection.protectLegendary = newValue));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Always protect legendary Pokemon",
                    optimizations.rareDespawnProtection.alwaysProtectLegendary,
                    defaults.rareDespawnProtection.alwaysProtectLegendary,
                    newValue -> optimizations.rareDespawnProtection.alwaysProtectLegendary = newValue,
                    "When enabled, wild Pokemon with the legendary label ignore the duration limit and remain protected until they stop being wild."));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect mythical Pokemon",
                    optimizations.rareDespawnProtection.protectMythical,
                    defaults.rareDespawnProtection.protectMythical,
                    newValue -> optimizations.rareDespawnProtection.protectMythical = newValue));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect Ultra Beast Pokemon",
                    optimizations.rareDespawnProtection.protectUltraBeast,
                    defaults.rareDespawnProtection.protectUltraBeast,
                    newValue -> optimizations.rareDespawnProtection.protectUltraBeast = newValue));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect paradox Pokemon",
                    optimizations.rareDespawnProtection.protectParadox,
                    defaults.rareDespawnProtection.protectParadox,
                    newValue -> optimizations.rareDespawnProtection.protectParadox = newValue));
                sub.add(booleanEntry(
                    entryBuilder,
                    "Protect ultra-rare buckets",
                    optimizations.rareDespawnProtection.protectUltraRareBuckets,
                    defaults.rareDespawnProtection.protectUltraRareBuckets,
                    newValue -> optimizations.rareDespawnProtection.protectUltraRareBuckets = newValue,
                    "Marks Pokemon spawned from configured Cobblemon spawn buckets, such as `ultra-rare`, for temporary native despawn protection."));
                // Labels are free-form: this validator always returns Optional.empty(), in place
                // of the species-ID check that the shorter stringListEntry overload applies. Each
                // save stores a new ArrayList copy of the edited list.
                sub.add(stringListEntry(
                    entryBuilder,
                    "Protected Pokemon labels",
                    optimizations.rareDespawnProtection.protectedLabels,
                    defaults.rareDespawnProtection.protectedLabels,
                    newValue -> optimizations.rareDespawnProtection.protectedLabels = new ArrayList<>(newValue),
                    value -> Optional.empty(),
                    "Cobblemon species labels that are protected while wild, for example `legendary`, `mythical`, `ultra_beast`, `paradox`, or datapack labels."));
                // Bucket names also skip validation, so a name such as ultra-rare with a dash is
                // saved as typed.
                sub.add(stringListEntry(
                    entryBuilder,
                    "Protected bucket names",
                    optimizations.rareDespawnProtection.protectedBucketNames,
                    defaults.rareDespawnProtection.protectedBucketNames,
                    newValue -> optimizations.rareDespawnProtection.protectedBucketNames = new ArrayList<>(newValue),
                    value -> Optional.empty(),
                    "Cobblemon spawn bucket names that receive temporary protection. Vanilla Cobblemon uses `ultra-rare`."));
                // Uses the shorter overload, so speciesIdError checks every cell. Each cell must
                // be a non-blank lowercase ID such as mew or cobblemon:mew.
                sub.add(stringListEntry(
                    entryBuilder,
                    "Always-protected species",
                    optimizations.rareDespawnProtection.speciesWhitelist,
                    defaults.rareDespawnProtection.speciesWhitelist,
                    newValue -> optimizations.rareDespawnProtection.speciesWhitelist = new ArrayList<>(newValue),
                    "Species IDs that should always receive temporary protection, for example `mew`, `rayquaza` or `flutter_mane`."));
            });

            addSubCategory(group, entryBuilder, "Tick Throttle", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable tick throttle", optimizations.tickThrottle.enabled, defaults.tickThrottle.enabled,
                    newValue -> optimizations.tickThrottle.enabled = newValue, "Skips some AI server ticks for distant, unimportant wild Pokemon when TPS drops."));
                // TPS threshold bounded to 1.0 to 20.0.
                sub.add(doubleEntry(entryBuilder, "TPS threshold", optimizations.tickThrottle.tpsThreshold, defaults.tickThrottle.tpsThreshold, 1.0, 20.0,
                    newValue -> optimizations.tickThrottle.tpsThreshold = newValue, "Tick throttling activates below this TPS."));
                // The near radius (0 to 256) and far radius (0 to 512) are bounded separately.
                sub.add(intEntry(entryBuilder, "Near player radius", optimizations.tickThrottle.nearPlayerRadius, defaults.tickThrottle.nearPlayerRadius, 0, 256,
                    newValue -> optimizations.tickThrottle.nearPlayerRadius = newValue, "Pokemon inside this radius of a player are never throttled."));
                sub.add(intEntry(entryBuilder, "Far player radius", optimizations.tickThrottle.farPlayerRadius, defaults.tickThrottle.farPlayerRadius, 0, 512,
                    newValue -> optimizations.tickThrottle.farPlayerRadius = newValue, "Pokemon beyond this radius use the stronger skip interval."));
                // Skip intervals start at 1. Per the tooltips, an interval of N runs AI once every
                // N AI ticks, so 1 keeps every tick and 4 keeps one in four.
                sub.add(intEntry(entryBuilder, "Mid skip interval", optimizations.tickThrottle.midSkipInterval, defaults.tickThrottle.midSkipInterval, 1, 20,
                    newValue -> optimizations.tickThrottle.midSkipInterval = newValue, "Distant Pokemon between the near and far radius only run AI once every N server AI ticks."));
                sub.add(intEntry(entryBuilder, "Far skip interval", optimizations.tickThrottle.farSkipInterval, defaults.tickThrottle.farSkipInterval, 1, 40,
                    newValue -> optimizations.tickThrottle.farSkipInterval = newValue, "Very distant Pokemon only run AI once every N server AI ticks."));
            });

            addSubCategory(group, entryBuilder, "AI Freeze", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable AI freeze", optimizations.aiFreeze.enabled, defaults.aiFreeze.enabled,
                    newValue -> optimizations.aiFreeze.enabled = newValue, "Completely pauses AI for distant wild Pokemon when TPS drops low enough."));
                sub.add(doubleEntry(entryBuilder, "TPS threshold", optimizations.aiFreeze.tpsThreshold, defaults.aiFreeze.tpsThreshold, 1.0, 20.0,
                    newValue -> optimizations.aiFreeze.tpsThreshold = newValue, "AI freeze activates below this TPS."));
                sub.add(intEntry(entryBuilder, "Freeze radius", optimizations.aiFreeze.freezeRadius, defaults.aiFreeze.freezeRadius, 0, 256,
                    newValue -> optimizations.aiFreeze.freezeRadius = newValue, "Wild Pokemon farther than this from any player are eligible for AI freezing."));
                // Cleanup interval bounded to 20 to 12000 ticks, one second to ten minutes at 20
                // ticks per second.
                sub.add(intEntry(entryBuilder, "Cleanup interval (ticks)", optimizations.aiFreeze.cleanupIntervalTicks, defaults.aiFreeze.cleanupIntervalTicks, 20, 12000,
                    newValue -> optimizations.aiFreeze.cleanupIntervalTicks = newValue, "How often stale frozen-entity IDs are cleaned up."));
            });

            addSubCategory(group, entryBuilder, "Adaptive Spawn", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable adaptive spawn", optimizations.adaptiveSpawn.enabled, defaults.adaptiveSpawn.enabled,
                    newValue -> optimizations.adaptiveSpawn.enabled = newValue, "Reduces or blocks Cobblemon wild spawns when the server is already under TPS pressure."));
                sub.add(doubleEntry(entryBuilder, "Healthy TPS", optimizations.adaptiveSpawn.healthyTps, defaults.adaptiveSpawn.healthyTps, 1.0, 20.0,
                    newValue -> optimizations.adaptiveSpawn.healthyTps = newValue, "At or above this TPS, adaptive spawn does not intervene."));
                // Critical TPS may go down to 0.0, while Healthy TPS starts at 1.0. The two fields
                // are bounded independently.
                sub.add(doubleEntry(entryBuilder, "Critical TPS", optimizations.adaptiveSpawn.criticalTps, defaults.adaptiveSpawn.criticalTps, 0.0, 20.0,
                    newValue -> optimizations.adaptiveSpawn.criticalTps = newValue, "At or below this TPS, adaptive spawn blocks eligible Cobblemon wild spawns outright."));
                sub.add(intEntry(entryBuilder, "Max local density", optimizations.adaptiveSpawn.maxLocalDensity, defaults.adaptiveSpawn.maxLocalDensity, 0, 512,
                    newValue -> optimizations.adaptiveSpawn.maxLocalDensity = newValue, "Cancels a spawn when too many Pokemon are already concentrated nearby."));
                sub.add(intEntry(entryBuilder, "Density check radius", optimizations.adaptiveSpawn.densityCheckRadius, defaults.adaptiveSpawn.densityCheckRadius, 0, 256,
                    newValue -> optimizations.adaptiveSpawn.densityCheckRadius = newValue, "Radius used to count nearby Pokemon for local density checks."));
                sub.add(intEntry(entryBuilder, "Near player spawn protect radius", optimizations.adaptiveSpawn.nearPlayerSpawnProtectRadius, defaults.adaptiveSpawn.nearPlayerSpawnProtectRadius, 0, 128,
                    newValue -> optimizations.adaptiveSpawn.nearPlayerSpawnProtectRadius = newValue, "Spawns close to players are protected from adaptive blocking so active gameplay feels normal."));
            });

            addSubCategory(group, entryBuilder, "Batch Despawn", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable batch despawn", optimizations.batchDespawn.enabled, defaults.batchDespawn.enabled,
                    newValue -> optimizations.batchDespawn.enabled = newValue, "Conservatively removes distant wild Pokemon in overloaded worlds when TPS drops."));
                sub.add(doubleEntry(entryBuilder, "TPS threshold", optimizations.batchDespawn.tpsThreshold, defaults.batchDespawn.tpsThreshold, 1.0, 20.0,
                    newValue -> optimizations.batchDespawn.tpsThreshold = newValue, "Despawn sweeps only run below this TPS."));
                sub.add(intEntry(entryBuilder, "Check interval (ticks)", optimizations.batchDespawn.checkIntervalTicks, defaults.batchDespawn.checkIntervalTicks, 20, 12000,
                    newValue -> optimizations.batchDespawn.checkIntervalTicks = newValue, "How often an overloaded world is evaluated for a despawn sweep."));
                // Maximum population bounded to 1 to 5000 and target to 0 to 5000. The tooltips
                // describe a sweep that becomes eligible above the maximum and trims toward the
                // target, limited per cycle by the next field.
                sub.add(intEntry(entryBuilder, "Max Pokemon per world", optimizations.batchDespawn.maxPokemonPerWorld, defaults.batchDespawn.maxPokemonPerWorld, 1, 5000,
                    newValue -> optimizations.batchDespawn.maxPokemonPerWorld = newValue, "If a world has more Pokemon than this while TPS is low, a sweep becomes eligible."));
                sub.add(intEntry(entryBuilder, "Target Pokemon per world", optimizations.batchDespawn.targetPokemonPerWorld, defaults.batchDespawn.targetPokemonPerWorld, 0, 5000,
                    newValue -> optimizations.batchDespawn.targetPokemonPerWorld = newValue, "Sweep tries to reduce the world down toward this population target."));
                sub.add(intEntry(entryBuilder, "Max despawns per cycle", optimizations.batchDespawn.maxDespawnPerCycle, defaults.batchDespawn.maxDespawnPerCycle, 1, 512,
                    newValue -> optimizations.batchDespawn.maxDespawnPerCycle = newValue, "Hard cap for how many Pokemon can be removed during one sweep."));
                sub.add(intEntry(entryBuilder, "Minimum despawn radius", optimizations.batchDespawn.minDespawnRadius, defaults.batchDespawn.minDespawnRadius, 0, 512,
                    newValue -> optimizations.batchDespawn.minDespawnRadius = newValue, "Pokemon inside this radius of any player are protected from despawn sweeps."));
                // Age bounded to 0 to 1728000 ticks, one day at 20 ticks per second. The grace
                // period below tops out at 72000 ticks, one hour.
                sub.add(intEntry(entryBuilder, "Max entity age (ticks)", optimizations.batchDespawn.maxEntityAgeTicks, defaults.batchDespawn.maxEntityAgeTicks, 0, 1728000,
                    newValue -> optimizations.batchDespawn.maxEntityAgeTicks = newValue, "Old distant wild Pokemon above this age are removed first during a sweep."));
                sub.add(intEntry(entryBuilder, "Spawn grace period (ticks)", optimizations.batchDespawn.spawnGracePeriodTicks, defaults.batchDespawn.spawnGracePeriodTicks, 0, 72000,
                    newValue -> optimizations.batchDespawn.spawnGracePeriodTicks = newValue, "Fresh nearby spawns are protected for this many ticks."));
                sub.add(booleanEntry(entryBuilder, "Protect shiny Pokemon", optimizations.batchDespawn.protectShiny, defaults.batchDespawn.protectShiny,
                    newValue -> optimizations.batchDespawn.protectShiny = newValue));
                sub.add(booleanEntry(entryBuilder, "Protect Alpha Pokemon", optimizations.batchDespawn.protectAlpha, defaults.batchDespawn.protectAlpha,
                    newValue -> optimizations.batchDespawn.protectAlpha = newValue));
                sub.add(booleanEntry(entryBuilder, "Protect legendary Pokemon", optimizations.batchDespawn.protectLegendary, defaults.batchDespawn.protectLegendary,
                    newValue -> optimizations.batchDespawn.protectLegendary = newValue));
                sub.add(booleanEntry(entryBuilder, "Protect mythical Pokemon", optimizations.batchDespawn.protectMythical, defaults.batchDespawn.protectMythical,
                    newValue -> optimizations.batchDespawn.protectMythical = newValue));
                sub.add(booleanEntry(entryBuilder, "Protect Ultra Beast Pokemon", optimizations.batchDespawn.protectUltraBeast, defaults.batchDespawn.protectUltraBeast,
                    newValue -> optimizations.batchDespawn.protectUltraBeast = newValue));
                sub.add(booleanEntry(entryBuilder, "Protect paradox Pokemon", optimizations.batchDespawn.protectParadox, defaults.batchDespawn.protectParadox,
                    newValue -> optimizations.batchDespawn.protectParadox = newValue));
                // Goes through the shorter stringListEntry overload, so speciesIdError checks
                // every blacklist cell.
                sub.add(stringListEntry(entryBuilder, "Species despawn blacklist", optimizations.batchDespawn.speciesBlacklist, defaults.batchDespawn.speciesBlacklist,
                    newValue -> optimizations.batchDespawn.speciesBlacklist = new ArrayList<>(newValue), "These normalized species IDs are never removed by batch despawn, for example `mew`, `rayquaza` or `flutter_mane`."));
            });

        });
    }

    /**
     * Same two-level layout as the optimizations tab: one Pokemon Tracker subcategory holding
     * General and three booster subcategories. Tier lists are padded to their default length
     * before any tier entry is built.
     */
    private static void buildTrackerCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        GlobalConfig global,
        GlobalConfig defaultGlobal,
        TrackerConfig tracker,
        TrackerConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Pokemon Tracker", group -> {

            addSubCategory(group, entryBuilder, "General", sub -> {
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                        "Server-side capture chains, KO chains, tracker counters, and booster rules."))
                    .build());
                // Binds the same global.features.pokemonTracker field as the toggle in General's
                // Module Switches.
                sub.add(booleanEntry(entryBuilder, "Tracker module enabled", global.features.pokemonTracker, defaultGlobal.features.pokemonTracker,
                    newValue -> global.features.pokemonTracker = newValue, "Master switch for the full tracker. This is the same global toggle used by the server-side module."));
                sub.add(booleanEntry(entryBuilder, "Track captures", tracker.trackCaptures, defaults.trackCaptures,
                    newValue -> tracker.trackCaptures = newValue, "Records capture counters and capture streaks."));
                sub.add(booleanEntry(entryBuilder, "Track wild KOs", tracker.trackKnockOuts, defaults.trackKnockOuts,
                    newValue -> tracker.trackKnockOuts = newValue, "Records wild KO counters and KO streaks."));
                sub.add(booleanEntry(entryBuilder, "Track shinies", tracker.trackShinies, defaults.trackShinies,
                    newValue -> tracker.trackShinies = newValue, "Tracks shiny captures and shiny KOs in the statistics backend."));
                sub.add(booleanEntry(entryBuilder, "Allow chain chat messages", tracker.showChatMessages, defaults.showChatMessages,
                    newValue -> tracker.showChatMessages = newValue, "Server permission to send chain message payloads. Each client can still decide whether to display them."));
                // Streak minimum bounded to 2 to 9999. The lower bound of 2 means a single capture
                // or KO can never be the threshold for a chain message.
                sub.add(intEntry(entryBuilder, "Minimum streak for chat", tracker.minimumChatStreak, defaults.minimumChatStreak, 2, 9999,
                    newValue -> tracker.minimumChatStreak = newValue, "Server-side minimum before capture or KO chain message payloads are sent."));
                sub.add(booleanEntry(entryBuilder, "Track forms separately", tracker.trackFormsSeparately, defaults.trackFormsSeparately,
                    newValue -> tracker.trackFormsSeparately = newValue, "Stores optional per-form counters in addition to the species counters."));
                sub.add(booleanEntry(entryBuilder, "Normalize temporary forms", tracker.normalizeTemporaryForms, defaults.normalizeTemporaryForms,
                    newValue -> tracker.normalizeTemporaryForms = newValue, "Prevents temporary battle-only forms from splitting tracker data into separate buckets."));
            });

            addSubCategory(group, entryBuilder, "Hidden Ability Booster", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable hidden ability booster", tracker.boosters.hiddenAbility.enabled, defaults.boosters.hiddenAbility.enabled,
                    newValue -> tracker.boosters.hiddenAbility.enabled = newValue, "Uses the active KO streak for the same species to roll hidden ability on wild battle start."));
                // Each chance tier becomes its own collapsed subcategory with a threshold and a
                // percentage, labelled KO tier 1, KO tier 2 and so on.
                addChanceTierEntries(sub, entryBuilder, "KO tier", tracker.boosters.hiddenAbility.koTiers, defaults.boosters.hiddenAbility.koTiers,
                    "Hidden ability chance for wild battle starts after reaching this KO streak on the same species.");
            });

            // The IV booster has only its on/off switch here; no tier entries are built for it.
            addSubCategory(group, entryBuilder, "IV Booster", sub ->
                sub.add(booleanEntry(entryBuilder, "Enable IV booster", tracker.boosters.ivs.enabled, defaults.boosters.ivs.enabled,
                    newValue -> tracker.boosters.ivs.enabled = newValue, "Uses the fixed 1.0 capture-streak extra-roll progression."))
            );

            addSubCategory(group, entryBuilder, "Shiny Booster", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable shiny booster", tracker.boosters.shiny.enabled, defaults.boosters.shiny.enabled,
                    newValue -> tracker.boosters.shiny.enabled = newValue, "Uses KO streaks for the same species to multiply the base shiny chance."));
                // Multiplier tiers use the same per-tier layout, with a multiplier from 1.0 to
                // 100.0 in place of the percentage.
                addMultiplierTierEntries(sub, entryBuilder, "KO tier", tracker.boosters.shiny.koTiers, defaults.boosters.shiny.koTiers,
                    "KO streak multiplier applied to Cobblemon's base shiny chance calculation.");
            });

        });
    }

    /**
     * Builds the petting tab as one subcategory holding General, Reactions and Milestones.
     * syncPetMilestones runs first, so pet.milestones is at least as long as the defaults list
     * before the milestone loop reads it by index.
     */
    private static void buildPetYourCobblemonCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        PetYourCobblemonConfig pet,
        PetYourCobblemonConfig defaults
    ) {
        syncPetMilestones(pet.milestones, defaults.milestones);

        addSubCategory(category, entryBuilder, translated("config.cobblemon_qol_suite.pet_your_cobblemon.section"), group -> {
            addSubCategory(group, entryBuilder, "General", sub -> {
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.enabled"),
                    pet.enabled,
                    defaults.enabled,
                    newValue -> pet.enabled = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.enabled")));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.allow_other_players"),
                    pet.allowOtherPlayersToPet,
                    defaults.allowOtherPlayersToPet,
                    newValue -> pet.allowOtherPlayersToPet = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.allow_other_players")));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.direct_empty_hand"),
                    pet.directEmptyHandPetting,
                    defaults.directEmptyHandPetting,
                    newValue -> pet.directEmptyHandPetting = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.direct_empty_hand")));
                // Friendship gain bounded to 0 to 255. The cooldown below takes 0 to 86400
                // seconds, at most one day.
                sub.add(intEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.friendship_gain"),
                    pet.friendshipGain,
                    defaults.friendshipGain,
                    0, 255,
                    newValue -> pet.friendshipGain = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.friendship_gain")));
                sub.add(intEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.cooldown"),
                    pet.friendshipCooldownSeconds,
                    defaults.friendshipCooldownSeconds,
                    0, 86400,
                    newValue -> pet.friendshipCooldownSeconds = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.cooldown")));
                sub.add(intEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.particles"),
                    pet.heartParticleCount,
                    defaults.heartParticleCount,
                    0, 128,
                    newValue -> pet.heartParticleCount = newValue));
            });

            addSubCategory(group, entryBuilder, translated("config.cobblemon_qol_suite.pet_your_cobblemon.reactions"), sub -> {
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.rotate"),
                    pet.rotatePokemonTowardPlayer,
                    defaults.rotatePokemonTowardPlayer,
                    newValue -> pet.rotatePokemonTowardPlayer = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.swing"),
                    pet.swingPlayerArm,
                    defaults.swingPlayerArm,
                    newValue -> pet.swingPlayerArm = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.sound_enabled"),
                    pet.playReactionSound,
                    defaults.playReactionSound,
                    newValue -> pet.playReactionSound = newValue));
                // The field shows 0.0 to 1.0 as a double, but soundChance receives floatValue(),
                // so the value is narrowed to float on save. Volume and pitch below work the same
                // way.
                sub.add(doubleEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.sound_chance"),
                    pet.soundChance,
                    defaults.soundChance,
                    0.0D, 1.0D,
                    newValue -> pet.soundChance = newValue.floatValue(),
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.sound_chance")));
                // soundTypeError checks each cell, allowing lowercase letters, digits,
                // underscores, dots and dashes. A namespaced value with a colon is flagged.
                sub.add(stringListEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.sound_types"),
                    pet.reactionSoundTypes,
                    defaults.reactionSoundTypes,
                    newValue -> pet.reactionSoundTypes = new ArrayList<>(newValue),
                    CobblemonQoLClothConfigScreen::soundTypeError,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.sounds")));
                sub.add(doubleEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.sound_volume"),
                    pet.soundVolume,
                    defaults.soundVolume,
                    0.0D, 4.0D,
                    newValue -> pet.soundVolume = newValue.floatValue()));
                // Pitch starts at 0.1, not 0.0 like volume, so a zero pitch cannot be entered.
                sub.add(doubleEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.sound_pitch"),
                    pet.soundPitch,
                    defaults.soundPitch,
                    0.1D, 4.0D,
                    newValue -> pet.soundPitch = newValue.floatValue()));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.animation"),
                    pet.playCompatibleAnimation,
                    defaults.playCompatibleAnimation,
                    newValue -> pet.playCompatibleAnimation = newValue,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.animation")));
                // animationNameError checks each cell. It also allows colons and slashes, so
                // namespaced or path-like names pass.
                sub.add(stringListEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.animation_candidates"),
                    pet.animationCandidates,
                    defaults.animationCandidates,
                    newValue -> pet.animationCandidates = new ArrayList<>(newValue),
                    CobblemonQoLClothConfigScreen::animationNameError,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.desc.animation_candidates")));
            });

            addSubCategory(group, entryBuilder, translated("config.cobblemon_qol_suite.pet_your_cobblemon.milestones"), sub -> {
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.pet_your_cobblemon.milestone_messages"),
                    pet.sendMilestoneMessages,
                    defaults.sendMilestoneMessages,
                    newValue -> pet.sendMilestoneMessages = newValue));
                // One field per default milestone. The loop bound is the defaults list, so entries
                // of pet.milestones beyond that length get no field. If the defaults are empty,
                // the loop adds nothing.
                for (int index = 0; index < defaults.milestones.size(); index++) {
                    int tierIndex = index;
                    // tierIndex is an effectively final copy of index for the lambda. The label
                    // counts from 1, so index 0 shows as milestone 1, and values are bounded to 1
                    // to 1,000,000.
                    sub.add(intEntry(entryBuilder,
                        translated("config.cobblemon_qol_suite.pet_your_cobblemon.milestone") + " " + (index + 1),
                        pet.milestones.get(index),
                        defaults.milestones.get(index),
                        1, 1_000_000,
                        newValue -> pet.milestones.set(tierIndex, newValue)));
                }
            });
        });
    }

    /**
     * Season options in one collapsed subcategory. The first toggle edits
     * global.features.seasonIntegration, which General also binds, and the rest edit seasons.
     */
    private static void buildSeasonIntegrationCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        GlobalConfig global,
        GlobalConfig defaultGlobal,
        SeasonIntegrationConfig seasons,
        SeasonIntegrationConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Season Integration", sub -> {
            sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "Optional Cobblemon 1.8 integration for Serene Seasons. When Serene Seasons is absent, QoL continues to load normally."))
                .build());
            sub.add(booleanEntry(entryBuilder, "Enable season integration", global.features.seasonIntegration, defaultGlobal.features.seasonIntegration,
                newValue -> global.features.seasonIntegration = newValue,
                "Disables QoL's season-aware mechanics without making Serene Seasons a required dependency."));
            sub.add(booleanEntry(entryBuilder, "Sync native Cobblemon seasons", seasons.syncNativeCobblemonSeason, defaults.syncNativeCobblemonSeason,
                newValue -> seasons.syncNativeCobblemonSeason = newValue,
                "Makes Cobblemon's native season resolver follow Serene Seasons, including existing seasonal forms and mechanics such as Deerling-style season handling."));
            // Enum selector with a literal title and per-constant names looked up under
            // ...captured_form_update_mode plus the constant name lowercased with Locale.ROOT.
            sub.add(entryBuilder.startEnumSelector(class_2561.method_43470("Captured seasonal form updates"),
                    SeasonIntegrationConfig.CapturedFormUpdateMode.class, seasons.capturedFormUpdateMode)
                .setDefaultValue(defaults.capturedFormUpdateMode)
                .setEnumNameProvider(value -> class_2561.method_43471(
                    "config.cobblemon_qol_suite.season.captured_form_update_mode."
                    + value.name().toLowerCase(Locale.ROOT)))
                .setTooltip(class_2561.method_43470(
                    "Choose whether captured seasonal Pokemon keep their form, update when sent out, or also update while loaded."))
                .setSaveConsumer(newValue -> seasons.capturedFormUpdateMode = newValue)
                .build());
            sub.add(booleanEntry(entryBuilder, "Command spawns follow season", seasons.commandSpawnsFollowSeason, defaults.commandSpawnsFollowSeason,
                newValue -> seasons.commandSpawnsFollowSeason = newValue,
                "Applies the current Serene Seasons season to Pokemon created with /spawnpokemon or /pokespawn."));
            sub.add(booleanEntry(entryBuilder, "Refresh loaded wild Pokemon", seasons.refreshWildPokemonOnSeasonChange, defaults.refreshWildPokemonOnSeasonChange,
                newValue -> seasons.refreshWildPokemonOnSeasonChange = newValue,
                "Updates seasonal wild Pokemon already loaded when the main season changes."));
            sub.add(booleanEntry(entryBuilder,
                translated("config.cobblemon_qol_suite.season.notifications"),
                seasons.notifyPlayersOnSeasonChange,
                defaults.notifyPlayersOnSeasonChange,
                newValue -> seasons.notifyPlayersOnSeasonChange = newValue,
                translated("config.cobblemon_qol_suite.season.desc.notifications")));
            sub.add(booleanEntry(entryBuilder,
                translated("config.cobblemon_qol_suite.season.notifications_action_bar"),
                seasons.seasonChangeNotificationActionBar,
                defaults.seasonChangeNotificationActionBar,
                newValue -> seasons.seasonChangeNotificationActionBar = newValue,
                translated("config.cobblemon_qol_suite.season.desc.notifications_action_bar")));
            // Refresh interval bounded to 20 to 72000 ticks, one second to one hour. The tooltip's
            // 200 ticks is 200 / 20 = 10 seconds.
            sub.add(intEntry(entryBuilder, "Loaded form refresh interval (ticks)", seasons.loadedFormRefreshIntervalTicks, defaults.loadedFormRefreshIntervalTicks, 20, 72000,
                newValue -> seasons.loadedFormRefreshIntervalTicks = newValue,
                "How often the server checks for a season transition. 200 ticks is about 10 seconds."));
            sub.add(booleanEntry(entryBuilder, "Seasonal spawn conditions", seasons.seasonalSpawnConditions, defaults.seasonalSpawnConditions,
                newValue -> seasons.seasonalSpawnConditions = newValue,
                "Allows Cobblemon spawn conditions to use the `sereneSeasons` field. Disabled conditions are ignored rather than blocking the spawn."));
            sub.add(booleanEntry(entryBuilder, "Seasonal evolution requirements", seasons.seasonalEvolutionRequirements, defaults.seasonalEvolutionRequirements,
                newValue -> seasons.seasonalEvolutionRequirements = newValue,
                "Allows evolution requirements with variant `sereneseasons` to check the current Serene Seasons season or sub-season."));
            sub.add(booleanEntry(entryBuilder, "Show season requirements in JEI", seasons.showSeasonRequirementsInJei, defaults.showSeasonRequirementsInJei,
                newValue -> seasons.showSeasonRequirementsInJei = newValue,
                "Shows seasonal spawn and evolution requirements in QoL's JEI catalogs when JEI integration is enabled."));
        });
    }

    /**
     * Spawn alert tab: one Spawn Notifications subcategory with detection filters, chat delivery,
     * lifecycle toggles and finally the presentation subcategories from buildVisualCategory. The
     * webhook options for the same spawn object are built separately by buildDiscordCategory.
     */
    private static void buildSpawnNotificationsCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        SpawnNotificationConfig spawn,
        SpawnNotificationConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Spawn Notifications", group -> {
            addSubCategory(group, entryBuilder, "Detection & Filters", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable spawn notifications", spawn.enabled, defaults.enabled,
                    newValue -> spawn.enabled = newValue, "Master switch for all spawn notifications."));
                sub.add(booleanEntry(entryBuilder, "Notify shiny Pokemon", spawn.categories.shiny, defaults.categories.shiny,
                    newValue -> spawn.categories.shiny = newValue));
                sub.add(booleanEntry(entryBuilder, "Notify Alpha Pokemon", spawn.categories.alpha, defaults.categories.alpha,
                    newValue -> spawn.categories.alpha = newValue));
                sub.add(booleanEntry(entryBuilder, "Notify legendary Pokemon", spawn.categories.legendary, defaults.categories.legendary,
                    newValue -> spawn.categories.legendary = newValue));
                sub.add(booleanEntry(entryBuilder, "Notify mythical Pokemon", spawn.categories.mythical, defaults.categories.mythical,
                    newValue -> spawn.categories.mythical = newValue));
                sub.add(booleanEntry(entryBuilder, "Notify Ultra Beast Pokemon", spawn.categories.ultraBeast, defaults.categories.ultraBeast,
                    newValue -> spawn.categories.ultraBeast = newValue));
                sub.add(booleanEntry(entryBuilder, "Notify Paradox Pokemon", spawn.categories.paradox, defaults.categories.paradox,
                    newValue -> spawn.categories.paradox = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.notify_starters"),
                    spawn.categories.starter,
                    defaults.categories.starter,
                    newValue -> spawn.categories.starter = newValue));
                // Whitelist and blacklist both use the species-ID validator, and each save stores
                // a new ArrayList copy of the edited list.
                sub.add(stringListEntry(entryBuilder, "Species whitelist", spawn.speciesFilters.whitelist, defaults.speciesFilters.whitelist,
                    newValue -> spawn.speciesFilters.whitelist = new ArrayList<>(newValue),
                    "Always notify these species IDs, for example `eevee` or `flutter_mane`."));
                sub.add(stringListEntry(entryBuilder, "Species blacklist", spawn.speciesFilters.blacklist, defaults.speciesFilters.blacklist,
                    newValue -> spawn.speciesFilters.blacklist = new ArrayList<>(newValue),
                    "Never notify these species IDs, even if they match another category."));
            });

            addSubCategory(group, entryBuilder, "Chat & Audience", sub -> {
                sub.add(booleanEntry(entryBuilder, "Chat delivery enabled", spawn.delivery.chatEnabled, defaults.delivery.chatEnabled,
                    newValue -> spawn.delivery.chatEnabled = newValue, "Sends the spawn alert to eligible players in chat."));
                sub.add(booleanEntry(entryBuilder, "Chat shiny announcements", spawn.delivery.sendForShiny, defaults.delivery.sendForShiny,
                    newValue -> spawn.delivery.sendForShiny = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat Alpha announcements", spawn.delivery.sendForAlpha, defaults.delivery.sendForAlpha,
                    newValue -> spawn.delivery.sendForAlpha = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat legendary announcements", spawn.delivery.sendForLegendary, defaults.delivery.sendForLegendary,
                    newValue -> spawn.delivery.sendForLegendary = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat mythical announcements", spawn.delivery.sendForMythical, defaults.delivery.sendForMythical,
                    newValue -> spawn.delivery.sendForMythical = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat Ultra Beast announcements", spawn.delivery.sendForUltraBeast, defaults.delivery.sendForUltraBeast,
                    newValue -> spawn.delivery.sendForUltraBeast = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat Paradox announcements", spawn.delivery.sendForParadox, defaults.delivery.sendForParadox,
                    newValue -> spawn.delivery.sendForParadox = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.chat_starters"),
                    spawn.delivery.sendForStarter,
                    defaults.delivery.sendForStarter,
                    newValue -> spawn.delivery.sendForStarter = newValue));
                sub.add(booleanEntry(entryBuilder, "Chat whitelist announcements", spawn.delivery.sendForWhitelist, defaults.delivery.sendForWhitelist,
                    newValue -> spawn.delivery.sendForWhitelist = newValue));
                // Hover options edit spawn.display, while the per-category chat switches above
                // edit spawn.delivery; the two groups are separate objects.
                sub.add(booleanEntry(entryBuilder, "Hover Pokemon name", spawn.display.hoverPokemonName, defaults.display.hoverPokemonName,
                    newValue -> spawn.display.hoverPokemonName = newValue, "Adds a hover tooltip on the Pokemon name in chat."));
                sub.add(booleanEntry(entryBuilder, "Hover shows IVs", spawn.display.hoverShowIvs, defaults.display.hoverShowIvs,
                    newValue -> spawn.display.hoverShowIvs = newValue));
                sub.add(booleanEntry(entryBuilder, "Hover shows Nature", spawn.display.hoverShowNature, defaults.display.hoverShowNature,
                    newValue -> spawn.display.hoverShowNature = newValue));
                sub.add(booleanEntry(entryBuilder, "Hover shows Ability", spawn.display.hoverShowAbility, defaults.display.hoverShowAbility,
                    newValue -> spawn.display.hoverShowAbility = newValue));
                sub.add(booleanEntry(entryBuilder, "Reveal wild Pokemon hover details", spawn.display.revealWildDetails, defaults.display.revealWildDetails,
                    newValue -> spawn.display.revealWildDetails = newValue,
                    "Allows hidden wild details such as IVs and Ability to appear in spawn-notification hover tooltips."));
                sub.add(booleanEntry(entryBuilder, "Show nearest player", spawn.display.showNearestPlayer, defaults.display.showNearestPlayer,
                    newValue -> spawn.display.showNearestPlayer = newValue));
                // Search radius bounded to 0 to 4096.
                sub.add(intEntry(entryBuilder, "Nearest player search radius", spawn.display.nearestPlayerSearchRadiusBlocks, defaults.display.nearestPlayerSearchRadiusBlocks, 0, 4096,
                    newValue -> spawn.display.nearestPlayerSearchRadiusBlocks = newValue));
                sub.add(booleanEntry(entryBuilder, "Show dimension", spawn.display.showDimension, defaults.display.showDimension,
                    newValue -> spawn.display.showDimension = newValue));
                sub.add(booleanEntry(entryBuilder, "Show coordinates", spawn.display.showCoordinates, defaults.display.showCoordinates,
                    newValue -> spawn.display.showCoordinates = newValue));
                // Broadcast radius bounded to 0 to 20000. Per the tooltip, 0 means global, so only
                // a positive value limits the audience.
                sub.add(intEntry(entryBuilder, "Broadcast radius", spawn.delivery.broadcastRadiusBlocks, defaults.delivery.broadcastRadiusBlocks, 0, 20_000,
                    newValue -> spawn.delivery.broadcastRadiusBlocks = newValue, "Set to 0 for a global broadcast."));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.cross_dimension_broadcast"),
                    spawn.delivery.crossDimensionBroadcast,
                    defaults.delivery.crossDimensionBroadcast,
                    newValue -> spawn.delivery.crossDimensionBroadcast = newValue,
                    translated("config.cobblemon_qol_suite.spawn_notifications.desc.cross_dimension_broadcast")));
                // Receiver permission level bounded to 0 to 4. The duplicate cooldown below takes
                // 0 to 3600 seconds.
                sub.add(intEntry(entryBuilder, "Minimum receiver permission level", spawn.delivery.minimumReceiverPermissionLevel, defaults.delivery.minimumReceiverPermissionLevel, 0, 4,
                    newValue -> spawn.delivery.minimumReceiverPermissionLevel = newValue));
                sub.add(intEntry(entryBuilder, "Duplicate cooldown (seconds)", spawn.cooldowns.duplicateCooldownSeconds, defaults.cooldowns.duplicateCooldownSeconds, 0, 3600,
                    newValue -> spawn.cooldowns.duplicateCooldownSeconds = newValue));
            });

            // --- Lifecycle ---
            addSubCategory(group, entryBuilder, translated("config.cobblemon_qol_suite.spawn_notifications.lifecycle.section"), sub -> {
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.lifecycle.captured"),
                    spawn.lifecycle.notifyCaptured,
                    defaults.lifecycle.notifyCaptured,
                    newValue -> spawn.lifecycle.notifyCaptured = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.lifecycle.killed"),
                    spawn.lifecycle.notifyKilled,
                    defaults.lifecycle.notifyKilled,
                    newValue -> spawn.lifecycle.notifyKilled = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.lifecycle.despawned"),
                    spawn.lifecycle.notifyDespawned,
                    defaults.lifecycle.notifyDespawned,
                    newValue -> spawn.lifecycle.notifyDespawned = newValue));
            });

            // Called inside the group lambda, so the visual subcategories nest under Spawn
            // Notifications after Lifecycle, not on the tab itself.
            buildVisualCategory(group, entryBuilder, spawn, defaults);
        });
    }

    /**
     * Adds presentation settings to an existing SubCategoryBuilder. Chat and waypoint colours here
     * are strings checked by namedTextColorError, not int colour pickers.
     */
    private static void buildVisualCategory(
        SubCategoryBuilder category,
        ConfigEntryBuilder entryBuilder,
        SpawnNotificationConfig spawn,
        SpawnNotificationConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Message Presentation", sub -> {
            sub.add(booleanEntry(entryBuilder, "Show shiny symbol", spawn.display.showShinySymbol, defaults.display.showShinySymbol,
                newValue -> spawn.display.showShinySymbol = newValue));
            // This validator flags null, empty or whitespace-only input, so this field cannot be
            // saved blank.
            sub.add(stringEntry(entryBuilder, "Shiny symbol", spawn.display.shinySymbol, defaults.display.shinySymbol,
                newValue -> spawn.display.shinySymbol = newValue,
                value -> value == null || value.isBlank() ? Optional.of(class_2561.method_43470("The shiny symbol cannot be blank.")) : Optional.empty(),
                "A small marker such as `✨` that is shown in chat for shiny spawns."));
        });

        addSubCategory(category, entryBuilder, "In-game Message Colors", sub -> {
            // Each namedColorEntry accepts a vanilla colour name or #RRGGBB in any letter case,
            // and an empty value also passes.
            sub.add(namedColorEntry(entryBuilder, "Body text", spawn.style.messageColors.text, defaults.style.messageColors.text,
                newValue -> spawn.style.messageColors.text = newValue));
            sub.add(namedColorEntry(entryBuilder, "Pokemon name", spawn.style.messageColors.pokemonName, defaults.style.messageColors.pokemonName,
                newValue -> spawn.style.messageColors.pokemonName = newValue));
            sub.add(namedColorEntry(entryBuilder, "Nearest player name", spawn.style.messageColors.nearestPlayerName, defaults.style.messageColors.nearestPlayerName,
                newValue -> spawn.style.messageColors.nearestPlayerName = newValue));
            sub.add(namedColorEntry(entryBuilder, "Dimension name", spawn.style.messageColors.dimensionName, defaults.style.messageColors.dimensionName,
                newValue -> spawn.style.messageColors.dimensionName = newValue));
            sub.add(namedColorEntry(entryBuilder, "Coordinates", spawn.style.messageColors.coordinates, defaults.style.messageColors.coordinates,
                newValue -> spawn.style.messageColors.coordinates = newValue));
            sub.add(namedColorEntry(entryBuilder, "JourneyMap link", spawn.style.messageColors.waypointLink, defaults.style.messageColors.waypointLink,
                newValue -> spawn.style.messageColors.waypointLink = newValue));
            sub.add(namedColorEntry(entryBuilder, "Pokemon level", spawn.style.messageColors.pokemonLevel, defaults.style.messageColors.pokemonLevel,
                newValue -> spawn.style.messageColors.pokemonLevel = newValue));
        });

        addSubCategory(category, entryBuilder, "Rarity Colors", sub -> {
            sub.add(namedColorEntry(entryBuilder, "Special", spawn.style.rarityColors.special, defaults.style.rarityColors.special,
                newValue -> spawn.style.rarityColors.special = newValue));
            sub.add(namedColorEntry(entryBuilder, "Shiny", spawn.style.rarityColors.shiny, defaults.style.rarityColors.shiny,
                newValue -> spawn.style.rarityColors.shiny = newValue));
            sub.add(namedColorEntry(entryBuilder, "Alpha", spawn.style.rarityColors.alpha, defaults.style.rarityColors.alpha,
                newValue -> spawn.style.rarityColors.alpha = newValue));
            sub.add(namedColorEntry(entryBuilder, "Legendary", spawn.style.rarityColors.legendary, defaults.style.rarityColors.legendary,
                newValue -> spawn.style.rarityColors.legendary = newValue));
            sub.add(namedColorEntry(entryBuilder, "Mythical", spawn.style.rarityColors.mythical, defaults.style.rarityColors.mythical,
                newValue -> spawn.style.rarityColors.mythical = newValue));
            sub.add(namedColorEntry(entryBuilder, "Ultra Beast", spawn.style.rarityColors.ultraBeast, defaults.style.rarityColors.ultraBeast,
                newValue -> spawn.style.rarityColors.ultraBeast = newValue));
            sub.add(namedColorEntry(entryBuilder, "Paradox", spawn.style.rarityColors.paradox, defaults.style.rarityColors.paradox,
                newValue -> spawn.style.rarityColors.paradox = newValue));
            sub.add(namedColorEntry(entryBuilder,
                translated("text.cobblemon_qol_suite.category.starter"),
                spawn.style.rarityColors.starter,
                defaults.style.rarityColors.starter,
                newValue -> spawn.style.rarityColors.starter = newValue));
        });

        addSubCategory(category, entryBuilder, "JourneyMap", sub -> {
            // Waypoint colours in this subcategory are named-colour strings like the chat colours
            // above.
            sub.add(booleanEntry(entryBuilder, "Enable JourneyMap quick waypoint link", spawn.journeyMap.enabled, defaults.journeyMap.enabled,
                newValue -> spawn.journeyMap.enabled = newValue));
            sub.add(booleanEntry(entryBuilder,
                translated("config.cobblemon_qol_suite.spawn_notifications.journeymap.auto_create"),
                spawn.journeyMap.autoCreateWaypoints,
                defaults.journeyMap.autoCreateWaypoints,
                newValue -> spawn.journeyMap.autoCreateWaypoints = newValue,
                translated("config.cobblemon_qol_suite.spawn_notifications.journeymap.desc.auto_create")));
            sub.add(booleanEntry(entryBuilder,
                translated("config.cobblemon_qol_suite.spawn_notifications.journeymap.remove_resolved"),
                spawn.journeyMap.removeResolvedWaypoints,
                defaults.journeyMap.removeResolvedWaypoints,
                newValue -> spawn.journeyMap.removeResolvedWaypoints = newValue,
                translated("config.cobblemon_qol_suite.spawn_notifications.journeymap.desc.remove_resolved")));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Special", spawn.journeyMap.waypointColors.special, defaults.journeyMap.waypointColors.special,
                newValue -> spawn.journeyMap.waypointColors.special = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Shiny", spawn.journeyMap.waypointColors.shiny, defaults.journeyMap.waypointColors.shiny,
                newValue -> spawn.journeyMap.waypointColors.shiny = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Alpha", spawn.journeyMap.waypointColors.alpha, defaults.journeyMap.waypointColors.alpha,
                newValue -> spawn.journeyMap.waypointColors.alpha = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Legendary", spawn.journeyMap.waypointColors.legendary, defaults.journeyMap.waypointColors.legendary,
                newValue -> spawn.journeyMap.waypointColors.legendary = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Mythical", spawn.journeyMap.waypointColors.mythical, defaults.journeyMap.waypointColors.mythical,
                newValue -> spawn.journeyMap.waypointColors.mythical = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Ultra Beast", spawn.journeyMap.waypointColors.ultraBeast, defaults.journeyMap.waypointColors.ultraBeast,
                newValue -> spawn.journeyMap.waypointColors.ultraBeast = newValue));
            sub.add(namedColorEntry(entryBuilder, "Waypoint color - Paradox", spawn.journeyMap.waypointColors.paradox, defaults.journeyMap.waypointColors.paradox,
                newValue -> spawn.journeyMap.waypointColors.paradox = newValue));
            sub.add(namedColorEntry(entryBuilder,
                translated("config.cobblemon_qol_suite.spawn_notifications.journeymap.color_starter"),
                spawn.journeyMap.waypointColors.starter,
                defaults.journeyMap.waypointColors.starter,
                newValue -> spawn.journeyMap.waypointColors.starter = newValue));
        });
    }

    /**
     * Builds the webhook tab with five collapsed subcategories under one Discord Webhook group:
     * connection, embed layout, per-category switches, rate limits and embed colours. Every entry
     * edits spawn.discord.
     */
    private static void buildDiscordCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        SpawnNotificationConfig spawn,
        SpawnNotificationConfig defaults
    ) {
        addSubCategory(category, entryBuilder, "Discord Webhook", group -> {
            addSubCategory(group, entryBuilder, "Connection", sub -> {
                sub.add(booleanEntry(entryBuilder, "Enable Discord delivery", spawn.discord.enabled, defaults.discord.enabled,
                    newValue -> spawn.discord.enabled = newValue));
                sub.add(stringEntry(entryBuilder, "Webhook URL", spawn.discord.webhookUrl, defaults.discord.webhookUrl,
                    newValue -> spawn.discord.webhookUrl = newValue,
                    CobblemonQoLClothConfigScreen::webhookError,
                    "Paste the Discord webhook URL here. Leave empty to disable delivery without removing the rest of the setup."));
                // The username has no validation: the short stringEntry overload supplies a
                // validator that always passes.
                sub.add(stringEntry(entryBuilder, "Webhook username", spawn.discord.username, defaults.discord.username,
                    newValue -> spawn.discord.username = newValue));
                // The avatar URL goes through optionalUrlError, which applies the same rule as the
                // webhook URL.
                sub.add(stringEntry(entryBuilder, "Webhook avatar URL", spawn.discord.avatarUrl, defaults.discord.avatarUrl,
                    newValue -> spawn.discord.avatarUrl = newValue, CobblemonQoLClothConfigScreen::optionalUrlError));
            });

            addSubCategory(group, entryBuilder, "Embed Layout", sub -> {
                sub.add(booleanEntry(entryBuilder, "Send embeds", spawn.discord.sendEmbeds, defaults.discord.sendEmbeds,
                    newValue -> spawn.discord.sendEmbeds = newValue));
                sub.add(booleanEntry(entryBuilder, "Show Pokemon image", spawn.discord.showPokemonImage, defaults.discord.showPokemonImage,
                    newValue -> spawn.discord.showPokemonImage = newValue));
                sub.add(booleanEntry(entryBuilder, "Show nearest player", spawn.discord.showNearestPlayer, defaults.discord.showNearestPlayer,
                    newValue -> spawn.discord.showNearestPlayer = newValue));
                sub.add(booleanEntry(entryBuilder, "Show dimension", spawn.discord.showDimension, defaults.discord.showDimension,
                    newValue -> spawn.discord.showDimension = newValue));
                sub.add(booleanEntry(entryBuilder, "Show coordinates", spawn.discord.showCoordinates, defaults.discord.showCoordinates,
                    newValue -> spawn.discord.showCoordinates = newValue));
                // Templates use textEntry, which has no validator, so tokens such as {nationalDex}
                // are stored exactly as typed.
                sub.add(textEntry(entryBuilder, "Pokemon image URL template", spawn.discord.pokemonImageUrlTemplate, defaults.discord.pokemonImageUrlTemplate,
                    newValue -> spawn.discord.pokemonImageUrlTemplate = newValue, "Supported token: {nationalDex}"));
                sub.add(textEntry(entryBuilder, "Shiny Pokemon image URL template", spawn.discord.shinyPokemonImageUrlTemplate, defaults.discord.shinyPokemonImageUrlTemplate,
                    newValue -> spawn.discord.shinyPokemonImageUrlTemplate = newValue, "Used when the spawned Pokemon is shiny. Supported token: {nationalDex}"));
                sub.add(textEntry(entryBuilder, "Title template", spawn.discord.titleTemplate, defaults.discord.titleTemplate,
                    newValue -> spawn.discord.titleTemplate = newValue,
                    "Useful tokens include {pokemon}, {pokemonWithLevel}, {level}, {category}, {biome}, {dimension}, {coordinates}, {nearestPlayer}, {emoji}."));
                sub.add(textEntry(entryBuilder, "Description template", spawn.discord.descriptionTemplate, defaults.discord.descriptionTemplate,
                    newValue -> spawn.discord.descriptionTemplate = newValue,
                    "Useful tokens include {pokemon}, {level}, {evs}, {dimension}, {coordinates}, {nearestPlayer}. IVs, Nature and Ability are revealed only by capture announcements."));
                sub.add(textEntry(entryBuilder, "Capture title template", spawn.discord.captureTitleTemplate, defaults.discord.captureTitleTemplate,
                    newValue -> spawn.discord.captureTitleTemplate = newValue,
                    "Useful tokens include {capturer}, {pokemon}, {pokemonWithLevel}, {level}, {category}, {dimension}, {coordinates}, {emoji}."));
                sub.add(textEntry(entryBuilder, "Capture description template", spawn.discord.captureDescriptionTemplate, defaults.discord.captureDescriptionTemplate,
                    newValue -> spawn.discord.captureDescriptionTemplate = newValue,
                    "Useful tokens include {capturer}, {pokemon}, {level}, {nature}, {ability}, {ivs}, {evs}, {dimension}, {coordinates}."));
                sub.add(textEntry(entryBuilder, "Footer text", spawn.discord.footerText, defaults.discord.footerText,
                    newValue -> spawn.discord.footerText = newValue));
            });

            addSubCategory(group, entryBuilder, "Categories", sub -> {
                sub.add(booleanEntry(entryBuilder, "Send shiny spawns", spawn.discord.sendForShiny, defaults.discord.sendForShiny,
                    newValue -> spawn.discord.sendForShiny = newValue));
                sub.add(booleanEntry(entryBuilder, "Send Alpha spawns", spawn.discord.sendForAlpha, defaults.discord.sendForAlpha,
                    newValue -> spawn.discord.sendForAlpha = newValue));
                sub.add(booleanEntry(entryBuilder, "Send legendary spawns", spawn.discord.sendForLegendary, defaults.discord.sendForLegendary,
                    newValue -> spawn.discord.sendForLegendary = newValue));
                sub.add(booleanEntry(entryBuilder, "Send mythical spawns", spawn.discord.sendForMythical, defaults.discord.sendForMythical,
                    newValue -> spawn.discord.sendForMythical = newValue));
                sub.add(booleanEntry(entryBuilder, "Send Ultra Beast spawns", spawn.discord.sendForUltraBeast, defaults.discord.sendForUltraBeast,
                    newValue -> spawn.discord.sendForUltraBeast = newValue));
                sub.add(booleanEntry(entryBuilder, "Send Paradox spawns", spawn.discord.sendForParadox, defaults.discord.sendForParadox,
                    newValue -> spawn.discord.sendForParadox = newValue));
                sub.add(booleanEntry(entryBuilder,
                    translated("config.cobblemon_qol_suite.spawn_notifications.discord_starters"),
                    spawn.discord.sendForStarter,
                    defaults.discord.sendForStarter,
                    newValue -> spawn.discord.sendForStarter = newValue));
                sub.add(booleanEntry(entryBuilder, "Send whitelist spawns", spawn.discord.sendForWhitelist, defaults.discord.sendForWhitelist,
                    newValue -> spawn.discord.sendForWhitelist = newValue));
            });

            addSubCategory(group, entryBuilder, "Rate Limits & Queue", sub -> {
                // Cooldowns bounded to 0 to 3600 seconds overall and 0 to 86400 for the same
                // species, so zero turns a wait off.
                sub.add(intEntry(entryBuilder, "Discord cooldown (seconds)", spawn.discord.cooldownSeconds, defaults.discord.cooldownSeconds, 0, 3600,
                    newValue -> spawn.discord.cooldownSeconds = newValue));
                sub.add(intEntry(entryBuilder, "Same species cooldown (seconds)", spawn.discord.sameSpeciesCooldownSeconds, defaults.discord.sameSpeciesCooldownSeconds, 0, 86400,
                    newValue -> spawn.discord.sameSpeciesCooldownSeconds = newValue));
                // Queue capacity bounded to 1 to 2048 and request timeout to 1 to 60 seconds; zero
                // is ruled out for both.
                sub.add(intEntry(entryBuilder, "Queue capacity", spawn.discord.queueCapacity, defaults.discord.queueCapacity, 1, 2048,
                    newValue -> spawn.discord.queueCapacity = newValue));
                sub.add(intEntry(entryBuilder, "Request timeout (seconds)", spawn.discord.requestTimeoutSeconds, defaults.discord.requestTimeoutSeconds, 1, 60,
                    newValue -> spawn.discord.requestTimeoutSeconds = newValue));
            });

            addSubCategory(group, entryBuilder, "Embed Colors", sub -> {
                // Embed colours are int fields passed straight to colorEntry, unlike the PC
                // highlight colours, which are stored as hex strings.
                sub.add(colorEntry(entryBuilder, "Default color", spawn.discord.colorDefault, defaults.discord.colorDefault,
                    newValue -> spawn.discord.colorDefault = newValue));
                sub.add(colorEntry(entryBuilder, "Shiny color", spawn.discord.colorShiny, defaults.discord.colorShiny,
                    newValue -> spawn.discord.colorShiny = newValue));
                sub.add(colorEntry(entryBuilder, "Alpha color", spawn.discord.colorAlpha, defaults.discord.colorAlpha,
                    newValue -> spawn.discord.colorAlpha = newValue));
                sub.add(colorEntry(entryBuilder, "Legendary color", spawn.discord.colorLegendary, defaults.discord.colorLegendary,
                    newValue -> spawn.discord.colorLegendary = newValue));
                sub.add(colorEntry(entryBuilder, "Mythical color", spawn.discord.colorMythical, defaults.discord.colorMythical,
                    newValue -> spawn.discord.colorMythical = newValue));
                sub.add(colorEntry(entryBuilder, "Ultra Beast color", spawn.discord.colorUltraBeast, defaults.discord.colorUltraBeast,
                    newValue -> spawn.discord.colorUltraBeast = newValue));
                sub.add(colorEntry(entryBuilder, "Paradox color", spawn.discord.colorParadox, defaults.discord.colorParadox,
                    newValue -> spawn.discord.colorParadox = newValue));
            });
        });
    }

    /**
     * Adds a Config Files & Reload subcategory to General that holds only text rows, so nothing in
     * it is saved.
     */
    private static void buildConfigFilesCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder
    ) {
        addSubCategory(category, entryBuilder, "Config Files & Reload", group -> {
            group.add(entryBuilder.startTextDescription(class_2561.method_43470(
                "Each setting has one active file under client or server. Older duplicate files are consolidated on startup or `/cqs reload`.")).build());

            // The subcategory titles and the texts under them are fixed strings and are not tied
            // to any loaded value.
            addSubCategory(group, entryBuilder, "PC Preferences", sub -> {
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "client/pc_box_highlights.json stores client-only PC highlight colors.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "client/tracker_client.json stores local Pokemon Tracker chat display preferences.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "client/state/ stores local PC bookmarks, favorites, box locks, and toolbar state.")).build());
            });

            addSubCategory(group, entryBuilder, "Client Files", sub ->
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "client/pc.json stores local PC UI, tooltip, and egg-overlay preferences.")).build())
            );

            addSubCategory(group, entryBuilder, "Server Files", sub -> {
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "On a remote server, edit these files on the server host and run `/cqs reload` in-game as an operator or from the console.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/global.json stores global module toggles and Smart PC Storage behavior.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/spawn_notifications.json stores spawn notification rules.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/pokemon_tracker.json stores tracker rules, booster rules, and the server chain-message permission.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/cobblemon_optimizations.json stores optimization and despawn protection rules.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/pet_your_cobblemon.json stores petting interaction rules.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/season_integration.json stores optional Serene Seasons integration rules.")).build());
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "server/alpha_balance.json stores the independent wild Alpha capture and battle stat balance rules.")).build());
            });

            addSubCategory(group, entryBuilder, "Migration", sub ->
                sub.add(entryBuilder.startTextDescription(class_2561.method_43470(
                    "Older root-level and shared PC files are migrated into one client or server file on startup or `/cqs reload`.")).build())
            );
        });
    }

    /**
     * Creates the Help & Notes tab itself and fills it with four text rows, none of which carries
     * a value.
     */
    private static void buildHelpCategory(
        ConfigBuilder builder,
        ConfigEntryBuilder entryBuilder
    ) {
        ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470("Help & Notes"));
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
            "The in-game menu is intentionally structured by modules, so future Cobblemon QoL Suite features can be added as new categories without redesigning the whole screen.")).build());
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
            "Discord template tokens currently available include: {pokemon}, {pokemonWithLevel}, {level}, {category}, {biome}, {dimension}, {coordinates}, {nearestPlayer}, {capturer}, {nature}, {ability}, {ivs}, {evs}, {emoji}."))
            .build());
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
            "Color name fields use vanilla-style names such as white, yellow, aqua, gold, dark_purple and light_purple.")).build());
        category.addEntry(entryBuilder.startTextDescription(class_2561.method_43470(
            "If Cloth Config is installed on the client, you can open this menu in-game with `/cqsclient config`."))
            .build());
    }

    /**
     * Creates a collapsed subcategory with a literal title, lets consumer add entries, then adds
     * the built result to the category. The consumer has to finish before build(), because entries
     * added afterwards would not be in the built subcategory.
     */
    private static void addSubCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        String title,
        Consumer<SubCategoryBuilder> consumer
    ) {
        SubCategoryBuilder subCategory = entryBuilder.startSubCategory(class_2561.method_43470(title));
        subCategory.setExpanded(false);
        consumer.accept(subCategory);
        category.addEntry(subCategory.build());
    }

    /**
     * Same steps as the overload above, plus a header tooltip built from description.
     */
    private static void addSubCategory(
        ConfigCategory category,
        ConfigEntryBuilder entryBuilder,
        String title,
        String description,
        Consumer<SubCategoryBuilder> consumer
    ) {
        SubCategoryBuilder subCategory = entryBuilder.startSubCategory(class_2561.method_43470(title));
        subCategory.setTooltip(class_2561.method_43470(description));
        subCategory.setExpanded(false);
        consumer.accept(subCategory);
        category.addEntry(subCategory.build());
    }

    /**
     * Nested form: the result is added to another SubCategoryBuilder, which gives subcategories
     * inside subcategories.
     */
    private static void addSubCategory(
        SubCategoryBuilder parent,
        ConfigEntryBuilder entryBuilder,
        String title,
        Consumer<SubCategoryBuilder> consumer
    ) {
        SubCategoryBuilder subCategory = entryBuilder.startSubCategory(class_2561.method_43470(title));
        subCategory.setExpanded(false);
        consumer.accept(subCategory);
        parent.add(subCategory.build());
    }

    /**
     * A toggle with its reset value and save consumer. A tooltip is set only when lines are given.
     * The consumer runs only for a changed value, so an untouched copy of a toggle bound twice
     * does not write its start value over the other copy's change.
     */
    private static AbstractConfigListEntry<?> booleanEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        boolean value,
        boolean defaultValue,
        Consumer<Boolean> saveConsumer,
        String... tooltipLines
    ) {
        // The label is wrapped with class_2561.method_43470 and shown as given. Callers pass
        // translated() output when the label comes from a key.
        BooleanToggleBuilder builder = entryBuilder.startBooleanToggle(class_2561.method_43470(label), value)
            .setDefaultValue(defaultValue)
            .setSaveConsumer(newValue -> {
                // value is the start value captured when the entry is built. With value true, if
                // the user switches off and back on, newValue is true again and equals value, so
                // saveConsumer is skipped and the field keeps whatever it holds.
                if (newValue != value) {
                    saveConsumer.accept(newValue);
                }
            });
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    /**
     * Appends the tags to the built entry and returns the same entry, so the wrapper can enclose a
     * factory call inline.
     */
    private static <T> AbstractConfigListEntry<T> searchable(AbstractConfigListEntry<T> entry, String... searchTags) {
        entry.appendSearchTags(List.of(searchTags));
        return entry;
    }

    /**
     * Integer field with inclusive bounds from min to max; Cloth flags a value outside them. The
     * save consumer is passed straight through, with no changed-value check.
     */
    private static AbstractConfigListEntry<?> intEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        int value,
        int defaultValue,
        int min,
        int max,
        Consumer<Integer> saveConsumer,
        String... tooltipLines
    ) {
        IntFieldBuilder builder = entryBuilder.startIntField(class_2561.method_43470(label), value)
            .setDefaultValue(defaultValue)
            .setMin(min)
            .setMax(max)
            .setSaveConsumer(saveConsumer);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    /**
     * Double counterpart of intEntry, with the same bounds handling and a direct save consumer.
     */
    private static AbstractConfigListEntry<?> doubleEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        double value,
        double defaultValue,
        double min,
        double max,
        Consumer<Double> saveConsumer,
        String... tooltipLines
    ) {
        DoubleFieldBuilder builder = entryBuilder.startDoubleField(class_2561.method_43470(label), value)
            .setDefaultValue(defaultValue)
            .setMin(min)
            .setMax(max)
            .setSaveConsumer(saveConsumer);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    /**
     * Short form. It delegates with a validator that always returns Optional.empty() and an empty
     * tooltip array, so the entry has no tooltip.
     */
    private static AbstractConfigListEntry<?> stringEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        String value,
        String defaultValue,
        Consumer<String> saveConsumer
    ) {
        return stringEntry(entryBuilder, label, value, defaultValue, saveConsumer, string -> Optional.empty(), new String[0]);
    }

    private static AbstractConfigListEntry<?> stringEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        String value,
        String defaultValue,
        Consumer<String> saveConsumer,
        Function<String, Optional<class_2561>> errorSupplier,
        String... tooltipLines
    ) {
        // safeString turns a null start or default value into an empty string, so the field never
        // starts from null.
        StringFieldBuilder builder = entryBuilder.startStrField(class_2561.method_43470(label), safeString(value))
            .setDefaultValue(safeString(defaultValue))
            .setSaveConsumer(saveConsumer)
            .setErrorSupplier(errorSupplier);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    private static AbstractConfigListEntry<?> textEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        String value,
        String defaultValue,
        Consumer<String> saveConsumer,
        String... tooltipLines
    ) {
        // Text fields skip validation. As in stringEntry, null start and default values become
        // empty strings.
        TextFieldBuilder builder = entryBuilder.startTextField(class_2561.method_43470(label), safeString(value))
            .setDefaultValue(safeString(defaultValue))
            .setSaveConsumer(saveConsumer);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    /**
     * Default list form: speciesIdError checks each cell.
     */
    private static AbstractConfigListEntry<?> stringListEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        List<String> value,
        List<String> defaultValue,
        Consumer<List<String>> saveConsumer,
        String... tooltipLines
    ) {
        return stringListEntry(entryBuilder, label, value, defaultValue, saveConsumer, CobblemonQoLClothConfigScreen::speciesIdError, tooltipLines);
    }

    private static AbstractConfigListEntry<?> stringListEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        List<String> value,
        List<String> defaultValue,
        Consumer<List<String>> saveConsumer,
        Function<String, Optional<class_2561>> errorSupplier,
        String... tooltipLines
    ) {
        // Both lists are copied, so editing in the widget does not touch the config lists before
        // save. errorSupplier checks each cell, and the list starts collapsed.
        StringListBuilder builder = entryBuilder.startStrList(class_2561.method_43470(label), new ArrayList<>(value))
            .setDefaultValue(new ArrayList<>(defaultValue))
            .setSaveConsumer(saveConsumer)
            .setExpanded(false)
            .setCellErrorSupplier(errorSupplier);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    private static AbstractConfigListEntry<?> colorEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        int value,
        int defaultValue,
        Consumer<Integer> saveConsumer,
        String... tooltipLines
    ) {
        // Colour field over a packed int. The value, default and consumer pass straight through.
        ColorFieldBuilder builder = entryBuilder.startColorField(class_2561.method_43470(label), value)
            .setDefaultValue(defaultValue)
            .setSaveConsumer(saveConsumer);
        applyTooltip(builder::setTooltip, tooltipLines);
        return builder.build();
    }

    /**
     * Named colours are plain string fields checked by namedTextColorError, each with the same
     * single tooltip line.
     */
    private static AbstractConfigListEntry<?> namedColorEntry(
        ConfigEntryBuilder entryBuilder,
        String label,
        String value,
        String defaultValue,
        Consumer<String> saveConsumer
    ) {
        return stringEntry(entryBuilder, label, value, defaultValue, saveConsumer, CobblemonQoLClothConfigScreen::namedTextColorError, new String[]{
            "Accepted values include vanilla chat color names or RGB hex colors such as #36E7FF."
        });
    }

    /**
     * Trims and lowercases before any check, so an empty or whitespace-only value passes. Only a
     * non-empty value that is neither a known name nor #rrggbb is rejected.
     */
    private static Optional<class_2561> namedTextColorError(String value) {
        String normalized = safeString(value).trim().toLowerCase();
        // Examples: " Gold" becomes gold, which is in the set; "#36E7FF" becomes #36e7ff and
        // matches the hex pattern. "#fff" fails because exactly six hex digits are required, and
        // "orange" fails the name lookup.
        if (!normalized.isEmpty() && !KNOWN_TEXT_COLORS.contains(normalized) && !normalized.matches("#[0-9a-f]{6}")) {
            return Optional.of(class_2561.method_43470("Unknown color. Use a vanilla chat color name or #RRGGBB."));
        }
        return Optional.empty();
    }

    /**
     * Trims first, then rejects blank input and any character outside lowercase letters, digits,
     * underscore, colon, dash and slash.
     */
    private static Optional<class_2561> speciesIdError(String value) {
        String normalized = safeString(value).trim();
        if (normalized.isEmpty()) {
            return Optional.of(class_2561.method_43470("Species IDs cannot be blank."));
        }
        // Examples: cobblemon:mew and flutter_mane pass. Eevee fails on the capital, and mr. mime
        // fails on the dot and the space.
        if (!normalized.matches("[a-z0-9_:\\-/]+")) {
            return Optional.of(class_2561.method_43470("Use lowercase IDs like `eevee`, `flutter_mane` or `cobblemon:mew`."));
        }
        return Optional.empty();
    }

    /**
     * Requires a namespace and a path joined by exactly one colon. Dots and dashes are allowed on
     * both sides, slashes only in the path. For example, minecraft:entity.cat.purr passes, purr
     * fails without a colon, and an empty string fails because each side needs at least one
     * character.
     */
    private static Optional<class_2561> resourceLocationError(String value) {
        String normalized = safeString(value).trim();
        if (normalized.matches("[a-z0-9_.-]+:[a-z0-9_/.-]+")) {
            return Optional.empty();
        }
        return Optional.of(class_2561.method_43471("config.cobblemon_qol_suite.pet_your_cobblemon.error.resource_location"));
    }

    /**
     * Accepts one or more lowercase letters, digits, underscores, dots or dashes. Colons, slashes,
     * capitals and blank input fail.
     */
    private static Optional<class_2561> soundTypeError(String value) {
        String normalized = safeString(value).trim();
        if (normalized.matches("[a-z0-9_.-]+")) {
            return Optional.empty();
        }
        return Optional.of(class_2561.method_43471("config.cobblemon_qol_suite.pet_your_cobblemon.error.sound_type"));
    }

    /**
     * Like soundTypeError but also allows colons and slashes, so namespaced or path-like names
     * pass; blank input still fails.
     */
    private static Optional<class_2561> animationNameError(String value) {
        String normalized = safeString(value).trim();
        if (normalized.matches("[a-z0-9_.:/-]+")) {
            return Optional.empty();
        }
        return Optional.of(class_2561.method_43471("config.cobblemon_qol_suite.pet_your_cobblemon.error.animation_name"));
    }

    /**
     * Empty or whitespace-only input passes, which per the field's tooltip leaves delivery off.
     */
    private static Optional<class_2561> webhookError(String value) {
        String normalized = safeString(value).trim();
        if (normalized.isEmpty()) {
            return Optional.empty();
        }
        if (!normalized.startsWith("https://") && !normalized.startsWith("http://")) {
            return Optional.of(class_2561.method_43470("Webhook URLs must start with http:// or https://"));
        }
        return Optional.empty();
    }

    private static Optional<class_2561> optionalUrlError(String value) {
        return webhookError(value);
    }

    /**
     * Maps null to an empty string. Each validator and string field calls it, so none of them
     * handles null on its own.
     */
    private static String safeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the getString() result of class_2561.method_43471(key), so the helpers, which take
     * String labels, can use it.
     */
    private static String translated(String key) {
        return class_2561.method_43471(key).getString();
    }

    /**
     * Sets a tooltip only when lines are given. Each line becomes its own literal component, so
     * passing two strings gives a two-line tooltip.
     */
    private static void applyTooltip(Consumer<class_2561[]> tooltipConsumer, String... tooltipLines) {
        // A null or empty array returns before the consumer is called, so the entry's tooltip
        // stays unset.
        if (tooltipLines == null || tooltipLines.length == 0) {
            return;
        }

        class_2561[] components = new class_2561[tooltipLines.length];
        for (int index = 0; index < tooltipLines.length; index++) {
            components[index] = class_2561.method_43470(tooltipLines[index]);
        }
        tooltipConsumer.accept(components);
    }

    /**
     * Pads valueTiers to the default length, then builds one collapsed subcategory per tier. Each
     * holds a threshold from 2 to 999999 and a boost multiplier from 1.0 to 100.0. The lambdas
     * call valueTiers.get(tierIndex) at save time and edit that tier in place. defaultTiers must
     * not be empty while valueTiers has entries, because the clamp below would reach index -1.
     */
    private static void addMultiplierTierEntries(
        SubCategoryBuilder parent,
        ConfigEntryBuilder entryBuilder,
        String labelPrefix,
        List<TrackerConfig.MultiplierTier> valueTiers,
        List<TrackerConfig.MultiplierTier> defaultTiers,
        String description
    ) {
        syncMultiplierTierList(valueTiers, defaultTiers);

        for (int index = 0; index < valueTiers.size(); index++) {
            int tierIndex = index;
            TrackerConfig.MultiplierTier valueTier = valueTiers.get(index);
            // The default tier index is clamped to the last default. With five value tiers and
            // three defaults, index 4 gives Math.min(4, 2) = 2, so tiers four and five reset to
            // default tier three.
            TrackerConfig.MultiplierTier defaultTier = defaultTiers.get(Math.min(index, defaultTiers.size() - 1));
            String title = labelPrefix + " " + (index + 1);
            // startSubCategory takes the two entries as a list, so each tier is built as a unit
            // and then set to start collapsed.
            parent.add(entryBuilder.startSubCategory(class_2561.method_43470(title), List.of(
                intEntry(entryBuilder, "Threshold", valueTier.threshold, defaultTier.threshold, 2, 999_999,
                    newValue -> valueTiers.get(tierIndex).threshold = newValue, description),
                doubleEntry(entryBuilder, "Boost multiplier", valueTier.boostMultiplier, defaultTier.boostMultiplier, 1.0D, 100.0D,
                    newValue -> valueTiers.get(tierIndex).boostMultiplier = newValue, "Multiplier unlocked when this tier is active.")
            )).setExpanded(false).build());
        }
    }

    /**
     * Chance-tier version of addMultiplierTierEntries, with the same padding, clamping and
     * per-tier layout. The second field is a percentage from 0.0 to 100.0.
     */
    private static void addChanceTierEntries(
        SubCategoryBuilder parent,
        ConfigEntryBuilder entryBuilder,
        String labelPrefix,
        List<TrackerConfig.ChanceTier> valueTiers,
        List<TrackerConfig.ChanceTier> defaultTiers,
        String description
    ) {
        syncChanceTierList(valueTiers, defaultTiers);

        for (int index = 0; index < valueTiers.size(); index++) {
            int tierIndex = index;
            TrackerConfig.ChanceTier valueTier = valueTiers.get(index);
            // Same clamp as for multiplier tiers: a value tier past the end of the defaults resets
            // to the last default tier.
            TrackerConfig.ChanceTier defaultTier = defaultTiers.get(Math.min(index, defaultTiers.size() - 1));
            String title = labelPrefix + " " + (index + 1);
            parent.add(entryBuilder.startSubCategory(class_2561.method_43470(title), List.of(
                intEntry(entryBuilder, "Threshold", valueTier.threshold, defaultTier.threshold, 2, 999_999,
                    newValue -> valueTiers.get(tierIndex).threshold = newValue, description),
                doubleEntry(entryBuilder, "Chance (%)", valueTier.chancePercent, defaultTier.chancePercent, 0.0D, 100.0D,
                    newValue -> valueTiers.get(tierIndex).chancePercent = newValue, "Percent chance unlocked when this tier is active.")
            )).setExpanded(false).build());
        }
    }

    /**
     * Only grows valueTiers; extra value tiers are kept. Null lists or an empty default list leave
     * valueTiers unchanged.
     */
    private static void syncMultiplierTierList(List<TrackerConfig.MultiplierTier> valueTiers, List<TrackerConfig.MultiplierTier> defaultTiers) {
        if (valueTiers == null || defaultTiers == null || defaultTiers.isEmpty()) {
            return;
        }

        while (valueTiers.size() < defaultTiers.size()) {
            // Each missing position is filled with a new tier copied from the default at the same
            // index. With one value tier and three defaults, copies of defaults 1 and 2 are added.
            // New objects keep later edits from reaching the defaults list.
            TrackerConfig.MultiplierTier fallback = defaultTiers.get(valueTiers.size());
            valueTiers.add(new TrackerConfig.MultiplierTier(fallback.threshold, fallback.boostMultiplier));
        }
    }

    /**
     * Same padding rule as syncMultiplierTierList, applied to chance tiers with threshold and
     * chancePercent copied.
     */
    private static void syncChanceTierList(List<TrackerConfig.ChanceTier> valueTiers, List<TrackerConfig.ChanceTier> defaultTiers) {
        if (valueTiers == null || defaultTiers == null || defaultTiers.isEmpty()) {
            return;
        }

        while (valueTiers.size() < defaultTiers.size()) {
            TrackerConfig.ChanceTier fallback = defaultTiers.get(valueTiers.size());
            valueTiers.add(new TrackerConfig.ChanceTier(fallback.threshold, fallback.chancePercent));
        }
    }

    /**
     * Pads milestones from the defaults at the same positions, so a one-entry list with three
     * defaults gains defaults 1 and 2. Longer lists, null lists and empty defaults are left
     * unchanged.
     */
    private static void syncPetMilestones(List<Integer> valueMilestones, List<Integer> defaultMilestones) {
        if (valueMilestones == null || defaultMilestones == null || defaultMilestones.isEmpty()) {
            return;
        }

        while (valueMilestones.size() < defaultMilestones.size()) {
            valueMilestones.add(defaultMilestones.get(valueMilestones.size()));
        }
    }

}
