/*
 * Turns the nested SpawnNotificationConfig into one flat object whose checks need no further
 * parsing. compile copies switches, normalizes the species filter ids into sets, squares radii,
 * converts seconds to ticks, and parses colour strings into styles and RGB values. The chat and
 * Discord sendFor switches become two category sets, which shouldSendChatFor and
 * shouldSendDiscordFor test against a SpawnNotificationProfile through matches. Style and waypoint
 * colour lookups are keyed by the strings in STYLE_KEYS, and fall back to field_24360 or 0xFFFFFF
 * when a key is unknown.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2583;

/**
 * The runtime view of SpawnNotificationConfig: flat fields, parsed styles and squared radii. It is
 * rebuilt from the config whenever the config is loaded, reloaded or saved.
 */
public final class CompiledSpawnNotificationConfig {
    /**
     * The order must match the rarityColors and waypointColors arrays built in compile, since
     * index i pairs a key with its colours.
     */
    private static final String[] STYLE_KEYS = {"special", "shiny", "alpha", "legendary", "mythical", "ultraBeast", "paradox", "starter"};

    public boolean enabled;
    public boolean notifyShiny;
    public boolean notifyAlpha;
    public boolean notifyLegendary;
    public boolean notifyMythical;
    public boolean notifyUltraBeast;
    public boolean notifyParadox;
    public boolean notifyStarter;
    public boolean notifyCaptured;
    public boolean notifyKilled;
    public boolean notifyDespawned;

    public boolean chatEnabled;
    public boolean crossDimensionBroadcast;
    public int broadcastRadiusBlocks;
    public long broadcastRadiusSquared;
    public int minimumReceiverPermissionLevel;
    public long duplicateCooldownTicks;

    public boolean hoverPokemonName;
    public boolean hoverShowIvs;
    public boolean hoverShowNature;
    public boolean hoverShowAbility;
    public boolean revealWildDetails;
    public boolean showNearestPlayer;
    public long nearestPlayerSearchRadiusSquared;
    public boolean showDimension;
    public boolean showCoordinates;
    public boolean showShinySymbol;
    public String shinySymbol;

    public boolean enableJourneyMapWaypointChatLink;
    public boolean autoCreateJourneyMapWaypoints;
    public boolean removeResolvedJourneyMapWaypoints;

    public class_2583 bodyStyle;
    public class_2583 speciesStyle;
    public class_2583 nearestPlayerStyle;
    public class_2583 dimensionStyle;
    public class_2583 coordinatesStyle;
    public class_2583 journeyMapStyle;
    public class_2583 levelStyle;

    public boolean discordEnabled;
    public String discordWebhookUrl;
    public String discordUsername;
    public String discordAvatarUrl;
    public boolean discordSendEmbeds;
    public boolean discordShowPokemonImage;
    public boolean discordShowNearestPlayer;
    public boolean discordShowDimension;
    public boolean discordShowCoordinates;
    public String discordPokemonImageUrlTemplate;
    public String discordShinyPokemonImageUrlTemplate;
    public String discordTitleTemplate;
    public String discordDescriptionTemplate;
    public String discordCaptureTitleTemplate;
    public String discordCaptureDescriptionTemplate;
    public String discordFooterText;
    public int discordCooldownSeconds;
    public int discordSameSpeciesCooldownSeconds;
    public int discordQueueCapacity;
    public int discordRequestTimeoutSeconds;
    public int discordColorDefault;
    public int discordColorShiny;
    public int discordColorAlpha;
    public int discordColorLegendary;
    public int discordColorMythical;
    public int discordColorUltraBeast;
    public int discordColorParadox;

    /**
     * These hold normalized species ids. isBlacklisted and isWhitelisted normalize the queried id
     * the same way before looking it up.
     */
    private final Set<String> whitelist = new HashSet<>();
    private final Set<String> blacklist = new HashSet<>();
    /**
     * Keyed by STYLE_KEYS entries; compile fills a value for every key.
     */
    private final Map<String, class_2583> categoryStyles = new HashMap<>();
    private final Map<String, Integer> waypointColors = new HashMap<>();
    /**
     * Categories whose chat or Discord sendFor switch is on. SPECIAL stands for the whitelist
     * switch, and NONE is never added.
     */
    private final Set<SpawnNotificationCategory> chatCategories = new HashSet<>();
    private final Set<SpawnNotificationCategory> discordCategories = new HashSet<>();

