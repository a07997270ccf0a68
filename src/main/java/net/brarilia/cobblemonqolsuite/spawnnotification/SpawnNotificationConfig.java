/*
 * Holds the spawn-notification settings as public mutable fields, grouped into nested classes
 * whose field initialisers are the defaults. An object read from JSON may have null groups, lists
 * or strings, or numbers out of range. sanitize repairs it in place: missing groups become fresh
 * defaults, null colour and text fields take the default values, and numbers are clamped.
 * SpawnNotificationPaletteSync.receive also calls sanitize after it swaps in colour groups from
 * the server.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.clamp;
import static net.brarilia.cobblemonqolsuite.config.ConfigRanges.mutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Spawn notification rules, stored in server/spawn_notifications.json. The runtime reads the
 * compiled form, CompiledSpawnNotificationConfig, which CobblemonQoLConfig rebuilds on load and
 * save.
 */
public class SpawnNotificationConfig {
    public boolean enabled = true;
    public Categories categories = new Categories();
    public SpeciesFilters speciesFilters = new SpeciesFilters();
    public Delivery delivery = new Delivery();
    public Display display = new Display();
    public Cooldowns cooldowns = new Cooldowns();
    public Lifecycle lifecycle = new Lifecycle();
    public Style style = new Style();
    public JourneyMap journeyMap = new JourneyMap();
    public Discord discord = new Discord();

    /**
     * The plain field defaults already lie inside every range that sanitize enforces, so a default
     * config passes through sanitize unchanged.
     */
    public static SpawnNotificationConfig createDefault() {
        return new SpawnNotificationConfig();
    }

    /**
     * Fills missing groups, lists and texts and clamps numbers to the screen's ranges, in place.
     */
    public SpawnNotificationConfig sanitize() {
        // Every group is replaced before any of its fields is touched below. A file that omits a
        // group leaves it null, and the later lines dereference every group.
        categories = categories == null ? new Categories() : categories;
        speciesFilters = speciesFilters == null ? new SpeciesFilters() : speciesFilters;
        delivery = delivery == null ? new Delivery() : delivery;
        display = display == null ? new Display() : display;
        cooldowns = cooldowns == null ? new Cooldowns() : cooldowns;
        lifecycle = lifecycle == null ? new Lifecycle() : lifecycle;
        style = style == null ? new Style() : style;
        journeyMap = journeyMap == null ? new JourneyMap() : journeyMap;
        discord = discord == null ? new Discord() : discord;

        // mutableList gets List.of() as its fallback, so a list missing from the file is turned
        // into an empty one rather than left null.
        speciesFilters.whitelist = mutableList(speciesFilters.whitelist, List.of());
        speciesFilters.blacklist = mutableList(speciesFilters.blacklist, List.of());
        // An existing comment says 0 means whole-server broadcast. So a negative radius such as -5
        // is clamped to 0, which gives a whole-server broadcast rather than no broadcast.
        delivery.broadcastRadiusBlocks = clamp(delivery.broadcastRadiusBlocks, 0, 20_000);
        // The range 0 to 4 matches the vanilla permission levels.
        delivery.minimumReceiverPermissionLevel = clamp(delivery.minimumReceiverPermissionLevel, 0, 4);
        display.nearestPlayerSearchRadiusBlocks = clamp(display.nearestPlayerSearchRadiusBlocks, 0, 4096);
        // Unlike the colour and Discord strings, which only replace null, the shiny symbol also
        // replaces blank text. It takes its default from a fresh Display.
        if (display.shinySymbol == null || display.shinySymbol.isBlank()) {
            display.shinySymbol = new Display().shinySymbol;
        }
        // The duplicate cooldown is capped at 3600 seconds (one hour); 0 is allowed.
        cooldowns.duplicateCooldownSeconds = clamp(cooldowns.duplicateCooldownSeconds, 0, 3600);

        // Only nulls are replaced, first for the whole group and then, through fillMissing, field
        // by field. A colour string that is present is kept as written.
        style.messageColors = style.messageColors == null ? new MessageColors() : style.messageColors;
        style.rarityColors = style.rarityColors == null ? new RarityColors() : style.rarityColors;
        // Waypoint colours use the RarityColors type, so they start from the same palette as the
        // chat rarity colours but can be set apart from them.
        journeyMap.waypointColors = journeyMap.waypointColors == null ? new RarityColors() : journeyMap.waypointColors;
        style.messageColors.fillMissing();
        style.rarityColors.fillMissing();
        journeyMap.waypointColors.fillMissing();

        // The Discord strings are filled first; the numbers are clamped afterwards, one by one.
        discord.fillMissing();
        discord.cooldownSeconds = clamp(discord.cooldownSeconds, 0, 3600);
        // The same-species cooldown may reach 86,400 seconds (one day), while the general Discord
        // cooldown stops at one hour.
        discord.sameSpeciesCooldownSeconds = clamp(discord.sameSpeciesCooldownSeconds, 0, 86_400);
        // Queue capacity and request timeout start at 1 rather than 0, so a zero in the file
        // cannot give an empty queue or a zero-second timeout.
        discord.queueCapacity = clamp(discord.queueCapacity, 1, 2048);
        discord.requestTimeoutSeconds = clamp(discord.requestTimeoutSeconds, 1, 60);
        return this;
    }

