/*
 * Announces notable wild Pokémon spawns (shiny, alpha, whitelisted or matching an enabled rarity
 * category) in chat, through a Discord webhook and as JourneyMap waypoints, then follows each
 * announced Pokémon until it is captured, killed, despawned or lost. Entity sightings enter
 * through onPokemonEntityObserved, which calls tryNotify; attempts that find data not yet ready
 * are queued in PENDING_CHECKS and retried once per tick from onServerTick. A successful
 * announcement stamps a cooldown, tags the entity, and stores its context in
 * RECENT_ANNOUNCEMENTS_BY_POKEMON and an ActiveAnnouncement keyed by Pokémon UUID. onServerTick
 * expires old contexts, resolves vanished announcements and drains the retry queue, in that order,
 * while onPokemonCaptured consumes both maps to build a capture message. All state lives in static
 * plain HashMaps with no locking, and onServerStopping empties them.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.brarilia.cobblemonqolsuite.spawnnotification.network.JourneyMapWaypointPayload;
import net.brarilia.cobblemonqolsuite.tracker.HuntJournalService;
import net.brarilia.cobblemonqolsuite.util.PokemonIvFormatting;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class SpawnNotificationService {
    /**
     * Translation keys for chat components, resolved on the client, so the arguments passed below
     * must match each template's placeholders in number and order.
     */
    private static final String SHINY_TEMPLATE_KEY = "message.cobblemon_qol_suite.spawn_notifications.template.shiny";
    private static final String RARE_TEMPLATE_KEY = "message.cobblemon_qol_suite.spawn_notifications.template.rare";
    private static final String CAPTURE_FULL_KEY = "message.cobblemon_qol_suite.spawn_notifications.capture.full";
    private static final String NEAR_PLAYER_CLAUSE_KEY = "message.cobblemon_qol_suite.spawn_notifications.clause.near_player";
    private static final String DIMENSION_CLAUSE_KEY = "message.cobblemon_qol_suite.spawn_notifications.clause.dimension";
    private static final String COORDINATES_CLAUSE_KEY = "message.cobblemon_qol_suite.spawn_notifications.clause.coordinates";
    private static final String JOURNEYMAP_CLAUSE_KEY = "message.cobblemon_qol_suite.spawn_notifications.clause.journeymap";
    private static final String POKEMON_HOVER_TITLE_KEY = "message.cobblemon_qol_suite.spawn_notifications.pokemon.hover.title";
    /**
     * Entity tag added once an entity is announced; tryNotify checks it before reading Pokémon
     * data, so a re-observed or retried entity is not announced twice.
     */
    private static final String NOTIFIED_ENTITY_TAG = "cobblemon_qol_suite.spawn_notified";
    /**
     * Retry budget for a queued check: one attempt in onPokemonEntityObserved plus 21 from the
     * queue (remaining counts 20 down to 0), so at most 22 tries on consecutive ticks.
     */
    private static final int MAX_PENDING_RETRIES = 20;
    /**
     * Both TTLs are 24,000 game ticks, which is 20 minutes at the standard 20 ticks per second.
     */
    private static final long RECENT_ANNOUNCEMENT_TTL_TICKS = 24_000L;
    /**
     * How long an announcement whose entity is neither alive nor resolved is kept after it was
     * last seen alive, before its waypoint is removed without a chat message.
     */
    private static final long UNLOADED_SPAWN_TTL_TICKS = 24_000L;
    /**
     * Game time of the last announcement per dimension, species and cooldown key; entries are only
     * overwritten, and are emptied on server stop.
     */
    private static final Map<NotificationKey, Long> LAST_NOTIFICATION_BY_KEY = new HashMap<>();
    /**
     * Entities whose first attempt returned RETRY_LATER, keyed by entity UUID rather than Pokémon
     * UUID.
     */
    private static final Map<UUID, PendingNotificationCheck> PENDING_CHECKS = new HashMap<>();
    /**
     * Spawn context of each announced Pokémon by Pokémon UUID, kept for up to
     * RECENT_ANNOUNCEMENT_TTL_TICKS so a capture can reuse where and how it was announced.
     */
    private static final Map<UUID, SpawnNotificationContext> RECENT_ANNOUNCEMENTS_BY_POKEMON = new HashMap<>();
    /**
     * Announcements still followed for capture, kill, despawn or expiry, keyed by Pokémon UUID;
     * each holds the recipients and waypoint needed to undo or resolve it.
     */
    private static final Map<UUID, ActiveAnnouncement> ACTIVE_ANNOUNCEMENTS = new HashMap<>();

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private SpawnNotificationService() {
    }

    /**
     * Entry point for each observed Pokémon entity. It first re-binds any active announcement for
     * the same Pokémon UUID to this entity object, so processActiveAnnouncements checks the
     * current entity rather than an older one, then runs tryNotify and queues a retry from the
     * next tick when data was not ready.
     */
    public static void onPokemonEntityObserved(PokemonEntity entity) {
        // The first check leaves out client-side levels; the pattern variable binds the server
        // level used for the rest of the method.
        if (entity.method_37908().method_8608() || !(entity.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }

        Pokemon observedPokemon = entity.getPokemon();
        if (observedPokemon != null && observedPokemon.getUuid() != null) {
            ActiveAnnouncement active = ACTIVE_ANNOUNCEMENTS.get(observedPokemon.getUuid());
            if (active != null) {
                active.entity = entity;
            }
        }

        AttemptResult result = tryNotify(entity, serverLevel);
        if (result == AttemptResult.RETRY_LATER) {
            // putIfAbsent keeps an existing queued check, so observing the same entity again does
            // not reset its retry count.
            PENDING_CHECKS.putIfAbsent(entity.method_5667(), new PendingNotificationCheck(entity, serverLevel.method_8510() + 1L, MAX_PENDING_RETRIES));
        }
    }

    /**
     * Per-tick driver. Expired contexts are dropped before active announcements are processed,
     * then queued checks run; a queued check that succeeds is announced within the same tick.
     */
    public static void onServerTick(MinecraftServer server) {
        cleanupRecentAnnouncements(server);
        processActiveAnnouncements(server);

        Iterator<Map.Entry<UUID, PendingNotificationCheck>> iterator = PENDING_CHECKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingNotificationCheck> entry = iterator.next();
            PendingNotificationCheck pending = entry.getValue();
            PokemonEntity entity = pending.entity();

            // A removed entity, or one no longer in a server level, cannot be announced, so its
            // check is discarded.
            if (entity.method_31481() || !(entity.method_37908() instanceof class_3218 serverLevel)) {
                iterator.remove();
                continue;
            }
            // Checks belonging to another server, or not yet due by their level's game time, stay
            // queued untouched.
            if (serverLevel.method_8503() != server || serverLevel.method_8510() < pending.nextAttemptTick()) {
                continue;
            }

            AttemptResult result = tryNotify(entity, serverLevel);
            // Only RETRY_LATER with budget left is rescheduled one tick later with one fewer
            // retry; DONE, or RETRY_LATER at zero retries, falls through to removal. Replacing the
            // value through the entry is allowed during iteration, unlike a put on the map.
            if (result == AttemptResult.RETRY_LATER && pending.retriesRemaining() > 0) {
                entry.setValue(new PendingNotificationCheck(entity, serverLevel.method_8510() + 1L, pending.retriesRemaining() - 1));
                continue;
            }

            iterator.remove();
        }
    }

    /**
     * Clears every static map and the species name cache and shuts down the Discord notifier, so
     * nothing from one server run carries into the next in the same process.
     */
    public static void onServerStopping() {
        PENDING_CHECKS.clear();
        LAST_NOTIFICATION_BY_KEY.clear();
        RECENT_ANNOUNCEMENTS_BY_POKEMON.clear();
        ACTIVE_ANNOUNCEMENTS.clear();
        PokemonSpeciesNameResolver.clearCache();
        DiscordWebhookNotifier.shutdown();
    }

    /**
     * Only the species name cache is cleared here, since resolved names can change with datapack
     * content.
     */
    public static void onDatapackReload() {
        PokemonSpeciesNameResolver.clearCache();
    }

    public static void onPlayerJoined(class_3222 player) {
        if (player == null || !CobblemonQoLConfig.compiledSpawnNotifications.autoCreateJourneyMapWaypoints) {
            return;
        }

        // With automatic waypoints on, a returning recipient gets the waypoint again for every
        // announcement still active.
        for (Map.Entry<UUID, ActiveAnnouncement> entry : ACTIVE_ANNOUNCEMENTS.entrySet()) {
            ActiveAnnouncement active = entry.getValue();
            // Matched by player UUID against the recipient set fixed at announcement time, so only
            // players who were eligible then get the waypoint back.
            if (active.waypointRecipients.contains(player.method_5667())) {
                PcOrganizerNetworkBridge.sendToClient(player, JourneyMapWaypointPayload.create(entry.getKey(), active.waypoint));
            }
        }
    }

    /**
     * Handles a capture. The Pokémon's tracking entries are removed before any config check, so a
     * capture ends tracking even with notifications off and no later kill or despawn message
     * follows. The message uses the stored announcement context when one exists, otherwise a fresh
     * context if the Pokémon qualifies on its own.
     */
    public static void onPokemonCaptured(PokemonCapturedEvent event) {
        if (event == null || event.getPlayer() == null || event.getPokemon() == null) {
            return;
        }

        class_3222 player = event.getPlayer();
        Pokemon pokemon = event.getPokemon();
        UUID pokemonId = pokemon.getUuid();
        ActiveAnnouncement active = pokemonId == null ? null : ACTIVE_ANNOUNCEMENTS.remove(pokemonId);
        if (active != null) {
            // The removal goes to the original waypoint recipients; the server is taken from the
            // capturing player.
            removeAutomaticWaypoint(player.method_5682(), pokemonId, active);
        }
        SpawnNotificationContext announcedContext = pokemonId == null ? null : RECENT_ANNOUNCEMENTS_BY_POKEMON.remove(pokemonId);
        if (!CobblemonQoLConfig.global.features.spawnNotifications) {
            return;
        }

        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        if (!config.enabled || !config.notifyCaptured) {
            return;
        }
        // The recent context expires after RECENT_ANNOUNCEMENT_TTL_TICKS while the active entry
        // can live longer, so the active entry's context is the fallback.
        if (announcedContext == null && active != null) {
            announcedContext = active.context;
        }
        // The blacklist is checked again because it may have changed since the spawn was
        // announced.
        if (announcedContext != null && config.isBlacklisted(announcedContext.speciesId())) {
            return;
        }

        SpawnNotificationContext context = announcedContext == null
                ? buildUnannouncedCaptureContext(config, event, pokemon, player)
                : rebuildCapturedContext(announcedContext, pokemon, player);
        if (context == null) {
            return;
        }
        // Waypoints do not count as a channel here, unlike in tryNotify, since a capture creates
        // none.
        boolean shouldSendChat = config.shouldSendChatFor(context.profile());
        boolean shouldSendDiscord = config.shouldSendDiscordFor(context.profile());
        if (!shouldSendChat && !shouldSendDiscord) {
            debug("Ignored captured " + context.speciesId() + " because it did not match any enabled delivery channel.");
            return;
        }

        if (shouldSendChat) {
            class_2561 speciesName = speciesNameComponent(player.method_5682(), pokemon.getSpecies(), context.pokemonName());
            // Capture messages go to every online player passing the permission filter, regardless
            // of dimension or distance, unlike spawn alerts.
            broadcastGlobal(config, player.method_5682(), buildCaptureMessage(config, context, speciesName, pokemon));
        }
        if (shouldSendDiscord) {
            DiscordWebhookNotifier.enqueue(config, context);
        }
        debug("Announced capture of " + context.speciesId() + " by " + player.method_7334().getName() + ".");
    }

    /**
     * Decides whether to announce an entity and, when it does, performs every delivery. Cheap
     * global checks come first; RETRY_LATER is returned only while Cobblemon data, species data or
     * rarity labels are missing, and DONE for every other outcome, announced or not.
     */
    private static AttemptResult tryNotify(PokemonEntity entity, class_3218 serverLevel) {
        if (!CobblemonQoLConfig.global.features.spawnNotifications) {
            debug("Ignored observed Pokemon because the spawn notification feature is globally disabled.");
            return AttemptResult.DONE;
        }

        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        if (!config.enabled) {
            debug("Ignored observed Pokemon because spawn notifications are disabled in spawn_notifications.json.");
            return AttemptResult.DONE;
        }

        // Checked before the Pokémon data is read, so a tagged entity ends at once on any later
        // observation.
        if (entity.method_5752().contains(NOTIFIED_ENTITY_TAG)) {
            debug("Ignored observed Pokemon because this entity was already notified once.");
            return AttemptResult.DONE;
        }

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null) {
            debug("Delayed notification because Cobblemon data is not attached yet.");
            return AttemptResult.RETRY_LATER;
        }
        // Only unowned Pokémon are announced; player- and NPC-owned ones are final rejections, not
        // retries.
        if (pokemon.isPlayerOwned() || pokemon.isNPCOwned()) {
            debug("Ignored " + pokemonSummary(pokemon) + " because it is owned and not a wild/server spawn.");
            return AttemptResult.DONE;
        }

        Species species = pokemon.getSpecies();
        if (species == null) {
            debug("Delayed notification because the Pokemon species data is not ready yet.");
            return AttemptResult.RETRY_LATER;
        }

        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (config.isBlacklisted(speciesId)) {
            debug("Ignored " + speciesId + " because it is present in the species blacklist.");
            return AttemptResult.DONE;
        }

        // The profile is computed before the delay check because shouldDelayAnnouncement needs to
        // know whether the whitelist or a non-shiny category already matched.
        SpawnNotificationProfile profile = getAlertProfile(pokemon, species, config, speciesId);
        if (shouldDelayAnnouncement(entity, species, config, profile)) {
            debug("Delayed " + speciesId + " because Cobblemon rarity labels are not ready yet.");
            return AttemptResult.RETRY_LATER;
        }
        if (profile == null) {
            debug("Ignored " + speciesId + " because it did not match any enabled notification category.");
            return AttemptResult.DONE;
        }
        boolean shouldSendChat = config.shouldSendChatFor(profile);
        boolean shouldSendDiscord = config.shouldSendDiscordFor(profile);
        // Automatic waypoints alone are enough to announce, even with chat and Discord off for
        // this profile.
        boolean shouldCreateWaypoint = config.autoCreateJourneyMapWaypoints;
        if (!shouldSendChat && !shouldSendDiscord && !shouldCreateWaypoint) {
            debug("Ignored " + speciesId + " because it did not match any enabled delivery channel.");
            return AttemptResult.DONE;
        }
        // Cooldown is per dimension, species and profile cooldown key. Example: with
        // duplicateCooldownTicks 1200 and a last announcement at tick 5000, a match at 6000 is
        // skipped (5000 + 1200 > 6000) and one at 6200 goes through.
        NotificationKey notificationKey = new NotificationKey(serverLevel.method_27983().method_29177(), speciesId, profile.cooldownKey());
        if (isCoolingDown(notificationKey, config.duplicateCooldownTicks, serverLevel.method_8510())) {
            debug("Ignored " + speciesId + " because the duplicate cooldown for " + profile.cooldownKey() + " is still active.");
            return AttemptResult.DONE;
        }

        SpawnNotificationContext context = buildContext(config, pokemon, species, profile, serverLevel, entity.method_19538());
        // The cooldown stamp and entity tag are written before any delivery, so the entity counts
        // as announced even if a later step throws.
        LAST_NOTIFICATION_BY_KEY.put(notificationKey, serverLevel.method_8510());
        entity.method_5780(NOTIFIED_ENTITY_TAG);

        if (pokemon.getUuid() != null) {
            RECENT_ANNOUNCEMENTS_BY_POKEMON.put(pokemon.getUuid(), context);
        }
        // Recipients are frozen as UUIDs at announcement time and reused for later waypoint
        // resends, removals and resolution messages.
        Set<UUID> recipients = eligibleRecipients(config, serverLevel, entity.method_19538());
        // Waypoint recipients stay empty when neither automatic waypoints nor the chat link is on,
        // which turns removeAutomaticWaypoint into a no-op for this announcement.
        Set<UUID> waypointRecipients = shouldCreateWaypoint || config.enableJourneyMapWaypointChatLink
                ? recipients
                : Set.of();
        JourneyMapLinkPayload waypointPayload = buildJourneyMapPayload(config, profile, species, serverLevel, context, pokemon.getUuid());
        // Tracking needs the Pokémon UUID as its key; without one the spawn is announced but not
        // followed afterwards.
        if (pokemon.getUuid() != null) {
            ACTIVE_ANNOUNCEMENTS.put(pokemon.getUuid(), new ActiveAnnouncement(entity, context, waypointPayload, recipients, waypointRecipients,
                    config.removeResolvedJourneyMapWaypoints, serverLevel.method_8510()));
        }

        if (shouldSendChat) {
            class_2561 message = buildMessage(config, pokemon, species, profile, serverLevel, context, pokemon.getUuid());
            sendSpawnAlertToRecipients(serverLevel.method_8503(), recipients, message, context.speciesId());
        }
        // Automatic waypoints go to the full recipient set, which is also what waypointRecipients
        // holds whenever this branch runs.
        if (shouldCreateWaypoint && pokemon.getUuid() != null) {
            JourneyMapWaypointPayload payload = JourneyMapWaypointPayload.create(pokemon.getUuid(), waypointPayload);
            sendPayloadToRecipients(serverLevel.method_8503(), recipients, payload);
        }
        if (shouldSendDiscord) {
            DiscordWebhookNotifier.enqueue(config, context);
        }
        debug("Announced " + formatJourneyMapName(profile, context) + " at " + context.coordinatesDetailed() + " in " + context.dimensionName() + ".");
        return AttemptResult.DONE;
    }

    /**
     * Builds the profile, or null when nothing qualifies. Shiny and alpha count only when their
     * notify flags are on. Primary category priority: whitelist gives SPECIAL, then a matched
     * rarity category, then ALPHA, then SHINY. Example: a shiny alpha that matches an enabled
     * category, not whitelisted, gets that category as primary with shiny and alpha kept as flags.
     */
    private static SpawnNotificationProfile getAlertProfile(Pokemon pokemon, Species species, CompiledSpawnNotificationConfig config, String speciesId) {
        boolean shiny = config.notifyShiny && pokemon.getShiny();
        boolean alpha = config.notifyAlpha && pokemon.isAlpha();
        boolean whitelisted = config.isWhitelisted(speciesId);

        SpawnNotificationCategory matchedCategory = getMatchedCategory(species, config);
        if (!shiny && !alpha && !whitelisted && matchedCategory == SpawnNotificationCategory.NONE) {
            return null;
        }

        SpawnNotificationCategory primaryCategory = whitelisted
                ? SpawnNotificationCategory.SPECIAL
                : matchedCategory != SpawnNotificationCategory.NONE
                ? matchedCategory
                : alpha
                ? SpawnNotificationCategory.ALPHA
                : SpawnNotificationCategory.SHINY;

        return new SpawnNotificationProfile(primaryCategory, matchedCategory, shiny, alpha, whitelisted);
    }

    // Freshly spawned entities may not carry species labels yet; wait a few ticks before deciding on category alerts.
    private static boolean shouldDelayAnnouncement(PokemonEntity entity, Species species, CompiledSpawnNotificationConfig config, SpawnNotificationProfile profile) {
        // Past 20 ticks of entity age the announcement is no longer delayed, which bounds the wait
        // together with MAX_PENDING_RETRIES.
        if (entity.field_6012 >= 20) {
            return false;
        }
        // Whitelisted species need no labels, and with every category flag off labels cannot
        // change the outcome.
        if (profile != null && profile.whitelisted()) {
            return false;
        }
        if (!hasCategoryNotificationsEnabled(config)) {
            return false;
        }
        Set<String> labels = species.getLabels();
        if (labels != null && !labels.isEmpty()) {
            return false;
        }

        // Delay only when no category could have matched yet: no profile, or a profile that fell
        // back to SHINY. A shiny rare species seen before its labels load would otherwise be
        // announced as merely shiny; ALPHA and matched categories go ahead.
        return profile == null || profile.primaryCategory() == SpawnNotificationCategory.SHINY;
    }

    /**
     * True when any label-based category is on; shiny, alpha and the whitelist do not depend on
     * labels.
     */
    private static boolean hasCategoryNotificationsEnabled(CompiledSpawnNotificationConfig config) {
        return config.notifyLegendary || config.notifyMythical || config.notifyUltraBeast || config.notifyParadox || config.notifyStarter;
    }

    /**
     * Delegates to CobblemonRarityResolver with each category flag; NONE means no enabled category
     * matched.
     */
    private static SpawnNotificationCategory getMatchedCategory(Species species, CompiledSpawnNotificationConfig config) {
        return CobblemonRarityResolver.matchCategory(
                species,
                config.notifyLegendary,
                config.notifyMythical,
                config.notifyUltraBeast,
                config.notifyParadox,
                config.notifyStarter
        );
    }

    /**
     * Returns false when the cooldown is zero or negative, which turns duplicate suppression off,
     * or when the key has no stamp yet.
     */
    private static boolean isCoolingDown(NotificationKey key, long cooldownTicks, long currentGameTime) {
        if (cooldownTicks <= 0L) {
            return false;
        }

        Long lastGameTime = LAST_NOTIFICATION_BY_KEY.get(key);
        return lastGameTime != null && lastGameTime + cooldownTicks > currentGameTime;
    }

    /**
     * Builds the spawn-time context from the position rounded to a block. IVs and ability are
     * blanked unless revealWildDetails is on, while nature and EVs are always filled; a dex number
     * of zero or less becomes null so the hover skips it. The capturer name is null because
     * nothing has been captured yet.
     */
    private static SpawnNotificationContext buildContext(CompiledSpawnNotificationConfig config, Pokemon pokemon, Species species, SpawnNotificationProfile profile, class_3218 level, class_243 position) {
        boolean shouldLookupNearestPlayer = config.showNearestPlayer || config.discordShowNearestPlayer;
        // The nearest-player search runs only if chat or Discord will show the result.
        class_3222 nearestPlayer = shouldLookupNearestPlayer ? findNearestPlayer(level, position, config.nearestPlayerSearchRadiusSquared) : null;
        String nearestPlayerName = nearestPlayer == null ? null : nearestPlayer.method_7334().getName();
        class_2338 blockPos = class_2338.method_49638(position);
        int x = blockPos.method_10263();
        int y = blockPos.method_10264();
        int z = blockPos.method_10260();
        int nationalDexNumber = species.getNationalPokedexNumber();
        String biomeName = formatBiomeName(level, x, y, z);

        return new SpawnNotificationContext(
                profile,
                SpawnNotificationFormatting.normalizeSpeciesId(species),
                PokemonSpeciesNameResolver.resolve(level.method_8503(), species),
                nationalDexNumber > 0 ? Integer.valueOf(nationalDexNumber) : null,
                biomeName,
                pokemon.getLevel(),
                canExposeWildDetails() ? formatIvSummary(pokemon) : "",
                formatEvSummary(pokemon),
                CobblemonLangResolver.resolve(pokemon.getNature().getDisplayName(), pokemon.getNature().getName().method_12832()),
                canExposeWildDetails() ? CobblemonLangResolver.resolve(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName()) : "",
                formatGender(pokemon),
                nearestPlayerName,
                level.method_27983().method_29177(),
                SpawnNotificationFormatting.formatDimensionName(level.method_27983().method_29177(), class_2583.field_24360).getString(),
                x,
                y,
                z,
                level.method_8510(),
                null
        );
    }

    /**
     * Refreshes a stored spawn context for the captured Pokémon: profile, location, biome and
     * nearest player stay from the spawn, while level, IVs, EVs, nature, ability and gender come
     * from the captured Pokémon, with IVs and ability filled without the revealWildDetails check.
     * Game time becomes the capturing player's level time and the capturer's name is set.
     */
    private static SpawnNotificationContext rebuildCapturedContext(SpawnNotificationContext announcedContext, Pokemon pokemon, class_3222 player) {
        Species species = pokemon.getSpecies();
        int nationalDexNumber = species == null ? 0 : species.getNationalPokedexNumber();
        // Without species data the stored name and dex number are kept.
        String pokemonName = species == null ? announcedContext.pokemonName() : PokemonSpeciesNameResolver.resolve(player.method_5682(), species);
        return new SpawnNotificationContext(
                announcedContext.profile(),
                announcedContext.speciesId(),
                pokemonName,
                nationalDexNumber > 0 ? Integer.valueOf(nationalDexNumber) : announcedContext.nationalDexNumber(),
                announcedContext.biomeName(),
                pokemon.getLevel(),
                formatIvSummary(pokemon),
                formatEvSummary(pokemon),
                CobblemonLangResolver.resolve(pokemon.getNature().getDisplayName(), pokemon.getNature().getName().method_12832()),
                CobblemonLangResolver.resolve(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName()),
                formatGender(pokemon),
                announcedContext.nearestPlayerName(),
                announcedContext.dimensionId(),
                announcedContext.dimensionName(),
                announcedContext.x(),
                announcedContext.y(),
                announcedContext.z(),
                player.method_51469().method_8510(),
                player.method_7334().getName()
        );
    }

    /**
     * For a capture with no stored context: applies the same blacklist and profile rules as a
     * spawn, so only a Pokémon that would have qualified is announced. The location prefers the
     * Pokémon's entity, then the Poké Ball entity, and falls back to the player's position and
     * level.
     */
    private static SpawnNotificationContext buildUnannouncedCaptureContext(CompiledSpawnNotificationConfig config, PokemonCapturedEvent event, Pokemon pokemon, class_3222 player) {
        Species species = pokemon.getSpecies();
        if (species == null) {
            debug("Ignored captured Pokemon because it had no prior spawn announcement and its species data was not ready.");
            return null;
        }

        String speciesId = SpawnNotificationFormatting.normalizeSpeciesId(species);
        if (config.isBlacklisted(speciesId)) {
            debug("Ignored captured " + speciesId + " because it is present in the species blacklist.");
            return null;
        }

        SpawnNotificationProfile profile = getAlertProfile(pokemon, species, config, speciesId);
        if (profile == null) {
            debug("Ignored captured " + speciesId + " because it had no prior spawn announcement and did not match any enabled notification category.");
            return null;
        }

        class_3218 level = player.method_51469();
        class_243 position = player.method_19538();
        class_1297 locationEntity = captureLocationEntity(event, pokemon);
        // The found entity's position is used only when it is in a server level; otherwise the
        // player's level and position stay.
        if (locationEntity != null && locationEntity.method_37908() instanceof class_3218 entityLevel) {
            level = entityLevel;
            position = locationEntity.method_19538();
        }

        debug("Recovered capture notification context for previously unannounced " + speciesId + ".");
        return buildContext(config, pokemon, species, profile, level, position).capturedBy(player.method_7334().getName(), player.method_51469().method_8510());
    }

    /**
     * Returns the Pokémon's entity if it still has one, else the ball entity from the event, which
     * may itself be null.
     */
    private static class_1297 captureLocationEntity(PokemonCapturedEvent event, Pokemon pokemon) {
        PokemonEntity pokemonEntity = pokemon.getEntity();
        if (pokemonEntity != null) {
            return pokemonEntity;
        }
        return event.getPokeBallEntity();
    }

    /**
     * Builds the spawn chat line. Each optional part becomes an empty component when its setting
     * is off, and its clause is wrapped in a clause key only when the part is on and non-empty, so
     * a missing nearest player leaves no dangling text. The dimension carries the location hover
     * and the species name the detail hover when hoverPokemonName is on.
     */
    private static class_2561 buildMessage(CompiledSpawnNotificationConfig config, Pokemon pokemon, Species species, SpawnNotificationProfile profile, class_3218 level, SpawnNotificationContext context, UUID pokemonId) {
        class_2583 rarityStyle = config.categoryStyle(profile.styleKey());
        // Built from the same inputs as the payload in tryNotify, so the chat link matches the
        // stored waypoint.
        JourneyMapLinkPayload journeyMapPayload = buildJourneyMapPayload(config, profile, species, level, context, pokemonId);
        class_2568 locationHover = JourneyMapChatDecorator.buildLocationHoverEvent(journeyMapPayload);
        class_2561 nearestPlayer = context.hasNearestPlayer() ? literal(context.nearestPlayerName(), config.nearestPlayerStyle) : class_2561.method_43473();
        class_2561 dimension = config.showDimension
                ? withHover(SpawnNotificationFormatting.formatDimensionName(context.dimensionId(), config.dimensionStyle), locationHover)
                : class_2561.method_43473();
        class_2561 coordinates = config.showCoordinates
                ? literal(context.coordinatesCompact(), config.coordinatesStyle)
                : class_2561.method_43473();
        class_2561 journeyMapWaypoint = config.enableJourneyMapWaypointChatLink
                ? literal(JourneyMapChatDecorator.wrapWaypointPayload(journeyMapPayload), config.journeyMapStyle)
                : class_2561.method_43473();

        class_2561 symbol = profile.shiny() && config.showShinySymbol
                ? literal(config.shinySymbol, rarityStyle)
                : class_2561.method_43473();
        class_2561 rarity = formatRarityLabel(profile, rarityStyle);
        class_2561 resolvedPokemonName = speciesNameComponent(level.method_8503(), species, context.pokemonName()).method_27661().method_10862(config.speciesStyle);
        class_2568 pokemonHover = buildPokemonHoverEvent(config, context, false, resolvedPokemonName, pokemon);
        class_2561 pokemonName = pokemonHover == null ? resolvedPokemonName : withHover(resolvedPokemonName, pokemonHover);

        class_2561 nearestPlayerClause = config.showNearestPlayer && !nearestPlayer.getString().isEmpty()
                ? class_2561.method_43469(NEAR_PLAYER_CLAUSE_KEY, nearestPlayer.method_27661()).method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 dimensionClause = config.showDimension && !dimension.getString().isEmpty()
                ? class_2561.method_43469(DIMENSION_CLAUSE_KEY, dimension.method_27661()).method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 coordinatesClause = config.showCoordinates && !coordinates.getString().isEmpty()
                ? class_2561.method_43469(COORDINATES_CLAUSE_KEY, coordinates.method_27661()).method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 journeyMapClause = config.enableJourneyMapWaypointChatLink && !journeyMapWaypoint.getString().isEmpty()
                ? class_2561.method_43469(JOURNEYMAP_CLAUSE_KEY, journeyMapWaypoint.method_27661()).method_10862(config.bodyStyle.method_10975("cobblemon_qol_suite:journeymap_clause"))
                : class_2561.method_43473();

        // The shiny template takes the symbol as an extra first argument; the rare template has
        // one argument fewer, so both argument lists must stay in step with their templates.
        if (profile.shiny()) {
            return class_2561.method_43469(SHINY_TEMPLATE_KEY,
                            symbol,
                            rarity,
                            pokemonName,
                            nearestPlayerClause,
                            dimensionClause,
                            coordinatesClause,
                            journeyMapClause)
                    .method_10862(config.bodyStyle);
        }

        return class_2561.method_43469(RARE_TEMPLATE_KEY,
                        rarity,
                        pokemonName,
                        nearestPlayerClause,
                        dimensionClause,
                        coordinatesClause,
                        journeyMapClause)
                .method_10862(config.bodyStyle);
    }

    /**
     * Builds the species hover; force bypasses the hoverPokemonName setting, as the capture
     * message does. The title and category are added unconditionally, so past the guard an event
     * is always returned; other lines appear only when their value is present and, for IVs, nature
     * and ability, when their hover flag is on. Hidden wild details leave a blank IV summary and
     * ability, so those lines drop out.
     */
    private static class_2568 buildPokemonHoverEvent(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, boolean force, class_2561 pokemonName, Pokemon pokemon) {
        if (!force && !config.hoverPokemonName) {
            return null;
        }
        class_5250 hover = class_2561.method_43473();
        boolean hasAnyLine = false;

        hover.method_10852(class_2561.method_43469(POKEMON_HOVER_TITLE_KEY, pokemonName.method_27661().method_10862(config.speciesStyle)).method_27696(config.bodyStyle));
        appendHoverLine(hover, "text.cobblemon_qol_suite.notification.category_label", formatRarityLabel(context.profile(), config.categoryStyle(context.profile().styleKey())));
        hasAnyLine = true;

        if (context.nationalDexNumber() != null) {
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.dex_label", class_2561.method_43470(String.valueOf(context.nationalDexNumber()))
                    .method_27696(class_2583.field_24360.method_10977(class_124.field_1068)));
            hasAnyLine = true;
        }
        if (context.level() != null) {
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.level_label", class_2561.method_43470(String.valueOf(context.level())).method_27696(config.levelStyle));
            hasAnyLine = true;
        }

        class_2561 gender = genderComponent(context.genderName());
        if (gender != null) {
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.gender_label", gender);
            hasAnyLine = true;
        }

        if (context.biomeName() != null && !context.biomeName().isBlank()) {
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.biome_label", context.biomeName());
            hasAnyLine = true;
        }

        if (config.hoverShowIvs && context.ivSummary() != null && !context.ivSummary().isBlank()) {
            // The stored plain IV text is turned back into a formatted component here.
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.ivs_label", PokemonIvFormatting.detailFromPlain(context.ivSummary()));
            hasAnyLine = true;
        }

        if (config.hoverShowNature && context.natureName() != null && !context.natureName().isBlank()) {
            // The live Pokémon's nature is preferred for the component, with the stored name as
            // fallback.
            appendHoverLine(hover,
                    "text.cobblemon_qol_suite.notification.nature_label",
                    natureNameComponent(pokemon, context.natureName()));
            hasAnyLine = true;
        }

        if (config.hoverShowAbility && context.abilityName() != null && !context.abilityName().isBlank()) {
            appendHoverLine(hover,
                    "text.cobblemon_qol_suite.notification.ability_label",
                    abilityNameComponent(pokemon, context.abilityName()));
            hasAnyLine = true;
        }

        return hasAnyLine ? new class_2568(class_2568.class_5247.field_24342, hover) : null;
    }

    /**
     * Builds the capture chat line. Location hovers use a payload with an empty waypoint string
     * and no Pokémon id, so they show place details only. The capturer name carries its own hover,
     * the species name always gets the detail hover, and the level clause is dropped when no level
     * is known.
     */
    private static class_2561 buildCaptureMessage(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, class_2561 speciesName, Pokemon pokemon) {
        class_2583 rarityStyle = config.categoryStyle(context.profile().styleKey());
        JourneyMapLinkPayload locationPayload = new JourneyMapLinkPayload(
                "",
                context.pokemonName(),
                context.biomeName(),
                context.dimensionName(),
                context.coordinatesDetailed(),
                config.journeyMapWaypointColor(context.profile().styleKey())
        );
        class_2568 locationHover = JourneyMapChatDecorator.buildLocationHoverEvent(locationPayload);
        class_2561 playerName = withHover(literal(context.capturedByPlayerName(), config.nearestPlayerStyle), buildCapturerHoverEvent(config, context, speciesName));
        class_2561 rarity = formatRarityLabel(context.profile(), rarityStyle);
        class_2561 styledPokemonName = speciesName.method_27661().method_10862(config.speciesStyle);
        class_2568 pokemonHover = buildPokemonHoverEvent(config, context, true, styledPokemonName, pokemon);
        class_2561 pokemonName = pokemonHover == null ? styledPokemonName : withHover(styledPokemonName, pokemonHover);
        class_2561 levelClause = context.level() == null
                ? class_2561.method_43473()
                : class_2561.method_43469(
                        "message.cobblemon_qol_suite.spawn_notifications.clause.level",
                        literal(String.valueOf(context.level()), config.levelStyle)
                ).method_10862(config.bodyStyle);
        class_2561 dimensionClause = config.showDimension
                ? class_2561.method_43469(DIMENSION_CLAUSE_KEY,
                                withHover(SpawnNotificationFormatting.formatDimensionName(context.dimensionId(), config.dimensionStyle), locationHover))
                        .method_10862(config.bodyStyle)
                : class_2561.method_43473();
        class_2561 coordinatesClause = config.showCoordinates
                ? class_2561.method_43469(COORDINATES_CLAUSE_KEY,
                                withHover(literal(context.coordinatesCompact(), config.coordinatesStyle), locationHover))
                        .method_10862(config.bodyStyle)
                : class_2561.method_43473();

        return class_2561.method_43469(CAPTURE_FULL_KEY,
                        playerName,
                        pokemonName,
                        rarity,
                        levelClause,
                        dimensionClause,
                        coordinatesClause)
                .method_10862(config.bodyStyle);
    }

    /**
     * Hover on the capturer's name: a title with the name, then species, category and, if known,
     * level lines.
     */
    private static class_2568 buildCapturerHoverEvent(CompiledSpawnNotificationConfig config, SpawnNotificationContext context, class_2561 speciesName) {
        class_5250 hover = class_2561.method_43473();
        hover.method_10852(class_2561.method_43469(
                "message.cobblemon_qol_suite.spawn_notifications.capture.player.hover.title",
                literal(context.capturedByPlayerName(), config.nearestPlayerStyle)
        ).method_27696(config.bodyStyle));
        appendHoverLine(hover, "text.cobblemon_qol_suite.notification.species_label", speciesName.method_27661().method_10862(config.speciesStyle));
        appendHoverLine(hover, "text.cobblemon_qol_suite.notification.category_label", formatRarityLabel(context.profile(), config.categoryStyle(context.profile().styleKey())));
        if (context.level() != null) {
            appendHoverLine(hover, "text.cobblemon_qol_suite.notification.level_label", literal(String.valueOf(context.level()), config.levelStyle));
        }
        return new class_2568(class_2568.class_5247.field_24342, hover);
    }

    /**
     * Joins category labels with spaces, shiny first, then alpha, then the primary category,
     * skipping a flag equal to the primary so nothing repeats. Example: shiny and alpha with
     * primary ALPHA gives the shiny label then the alpha label once; shiny alone with primary
     * SHINY gives just the shiny label, added by the last call.
     */
    private static class_2561 formatRarityLabel(SpawnNotificationProfile profile, class_2583 rarityStyle) {
        class_5250 result = class_2561.method_43473();
        appendCategory(result, profile.shiny(), SpawnNotificationCategory.SHINY, profile.primaryCategory(), rarityStyle);
        appendCategory(result, profile.alpha(), SpawnNotificationCategory.ALPHA, profile.primaryCategory(), rarityStyle);
        // skip is null here, so the primary category is always appended.
        appendCategory(result, true, profile.primaryCategory(), null, rarityStyle);
        return result;
    }

    private static void appendCategory(class_5250 result, boolean include, SpawnNotificationCategory category, SpawnNotificationCategory skip, class_2583 style) {
        if (!include || category == skip) {
            return;
        }
        // A separator space is added only after earlier text, so the label never starts with a
        // space.
        if (!result.getString().isEmpty()) {
            result.method_10852(class_2561.method_43470(" ").method_10862(style));
        }
        result.method_10852(SpawnNotificationFormatting.categoryLabelComponent(category, style));
    }

    /**
     * Formats the waypoint text as [name:...,x:...,y:...,z:...,dim:...]; the name is sanitized
     * because brackets and commas delimit the fields. Coordinates are the block coordinates stored
     * in the context.
     */
    private static String formatJourneyMapWaypoint(SpawnNotificationProfile profile, Species species, class_3218 level, SpawnNotificationContext context) {
        String waypointName = sanitizeJourneyMapValue(formatJourneyMapName(profile, context));
        return "[name:" + waypointName + ",x:" + context.x() + ",y:" + context.y() + ",z:" + context.z() + ",dim:" + level.method_27983().method_29177() + "]";
    }

    /**
     * Bundles waypoint text, display name, biome, dimension, coordinates, category colour and
     * Pokémon id for the chat link, hover and waypoint packets.
     */
    private static JourneyMapLinkPayload buildJourneyMapPayload(CompiledSpawnNotificationConfig config, SpawnNotificationProfile profile, Species species, class_3218 level, SpawnNotificationContext context, UUID pokemonId) {
        return new JourneyMapLinkPayload(
                formatJourneyMapWaypoint(profile, species, level, context),
                formatJourneyMapName(profile, context),
                context.biomeName(),
                context.dimensionName(),
                context.coordinatesDetailed(),
                config.journeyMapWaypointColor(profile.styleKey()),
                pokemonId
        );
    }

    /**
     * Display name: the combined category label, a space, then the resolved species name.
     */
    private static String formatJourneyMapName(SpawnNotificationProfile profile, SpawnNotificationContext context) {
        return SpawnNotificationFormatting.combinedCategoryLabel(profile) + " " + context.pokemonName();
    }

    /**
     * Replaces brackets, commas and line breaks with spaces, trims, then collapses whitespace
     * runs. Example: "[Shiny] Mr, Mime" becomes " Shiny  Mr  Mime", trimmed to "Shiny  Mr  Mime",
     * then "Shiny Mr Mime".
     */
    private static String sanitizeJourneyMapValue(String value) {
        return value
                .replace('[', ' ')
                .replace(']', ' ')
                .replace(',', ' ')
                .replace('\n', ' ')
                .replace('\r', ' ')
                .trim()
                .replaceAll("\\s{2,}", " ");
    }

    private static class_5250 literal(String text, class_2583 style) {
        return class_2561.method_43470(text).method_10862(style);
    }

    /**
     * Uses the resolver when the species is known; otherwise the stored name, or five question
     * marks when that is null or blank.
     */
    private static class_2561 speciesNameComponent(MinecraftServer server, Species species, String fallbackName) {
        if (species != null) {
            return PokemonSpeciesNameResolver.resolveComponent(server, species);
        }
        return class_2561.method_43470(fallbackName == null || fallbackName.isBlank() ? "?????" : fallbackName);
    }

    /**
     * Prefers a component from the live nature, falling back to the stored string, or empty when
     * that is null.
     */
    private static class_2561 natureNameComponent(Pokemon pokemon, String fallbackName) {
        if (pokemon != null && pokemon.getNature() != null) {
            return CobblemonLangResolver.resolveComponent(pokemon.getNature().getDisplayName(), pokemon.getNature().getName().method_12832());
        }
        return class_2561.method_43470(fallbackName == null ? "" : fallbackName);
    }

    private static class_2561 abilityNameComponent(Pokemon pokemon, String fallbackName) {
        if (pokemon != null && pokemon.getAbility() != null) {
            return CobblemonLangResolver.resolveComponent(pokemon.getAbility().getDisplayName(), pokemon.getAbility().getName());
        }
        return class_2561.method_43470(fallbackName == null ? "" : fallbackName);
    }

    /**
     * Copies the component and merges the hover into its existing style, so colour and other
     * formatting stay.
     */
    private static class_2561 withHover(class_2561 component, class_2568 hoverEvent) {
        return component.method_27661().method_10862(component.method_10866().method_10949(hoverEvent));
    }

    /**
     * String overload: wraps the value in a fixed colour style before appending.
     */
    private static void appendHoverLine(class_5250 hover, String labelKey, String value) {
        appendHoverLine(hover, labelKey, class_2561.method_43470(value).method_27696(class_2583.field_24360.method_10977(class_124.field_1068)));
    }

    /**
     * Each line starts with a newline, so lines stack under the title added first. The layout is
     * label, a separator colon, then the value, or nothing when the value is null.
     */
    private static void appendHoverLine(class_5250 hover, String labelKey, class_2561 value) {
        hover.method_10852(class_2561.method_43470("\n"));
        hover.method_10852(class_2561.method_43471(labelKey).method_27696(hoverLabelStyle()));
        hover.method_10852(class_2561.method_43470(": ").method_27696(class_2583.field_24360.method_10977(class_124.field_1063)));
        hover.method_10852(value == null ? class_2561.method_43473() : value);
    }

    /**
     * Maps the three strings formatGender produces to translation keys so the client shows them in
     * its language; other non-blank strings print as-is, and blank or null gives null so the
     * gender line is skipped.
     */
    private static class_2561 genderComponent(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        String key = switch (value) {
            case "Male" -> "text.cobblemon_qol_suite.gender.male";
            case "Female" -> "text.cobblemon_qol_suite.gender.female";
            case "Genderless" -> "text.cobblemon_qol_suite.gender.genderless";
            default -> null;
        };
        return (key == null ? class_2561.method_43470(value) : class_2561.method_43471(key))
                .method_27696(class_2583.field_24360.method_10977(class_124.field_1068));
    }

    private static class_2583 hoverLabelStyle() {
        return class_2583.field_24360.method_10977(class_124.field_1080);
    }

    /**
     * Looks up the biome at the block; a holder without a registry key gives "Unknown". Otherwise
     * it builds a translation key from "biome" and the id, for example biome.minecraft.plains,
     * with the title-cased path as fallback, and flattens it to a plain string on the server.
     */
    private static String formatBiomeName(class_3218 level, int x, int y, int z) {
        class_6880<class_1959> biomeHolder = level.method_23753(class_2338.method_49637(x, y, z));
        class_5321<class_1959> biomeKey = biomeHolder.method_40230().orElse(null);
        if (biomeKey == null) {
            return "Unknown";
        }
        class_2960 id = biomeKey.method_29177();
        String fallback = SpawnNotificationFormatting.toTitleCase(id.method_12832());
        return class_2561.method_48321(class_156.method_646("biome", id), fallback).getString();
    }

    private static String formatIvSummary(Pokemon pokemon) {
        return PokemonIvFormatting.plainDetail(pokemon);
    }

    /**
     * Six EVs in HP, Attack, Defence, Special Attack, Special Defence, Speed order, for example
     * (0/252/0/0/4/252).
     */
    private static String formatEvSummary(Pokemon pokemon) {
        return "(" + pokemon.getEvs().getOrDefault(Stats.HP)
                + "/" + pokemon.getEvs().getOrDefault(Stats.ATTACK)
                + "/" + pokemon.getEvs().getOrDefault(Stats.DEFENCE)
                + "/" + pokemon.getEvs().getOrDefault(Stats.SPECIAL_ATTACK)
                + "/" + pokemon.getEvs().getOrDefault(Stats.SPECIAL_DEFENCE)
                + "/" + pokemon.getEvs().getOrDefault(Stats.SPEED)
                + ")";
    }

    /**
     * The switch covers all three genders; the English strings double as lookup keys in
     * genderComponent.
     */
    private static String formatGender(Pokemon pokemon) {
        return switch (pokemon.getGender()) {
            case MALE -> "Male";
            case FEMALE -> "Female";
            case GENDERLESS -> "Genderless";
        };
    }

    /**
     * False when the compiled config is null as well as when revealWildDetails is off.
     */
    private static boolean canExposeWildDetails() {
        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        return config != null && config.revealWildDetails;
    }

    /**
     * Nearest player within the radius, or null. The best distance starts at radiusSquared, so
     * only players at or inside it qualify, and <= lets a later player at equal distance win.
     * Example: radiusSquared 4096 accepts a player 50 blocks away, since 2500 <= 4096.
     */
    private static class_3222 findNearestPlayer(class_3218 level, class_243 origin, long radiusSquared) {
        class_3222 nearestPlayer = null;
        double nearestDistanceSquared = radiusSquared;
        for (class_3222 player : level.method_18456()) {
            double distanceSquared = player.method_5707(origin);
            if (distanceSquared <= nearestDistanceSquared) {
                nearestDistanceSquared = distanceSquared;
                nearestPlayer = player;
            }
        }
        return nearestPlayer;
    }

    private static void broadcast(CompiledSpawnNotificationConfig config, class_3218 level, class_243 origin, class_2561 message) {
        for (class_3222 player : level.method_8503().method_3760().method_14571()) {
            if (config.minimumReceiverPermissionLevel > 0 && !player.method_5687(config.minimumReceiverPermissionLevel)) {
                continue;
            }
            boolean sameDimension = player.method_37908() == level;
            double distanceSquared = sameDimension ? player.method_5707(origin) : Double.POSITIVE_INFINITY;
            if (canReceiveSpawnNotification(
                    sameDimension,
                    config.crossDimensionBroadcast,
                    config.broadcastRadiusBlocks,
                    distanceSquared,
                    config.broadcastRadiusSquared)) {
                player.method_43496(message);
            }
        }
    }

    private static void broadcastGlobal(CompiledSpawnNotificationConfig config, MinecraftServer server, class_2561 message) {
        if (server == null) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (config.minimumReceiverPermissionLevel > 0 && !player.method_5687(config.minimumReceiverPermissionLevel)) {
                continue;
            }
            player.method_43496(message);
        }
    }

    /**
     * Collects UUIDs of online players passing the permission filter and the distance rule; other
     * dimensions get infinite distance so only crossDimensionBroadcast can admit them. A
     * permission level of zero or less disables the permission filter. The result is an immutable
     * copy.
     */
    private static Set<UUID> eligibleRecipients(CompiledSpawnNotificationConfig config, class_3218 level, class_243 origin) {
        Set<UUID> recipients = new HashSet<>();
        for (class_3222 player : level.method_8503().method_3760().method_14571()) {
            if (config.minimumReceiverPermissionLevel > 0 && !player.method_5687(config.minimumReceiverPermissionLevel)) {
                continue;
            }
            boolean sameDimension = player.method_37908() == level;
            double distanceSquared = sameDimension ? player.method_5707(origin) : Double.POSITIVE_INFINITY;
            if (canReceiveSpawnNotification(
                    sameDimension,
                    config.crossDimensionBroadcast,
                    config.broadcastRadiusBlocks,
                    distanceSquared,
                    config.broadcastRadiusSquared)) {
                recipients.add(player.method_5667());
            }
        }
        return Set.copyOf(recipients);
    }

    /**
     * Other dimensions depend only on crossDimensionBroadcast. In the same dimension a radius of
     * zero or less means unlimited; otherwise squared distance is compared with
     * broadcastRadiusSquared. Example: with broadcastRadiusSquared 16384 a player 100 blocks away
     * (10000) is admitted.
     */
    static boolean canReceiveSpawnNotification(boolean sameDimension, boolean crossDimensionBroadcast, int broadcastRadiusBlocks, double distanceSquared, long broadcastRadiusSquared) {
        if (!sameDimension) {
            return crossDimensionBroadcast;
        }
        return broadcastRadiusBlocks <= 0 || distanceSquared <= broadcastRadiusSquared;
    }

    /**
     * Looks each UUID up among online players, skipping those who have left since the
     * announcement.
     */
    private static void sendToRecipients(MinecraftServer server, Set<UUID> recipients, class_2561 message) {
        if (server == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        for (UUID playerId : recipients) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null) {
                player.method_43496(message);
            }
        }
    }

    /**
     * Like sendToRecipients, but also records a delivered spawn alert for the species in each
     * recipient's hunt journal.
     */
    private static void sendSpawnAlertToRecipients(MinecraftServer server, Set<UUID> recipients, class_2561 message, String speciesId) {
        if (server == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        for (UUID playerId : recipients) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null) {
                player.method_43496(message);
                HuntJournalService.recordSpawnAlertDelivered(player, speciesId);
            }
        }
    }

    /**
     * Sends a custom payload through the network bridge to each recipient still online.
     */
    private static void sendPayloadToRecipients(MinecraftServer server, Set<UUID> recipients, class_8710 payload) {
        if (server == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        for (UUID playerId : recipients) {
            class_3222 player = server.method_3760().method_14602(playerId);
            if (player != null) {
                PcOrganizerNetworkBridge.sendToClient(player, payload);
            }
        }
    }

    /**
     * Resolves tracked announcements. A live entity refreshes lastSeenTick. A dead entity, or one
     * removed with the kill reason, gives KILLED; the discard reason gives DESPAWNED; either sends
     * the resolution message and drops the entry. Any other state keeps the entry so a later
     * sighting can re-bind it, until UNLOADED_SPAWN_TTL_TICKS pass without one, when only the
     * waypoint is removed.
     */
    private static void processActiveAnnouncements(MinecraftServer server) {
        if (server == null || ACTIVE_ANNOUNCEMENTS.isEmpty()) {
            return;
        }

        // Time comes from server.method_30002(), so every entry is compared on one clock whichever
        // level its entity is in.
        long now = server.method_30002().method_8510();
        Iterator<Map.Entry<UUID, ActiveAnnouncement>> iterator = ACTIVE_ANNOUNCEMENTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveAnnouncement> entry = iterator.next();
            ActiveAnnouncement active = entry.getValue();
            PokemonEntity entity = active.entity;
            if (entity != null && !entity.method_31481() && entity.method_5805()) {
                active.lastSeenTick = now;
                continue;
            }

            class_1297.class_5529 removalReason = entity == null ? null : entity.method_35049();
            if (entity != null && (entity.method_29504() || removalReason == class_1297.class_5529.field_26998)) {
                resolveActiveAnnouncement(server, entry.getKey(), active, Resolution.KILLED);
                iterator.remove();
            } else if (removalReason == class_1297.class_5529.field_26999) {
                resolveActiveAnnouncement(server, entry.getKey(), active, Resolution.DESPAWNED);
                iterator.remove();
            } else if (active.lastSeenTick + UNLOADED_SPAWN_TTL_TICKS < now) {
                removeAutomaticWaypoint(server, entry.getKey(), active);
                iterator.remove();
            }
        }
    }

    /**
     * Removes the waypoint and stored context, then sends the killed or despawned line to the
     * original chat recipients only if that notify flag, chat and the profile's chat rule all
     * allow it. The name comes from the entity's species when still readable, else from the stored
     * context.
     */
    private static void resolveActiveAnnouncement(MinecraftServer server, UUID pokemonId, ActiveAnnouncement active, Resolution resolution) {
        removeAutomaticWaypoint(server, pokemonId, active);
        RECENT_ANNOUNCEMENTS_BY_POKEMON.remove(pokemonId);

        CompiledSpawnNotificationConfig config = CobblemonQoLConfig.compiledSpawnNotifications;
        boolean notify = resolution == Resolution.KILLED ? config.notifyKilled : config.notifyDespawned;
        if (!notify || !config.chatEnabled || !config.shouldSendChatFor(active.context.profile())) {
            return;
        }

        String key = resolution == Resolution.KILLED
                ? "message.cobblemon_qol_suite.spawn_notifications.resolved.killed"
                : "message.cobblemon_qol_suite.spawn_notifications.resolved.despawned";
        Pokemon pokemon = active.entity == null ? null : active.entity.getPokemon();
        Species species = pokemon == null ? null : pokemon.getSpecies();
        class_2561 pokemonName = speciesNameComponent(server, species, active.context.pokemonName()).method_27661().method_10862(config.speciesStyle);
        sendToRecipients(server, active.notificationRecipients, class_2561.method_43469(key, pokemonName).method_10862(config.bodyStyle));
    }

    /**
     * No-op unless removal of resolved waypoints was on at announcement time and there were
     * waypoint recipients; sends a removal payload for this Pokémon id and stored waypoint.
     */
    private static void removeAutomaticWaypoint(MinecraftServer server, UUID pokemonId, ActiveAnnouncement active) {
        if (active == null || !active.removeResolvedWaypoint || active.waypointRecipients.isEmpty() || server == null || pokemonId == null) {
            return;
        }
        sendPayloadToRecipients(server, active.waypointRecipients, JourneyMapWaypointPayload.remove(pokemonId, active.waypoint));
    }

    /**
     * Drops stored contexts older than RECENT_ANNOUNCEMENT_TTL_TICKS measured from their gameTime,
     * and null values. Example: a context from tick 1000 is removed once game time exceeds 25000.
     */
    private static void cleanupRecentAnnouncements(MinecraftServer server) {
        if (server == null || RECENT_ANNOUNCEMENTS_BY_POKEMON.isEmpty()) {
            return;
        }
        long gameTime = server.method_30002().method_8510();
        RECENT_ANNOUNCEMENTS_BY_POKEMON.entrySet().removeIf(entry -> entry.getValue() == null || entry.getValue().gameTime() + RECENT_ANNOUNCEMENT_TTL_TICKS < gameTime);
    }

    private static boolean hasLabel(Set<String> labels, String expected) {
        for (String label : labels) {
            if (label != null && label.equalsIgnoreCase(expected)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Species path for debug text, or a fixed phrase when the species is missing.
     */
    private static String pokemonSummary(Pokemon pokemon) {
        Species species = pokemon.getSpecies();
        return species == null ? "an unknown Pokemon" : species.getResourceIdentifier().method_12832();
    }

    /**
     * Records debug text only while debug state is enabled; callers still build the message
     * string.
     */
    private static void debug(String message) {
        if (SpawnNotificationDebugState.isEnabled()) {
            SpawnNotificationDebugState.record(message);
        }
    }

    /**
     * DONE ends processing for an entity, announced or rejected; RETRY_LATER asks for another
     * attempt on the next tick.
     */
    private enum AttemptResult {
        DONE,
        RETRY_LATER
    }

    private enum Resolution {
        KILLED,
        DESPAWNED
    }

    /**
     * Cooldown map key; record equality makes the same dimension, species and cooldown key share
     * one stamp.
     */
    private record NotificationKey(class_2960 dimensionId, String speciesId, String cooldownKey) {
    }

    /**
     * Immutable; onServerTick replaces it to advance nextAttemptTick and count down retries.
     */
    private record PendingNotificationCheck(PokemonEntity entity, long nextAttemptTick, int retriesRemaining) {
    }

    /**
     * Tracking entry for one announced Pokémon. entity is replaced when the Pokémon is observed
     * again and lastSeenTick moves while it is alive; the other fields are fixed at announcement.
     */
    private static final class ActiveAnnouncement {
        private PokemonEntity entity;
        private final SpawnNotificationContext context;
        private final JourneyMapLinkPayload waypoint;
        /**
         * Players who got the chat alert; resolution messages go to them. waypointRecipients is
         * either the same set or empty.
         */
        private final Set<UUID> notificationRecipients;
        private final Set<UUID> waypointRecipients;
        /**
         * Copied from config at announcement time, so a later config change does not affect this
         * entry.
         */
        private final boolean removeResolvedWaypoint;
        private long lastSeenTick;

        private ActiveAnnouncement(PokemonEntity entity, SpawnNotificationContext context, JourneyMapLinkPayload waypoint,
                                   Set<UUID> notificationRecipients, Set<UUID> waypointRecipients, boolean removeResolvedWaypoint, long lastSeenTick) {
            this.entity = entity;
            this.context = context;
            this.waypoint = waypoint;
            this.notificationRecipients = notificationRecipients;
            this.waypointRecipients = waypointRecipients;
            this.removeResolvedWaypoint = removeResolvedWaypoint;
            this.lastSeenTick = lastSeenTick;
        }
    }
}