    /**
     * Instances come only from compile, which sets every field.
     */
    private CompiledSpawnNotificationConfig() {
    }

    /**
     * Reads config and each nested section without null checks, so they must all be non-null. Only
     * the webhook URL, the species lists and the colour strings are guarded.
     */
    public static CompiledSpawnNotificationConfig compile(SpawnNotificationConfig config) {
        CompiledSpawnNotificationConfig compiled = new CompiledSpawnNotificationConfig();
        compiled.enabled = config.enabled;
        compiled.notifyShiny = config.categories.shiny;
        compiled.notifyAlpha = config.categories.alpha;
        compiled.notifyLegendary = config.categories.legendary;
        compiled.notifyMythical = config.categories.mythical;
        compiled.notifyUltraBeast = config.categories.ultraBeast;
        compiled.notifyParadox = config.categories.paradox;
        compiled.notifyStarter = config.categories.starter;
        compiled.notifyCaptured = config.lifecycle.notifyCaptured;
        compiled.notifyKilled = config.lifecycle.notifyKilled;
        compiled.notifyDespawned = config.lifecycle.notifyDespawned;
        // Filter ids are normalized once here, so later lookups only normalize the queried id.
        addSpeciesIds(compiled.whitelist, config.speciesFilters.whitelist);
        addSpeciesIds(compiled.blacklist, config.speciesFilters.blacklist);

        compiled.chatEnabled = config.delivery.chatEnabled;
        compiled.crossDimensionBroadcast = config.delivery.crossDimensionBroadcast;
        compiled.broadcastRadiusBlocks = config.delivery.broadcastRadiusBlocks;
        // The cast makes the multiplication long, so a radius of 50,000 gives 2,500,000,000
        // instead of overflowing int.
        compiled.broadcastRadiusSquared = (long) config.delivery.broadcastRadiusBlocks * config.delivery.broadcastRadiusBlocks;
        compiled.minimumReceiverPermissionLevel = config.delivery.minimumReceiverPermissionLevel;
        // The arguments follow addCategories' parameter order, and the whitelist switch becomes
        // SPECIAL.
        addCategories(compiled.chatCategories, config.delivery.sendForShiny, config.delivery.sendForAlpha, config.delivery.sendForLegendary,
                config.delivery.sendForMythical, config.delivery.sendForUltraBeast, config.delivery.sendForParadox, config.delivery.sendForStarter,
                config.delivery.sendForWhitelist);
        // The 20L both converts seconds to ticks and keeps the product long, so 30 seconds becomes
        // 600 ticks.
        compiled.duplicateCooldownTicks = config.cooldowns.duplicateCooldownSeconds * 20L;

        compiled.hoverPokemonName = config.display.hoverPokemonName;
        compiled.hoverShowIvs = config.display.hoverShowIvs;
        compiled.hoverShowNature = config.display.hoverShowNature;
        compiled.hoverShowAbility = config.display.hoverShowAbility;
        compiled.revealWildDetails = config.display.revealWildDetails;
        compiled.showNearestPlayer = config.display.showNearestPlayer;
        // Uses the same long widening as the broadcast radius; for example, 128 blocks gives
        // 16,384.
        compiled.nearestPlayerSearchRadiusSquared = (long) config.display.nearestPlayerSearchRadiusBlocks * config.display.nearestPlayerSearchRadiusBlocks;
        compiled.showDimension = config.display.showDimension;
        compiled.showCoordinates = config.display.showCoordinates;
        compiled.showShinySymbol = config.display.showShinySymbol;
        compiled.shinySymbol = config.display.shinySymbol;

        compiled.enableJourneyMapWaypointChatLink = config.journeyMap.enabled;
        compiled.autoCreateJourneyMapWaypoints = config.journeyMap.autoCreateWaypoints;
        compiled.removeResolvedJourneyMapWaypoints = config.journeyMap.removeResolvedWaypoints;

        // Each colour string is parsed once here. A blank or unparseable one leaves the style as
        // field_24360.
        compiled.bodyStyle = style(config.style.messageColors.text);
        compiled.speciesStyle = style(config.style.messageColors.pokemonName);
        compiled.nearestPlayerStyle = style(config.style.messageColors.nearestPlayerName);
        compiled.dimensionStyle = style(config.style.messageColors.dimensionName);
        compiled.coordinatesStyle = style(config.style.messageColors.coordinates);
        compiled.journeyMapStyle = style(config.style.messageColors.waypointLink);
        compiled.levelStyle = style(config.style.messageColors.pokemonLevel);
        // Both arrays list colours in STYLE_KEYS order, so index i of each belongs to
        // STYLE_KEYS[i].
        String[] rarityColors = {config.style.rarityColors.special, config.style.rarityColors.shiny, config.style.rarityColors.alpha,
                config.style.rarityColors.legendary, config.style.rarityColors.mythical, config.style.rarityColors.ultraBeast,
                config.style.rarityColors.paradox, config.style.rarityColors.starter};
        // This local array shadows the waypointColors field; the loop reads the local array and
        // writes compiled.waypointColors.
        String[] waypointColors = {config.journeyMap.waypointColors.special, config.journeyMap.waypointColors.shiny, config.journeyMap.waypointColors.alpha,
                config.journeyMap.waypointColors.legendary, config.journeyMap.waypointColors.mythical, config.journeyMap.waypointColors.ultraBeast,
                config.journeyMap.waypointColors.paradox, config.journeyMap.waypointColors.starter};
        for (int i = 0; i < STYLE_KEYS.length; i++) {
            compiled.categoryStyles.put(STYLE_KEYS[i], style(rarityColors[i]));
            Integer rgb = rgb(waypointColors[i]);
            // A waypoint colour that does not parse becomes 0xFFFFFF, so every key always has a
            // colour.
            compiled.waypointColors.put(STYLE_KEYS[i], rgb == null ? 0xFFFFFF : rgb);
        }

        var discord = config.discord;
        compiled.discordEnabled = discord.enabled;
        // Null becomes an empty string and whitespace is trimmed, so the isBlank checks here and
        // in DiscordWebhookNotifier never meet null.
        compiled.discordWebhookUrl = discord.webhookUrl == null ? "" : discord.webhookUrl.trim();
        compiled.discordUsername = discord.username;
        compiled.discordAvatarUrl = discord.avatarUrl;
        compiled.discordSendEmbeds = discord.sendEmbeds;
        compiled.discordShowPokemonImage = discord.showPokemonImage;
        compiled.discordShowNearestPlayer = discord.showNearestPlayer;
        compiled.discordShowDimension = discord.showDimension;
        compiled.discordShowCoordinates = discord.showCoordinates;
        compiled.discordPokemonImageUrlTemplate = discord.pokemonImageUrlTemplate;
        compiled.discordShinyPokemonImageUrlTemplate = discord.shinyPokemonImageUrlTemplate;
        compiled.discordTitleTemplate = discord.titleTemplate;
        compiled.discordDescriptionTemplate = discord.descriptionTemplate;
        compiled.discordCaptureTitleTemplate = discord.captureTitleTemplate;
        compiled.discordCaptureDescriptionTemplate = discord.captureDescriptionTemplate;
        compiled.discordFooterText = discord.footerText;
        compiled.discordCooldownSeconds = discord.cooldownSeconds;
        compiled.discordSameSpeciesCooldownSeconds = discord.sameSpeciesCooldownSeconds;
        compiled.discordQueueCapacity = discord.queueCapacity;
        compiled.discordRequestTimeoutSeconds = discord.requestTimeoutSeconds;
        compiled.discordColorDefault = discord.colorDefault;
        compiled.discordColorShiny = discord.colorShiny;
        compiled.discordColorAlpha = discord.colorAlpha;
        compiled.discordColorLegendary = discord.colorLegendary;
        compiled.discordColorMythical = discord.colorMythical;
        compiled.discordColorUltraBeast = discord.colorUltraBeast;
        compiled.discordColorParadox = discord.colorParadox;
        // Built with the same mapping as the chat set but from the Discord section's own switches,
        // so the two channels are filtered independently.
        addCategories(compiled.discordCategories, discord.sendForShiny, discord.sendForAlpha, discord.sendForLegendary, discord.sendForMythical,
                discord.sendForUltraBeast, discord.sendForParadox, discord.sendForStarter, discord.sendForWhitelist);
        return compiled;
    }