    /**
     * Only null falls back to the default. Any other string, blank included, is kept.
     */
    private static String orDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * One switch per category except NONE and SPECIAL. The field names follow the enum's style
     * keys, e.g. ultraBeast.
     */
    public static class Categories {
        public boolean shiny = true;
        public boolean alpha = true;
        public boolean legendary = true;
        public boolean mythical = true;
        public boolean ultraBeast = true;
        public boolean paradox = true;
        public boolean starter = true;
    }

    /**
     * Entries may carry a namespace or any case. normalizeSpeciesId reduces "cobblemon:Mew" and
     * "mew" to the same id.
     */
    public static class SpeciesFilters {
        public List<String> whitelist = new ArrayList<>();
        public List<String> blacklist = new ArrayList<>();
    }

    /**
     * These per-category chat switches are separate from Categories and from the Discord send
     * flags, so one output channel can skip a category that another still posts.
     */
    public static class Delivery {
        public boolean chatEnabled = true;
        public boolean sendForShiny = true;
        public boolean sendForAlpha = true;
        public boolean sendForLegendary = true;
        public boolean sendForMythical = true;
        public boolean sendForUltraBeast = true;
        public boolean sendForParadox = true;
        public boolean sendForStarter = true;
        public boolean sendForWhitelist = true;
        /** 0 broadcasts to the whole server. */
        public int broadcastRadiusBlocks = 0;
        public boolean crossDimensionBroadcast = true;
        public int minimumReceiverPermissionLevel = 0;
    }

    public static class Display {
        public boolean hoverPokemonName = true;
        public boolean hoverShowIvs = true;
        public boolean hoverShowNature = true;
        public boolean hoverShowAbility = true;
        public boolean revealWildDetails = false;
        public boolean showNearestPlayer = true;
        /**
         * The search radius is clamped to 0 to 4096 blocks by sanitize.
         */
        public int nearestPlayerSearchRadiusBlocks = 256;
        public boolean showDimension = true;
        public boolean showCoordinates = true;
        public boolean showShinySymbol = true;
        /**
         * sanitize restores this symbol whenever the file leaves it null or blank.
         */
        public String shinySymbol = "✨";
    }

    public static class Cooldowns {
        public int duplicateCooldownSeconds = 60;
    }

    public static class Lifecycle {
        public boolean notifyCaptured = true;
        public boolean notifyKilled = true;
        public boolean notifyDespawned = true;
    }

    public static class Style {
        public MessageColors messageColors = new MessageColors();
        public RarityColors rarityColors = new RarityColors();
    }

    /**
     * Vanilla chat color names or #RRGGBB.
     */
    public static class MessageColors {
        /**
         * Each field accepts a vanilla colour name or #RRGGBB, as the class comment says; only
         * null is replaced by sanitize.
         */
        public String text = "gray";
        public String pokemonName = "white";
        public String nearestPlayerName = "aqua";
        public String dimensionName = "dark_aqua";
        public String coordinates = "yellow";
        public String waypointLink = "green";
        public String pokemonLevel = "gold";

        /**
         * Defaults are read from a fresh instance, so they are defined once, in the field
         * initialisers. Changing an initialiser changes both the new-config value and the fill-in
         * value.
         */
        void fillMissing() {
            MessageColors defaults = new MessageColors();
            text = orDefault(text, defaults.text);
            pokemonName = orDefault(pokemonName, defaults.pokemonName);
            nearestPlayerName = orDefault(nearestPlayerName, defaults.nearestPlayerName);
            dimensionName = orDefault(dimensionName, defaults.dimensionName);
            coordinates = orDefault(coordinates, defaults.coordinates);
            waypointLink = orDefault(waypointLink, defaults.waypointLink);
            pokemonLevel = orDefault(pokemonLevel, defaults.pokemonLevel);
        }
    }

    /**
     * One color per notification category; used for chat rarity colors and waypoint colors.
     */
    public static class RarityColors {
        /**
         * The field names are the category style keys. NONE and SPECIAL both resolve to special,
         * and ULTRA_BEAST resolves to ultraBeast.
         */
        public String special = "aqua";
        public String shiny = "yellow";
        public String alpha = "red";
        public String legendary = "gold";
        public String mythical = "light_purple";
        public String ultraBeast = "blue";
        public String paradox = "dark_purple";
        public String starter = "green";

        /**
         * Only null fields are replaced, using the same fresh-instance defaults as
         * MessageColors.fillMissing.
         */
        void fillMissing() {
            RarityColors defaults = new RarityColors();
            special = orDefault(special, defaults.special);
            shiny = orDefault(shiny, defaults.shiny);
            alpha = orDefault(alpha, defaults.alpha);
            legendary = orDefault(legendary, defaults.legendary);
            mythical = orDefault(mythical, defaults.mythical);
            ultraBeast = orDefault(ultraBeast, defaults.ultraBeast);
            paradox = orDefault(paradox, defaults.paradox);
            starter = orDefault(starter, defaults.starter);
        }
    }

    /**
     * The waypoint colours are held here rather than under style, so chat and map colours can
     * differ. sanitize gives them the same null handling as the chat palette.
     */
    public static class JourneyMap {
        public boolean enabled = true;
        public boolean autoCreateWaypoints = false;
        public boolean removeResolvedWaypoints = true;
        public RarityColors waypointColors = new RarityColors();
    }

    public static class Discord {
        public boolean enabled = false;
        public String webhookUrl = "";
        public String username = "Spawn Alerts";
        public String avatarUrl = "";
        public boolean sendEmbeds = true;
        public boolean showPokemonImage = true;
        public boolean showNearestPlayer = true;
        public boolean showDimension = true;
        public boolean showCoordinates = true;
        /**
         * {nationalDex} is the placeholder in both image templates. The shiny template is a
         * separate string, so the two can point at different image sets.
         */
        public String pokemonImageUrlTemplate = "https://raw.githubusercontent.com/PokeAPI/sprites/master/sprites/pokemon/{nationalDex}.png";
        public String shinyPokemonImageUrlTemplate = "https://raw.githubusercontent.com/PokeAPI/sprites/master/sprites/pokemon/shiny/{nationalDex}.png";
        /**
         * Templates use brace placeholders such as {emoji}, {category}, {pokemon}, {level},
         * {dimension} and {coordinates}. The capture templates add {capturer}, {nature},
         * {ability}, {ivs} and {evs}.
         */
        public String titleTemplate = "{emoji} {category} spawn: {pokemonWithLevel}";
        public String descriptionTemplate = "{pokemon} (level {level}) appeared in {dimension} at {coordinates}. Nearest player: {nearestPlayer}.";
        public String captureTitleTemplate = "{emoji} {capturer} caught {pokemonWithLevel}";
        public String captureDescriptionTemplate = "{capturer} caught {pokemon} (level {level}) in {dimension} at {coordinates}. Nature: {nature}. Ability: {ability}. IVs: {ivs}. EVs: {evs}.";
        public String footerText = "";
        public boolean sendForShiny = true;
        public boolean sendForAlpha = true;
        public boolean sendForLegendary = true;
        public boolean sendForMythical = true;
        public boolean sendForUltraBeast = true;
        public boolean sendForParadox = true;
        public boolean sendForStarter = true;
        public boolean sendForWhitelist = true;
        /**
         * sanitize clamps this to 0 to 3600 seconds, and the same-species cooldown below to 0 to
         * 86,400.
         */
        public int cooldownSeconds = 5;
        public int sameSpeciesCooldownSeconds = 60;
        /**
         * sanitize clamps the queue capacity to 1 to 2048 and the timeout to 1 to 60 seconds.
         */
        public int queueCapacity = 64;
        public int requestTimeoutSeconds = 10;
        /** Embed colors as 0xRRGGBB. */
        public int colorDefault = 0x5865F2;
        public int colorShiny = 0xFFD700;
        public int colorAlpha = 0xFF5555;
        public int colorLegendary = 0xFFAA00;
        public int colorMythical = 0xFF55FF;
        public int colorUltraBeast = 0x5555FF;
        public int colorParadox = 0xAA00AA;

        /**
         * Only the string fields are filled. The boolean and int fields are primitives and cannot
         * be null after loading.
         */
        void fillMissing() {
            Discord defaults = new Discord();
            webhookUrl = orDefault(webhookUrl, defaults.webhookUrl);
            username = orDefault(username, defaults.username);
            avatarUrl = orDefault(avatarUrl, defaults.avatarUrl);
            pokemonImageUrlTemplate = orDefault(pokemonImageUrlTemplate, defaults.pokemonImageUrlTemplate);
            shinyPokemonImageUrlTemplate = orDefault(shinyPokemonImageUrlTemplate, defaults.shinyPokemonImageUrlTemplate);
            titleTemplate = orDefault(titleTemplate, defaults.titleTemplate);
            descriptionTemplate = orDefault(descriptionTemplate, defaults.descriptionTemplate);
            captureTitleTemplate = orDefault(captureTitleTemplate, defaults.captureTitleTemplate);
            captureDescriptionTemplate = orDefault(captureDescriptionTemplate, defaults.captureDescriptionTemplate);
            footerText = orDefault(footerText, defaults.footerText);
        }
    }
}