    public boolean isBlacklisted(String speciesId) {
        // The query is normalized like the stored ids, so it matches whenever it normalizes to a
        // stored id.
        return blacklist.contains(SpawnNotificationFormatting.normalizeSpeciesId(speciesId));
    }

    public boolean isWhitelisted(String speciesId) {
        return whitelist.contains(SpawnNotificationFormatting.normalizeSpeciesId(speciesId));
    }

    /**
     * Chat must be on, and one of the profile's traits (shiny, alpha, whitelisted or its label
     * category) must have its chat switch on.
     */
    public boolean shouldSendChatFor(SpawnNotificationProfile profile) {
        return chatEnabled && matches(chatCategories, profile);
    }

    /**
     * Discord must be on with a webhook URL, and one of the profile's traits must have its
     * Discord switch on.
     */
    public boolean shouldSendDiscordFor(SpawnNotificationProfile profile) {
        return discordEnabled && !discordWebhookUrl.isBlank() && matches(discordCategories, profile);
    }

    public class_2583 categoryStyle(String styleKey) {
        // An unknown key gives field_24360 instead of null, so callers always get a style.
        return categoryStyles.getOrDefault(styleKey, class_2583.field_24360);
    }

    public int journeyMapWaypointColor(String styleKey) {
        // An unknown key gives 0xFFFFFF, the same value compile stores for unparseable colours.
        return waypointColors.getOrDefault(styleKey, 0xFFFFFF);
    }

    private static boolean matches(Set<SpawnNotificationCategory> enabledCategories, SpawnNotificationProfile profile) {
        // A null profile matches nothing.
        if (profile == null) {
            return false;
        }
        // && binds tighter than ||, so each trait is paired with its own category before the
        // results are ORed. For example, a profile that is neither shiny nor alpha, with
        // matchedCategory LEGENDARY, passes when LEGENDARY is in the set. A NONE category never
        // passes, because addCategories never adds it.
        return profile.shiny() && enabledCategories.contains(SpawnNotificationCategory.SHINY)
                || profile.alpha() && enabledCategories.contains(SpawnNotificationCategory.ALPHA)
                || profile.whitelisted() && enabledCategories.contains(SpawnNotificationCategory.SPECIAL)
                || enabledCategories.contains(profile.matchedCategory());
    }

    private static void addCategories(Set<SpawnNotificationCategory> target, boolean shiny, boolean alpha, boolean legendary, boolean mythical,
                                      boolean ultraBeast, boolean paradox, boolean starter, boolean whitelist) {
        if (shiny) {
            target.add(SpawnNotificationCategory.SHINY);
        }
        if (alpha) {
            target.add(SpawnNotificationCategory.ALPHA);
        }
        if (legendary) {
            target.add(SpawnNotificationCategory.LEGENDARY);
        }
        if (mythical) {
            target.add(SpawnNotificationCategory.MYTHICAL);
        }
        if (ultraBeast) {
            target.add(SpawnNotificationCategory.ULTRA_BEAST);
        }
        if (paradox) {
            target.add(SpawnNotificationCategory.PARADOX);
        }
        if (starter) {
            target.add(SpawnNotificationCategory.STARTER);
        }
        if (whitelist) {
            target.add(SpawnNotificationCategory.SPECIAL);
        }
    }

    private static void addSpeciesIds(Set<String> target, List<String> speciesIds) {
        // A missing list adds nothing.
        if (speciesIds == null) {
            return;
        }
        for (String speciesId : speciesIds) {
            String normalized = SpawnNotificationFormatting.normalizeSpeciesId(speciesId);
            // Ids that normalize to empty are skipped, and duplicates collapse in the set.
            if (!normalized.isEmpty()) {
                target.add(normalized);
            }
        }
    }

    private static class_2583 style(String color) {
        Integer rgb = rgb(color);
        // Any failure in rgb, including a null colour, yields field_24360 rather than null.
        return rgb == null ? class_2583.field_24360 : class_2583.field_24360.method_36139(rgb);
    }

    /**
     * A vanilla colour name ("gold") or "#RRGGBB"; anything else, including blank, gives null.
     */
    private static Integer rgb(String color) {
        if (color == null || color.isBlank()) {
            return null;
        }
        // Trimming and lower-casing first lets " #FFAA00 " and "Gold" parse.
        String normalized = color.trim().toLowerCase(Locale.ROOT);
        if (normalized.matches("#[0-9a-f]{6}")) {
            // The six hex digits after '#' become the RGB value; for example, #ffaa00 gives
            // 0xFFAA00 (16,755,200). A three-digit form such as #fff fails the pattern and goes on
            // to the name lookup.
            return Integer.parseInt(normalized.substring(1), 16);
        }
        // Anything that is not six-digit hex is looked up as a name, and an unknown name gives
        // null.
        class_124 formatting = class_124.method_533(normalized);
        return formatting == null ? null : formatting.method_532();
    }
}
