/*
 * Turns Cobblemon capture, knockout, battle and shiny-chance events into per-player tracker
 * statistics and species streaks, and uses those streaks to boost IVs, hidden-ability odds and
 * shiny odds. Capture and knockout handlers record session statistics first, then, if the tracker
 * feature is on, route into recordInteraction. Victory and flee handlers route into
 * breakActiveStreak. Both load the player's profile from TrackerSavedData, change it, call
 * method_80 on that data and send a payload through TrackerNetworkBridge. Battle start tags wild
 * opponents in their persistent data and makes the hidden-ability roll for each Pokemon. The
 * public set, add and clear methods give other code access to the same saved profiles.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.properties.HiddenAbilityProperty;
import com.ourstory.oscobblemon.pokemon.PokemonSpeciesResolver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerChainMessagePayload;
import net.brarilia.cobblemonqolsuite.tracker.network.TrackerNetworkBridge;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PokemonTrackerService {

    /**
     * Broken chains shorter than this are cleared silently: a streak of 2 is dropped with no chat
     * payload, while a streak of 3 is announced.
     */
    private static final long MINIMUM_BROKEN_STREAK_CHAT_COUNT = 3L;

    /**
     * One shared property instance: apply gives a Pokemon its hidden ability and matches tests for
     * it, both through Cobblemon's HiddenAbilityProperty.
     */
    private static final HiddenAbilityProperty HIDDEN_ABILITY_PROPERTY = new HiddenAbilityProperty(true);
    /**
     * Persistent-data flag set on wild opponents at battle start. It lets a later knockout still
     * be counted when isValidWildPokemon no longer holds.
     */
    private static final String WILD_ENCOUNTER_TAG = "cobblemon_qol_suite_tracker_wild_encounter";
    /**
     * Set once the hidden-ability roll has been made, so a Pokemon met in several battles is
     * rolled only once.
     */
    private static final String HA_ROLL_RESOLVED_TAG = "cobblemon_qol_suite_tracker_ha_roll_resolved";
    /**
     * Holds the ID of the last battle in which the hidden-ability hint was shown for this Pokemon.
     */
    private static final String HA_NOTIFIED_BATTLE_TAG = "cobblemon_qol_suite_tracker_ha_notified_battle";

    /**
     * The six stats the IV booster may pick from. applyIvBooster copies this list and removes each
     * pick, so no stat is boosted twice in one capture.
     */
    private static final List<Stats> BOOSTABLE_IV_STATS = List.of(
        Stats.HP,
        Stats.ATTACK,
        Stats.DEFENCE,
        Stats.SPECIAL_ATTACK,
        Stats.SPECIAL_DEFENCE,
        Stats.SPEED
    );

    private PokemonTrackerService() {
    }

    public static void onPokemonCaptured(PokemonCapturedEvent event) {
        if (event == null || event.getPlayer() == null) {
            return;
        }

        Pokemon pokemon = event.getPokemon();
        if (pokemon == null) {
            return;
        }

        // Session statistics are recorded even when the tracker feature is off; only the journal
        // and streak tracking depend on isTrackingEnabled.
        PokemonSessionStatisticsService.record(event.getPlayer(), true, pokemon.getShiny());
        if (!isTrackingEnabled()) {
            return;
        }

        HuntJournalService.recordPlayerAction(
            event.getPlayer(),
            pokemon,
            PlayerStatisticProfile.HuntJournalEvent.CAPTURE
        );
        recordInteraction(event.getPlayer(), pokemon, InteractionType.CAPTURE, true);
    }

    public static void onBattleFainted(BattleFaintedEvent event) {
        if (event == null) {
            return;
        }

        BattlePokemon fainted = event.getKilled();
        // Only knocked-out wild Pokemon count; a fainted player or trainer Pokemon is ignored.
        if (fainted == null || fainted.getOriginalPokemon() == null || !fainted.getOriginalPokemon().isWild()) {
            return;
        }

        // Credit goes to the owner of the attacking Pokemon taken from the context origin. Faints
        // with no origin, or with an origin not owned by a class_3222 player, are skipped.
        BattlePokemon source = event.getContext() == null ? null : event.getContext().getOrigin();
        if (source == null || source.getOriginalPokemon() == null || !(source.getOriginalPokemon().getOwnerPlayer() instanceof class_3222 player)) {
            return;
        }

        PokemonSessionStatisticsService.record(player, false, fainted.getOriginalPokemon().getShiny());
        if (!isTrackingEnabled()) {
            return;
        }

        HuntJournalService.recordPlayerAction(
            player,
            fainted.getOriginalPokemon(),
            PlayerStatisticProfile.HuntJournalEvent.KNOCKOUT
        );
        recordInteraction(player, fainted.getOriginalPokemon(), InteractionType.KO, false);
    }

    public static void onShinyChanceCalculation(ShinyChanceCalculationEvent event) {
        if (event == null || !isTrackingEnabled()) {
            return;
        }

        TrackerConfig config = config();
        if (!config.trackKnockOuts || config.boosters == null || config.boosters.shiny == null || !config.boosters.shiny.enabled) {
            return;
        }

        // The function runs on each shiny calculation and reads the player's live KO streak for
        // that species. The boost therefore follows the streak as it grows or breaks.
        event.addModificationFunction((currentChance, player, pokemon) -> {
            if (player == null || pokemon == null) {
                return currentChance;
            }

            MinecraftServer server = player.method_5682();
            if (server == null) {
                return currentChance;
            }

            PlayerStatisticProfile profile = getOrCreateProfile(server, player.method_5667());
            String speciesId = PokemonTrackerIdentity.normalizeSpeciesId(pokemon.getSpecies());
            long currentStreak = profile.activeStreak().countFor(speciesId, StatisticStreakType.KO);
            TrackerConfig.MultiplierTier currentTier = currentMultiplierTier(config.boosters.shiny.koTiers, currentStreak);
            // When no tier is reached, or the multiplier is 1 or below, the value passes through
            // unchanged.
            double multiplier = currentTier == null ? 1.0D : currentTier.boostMultiplier;
            if (multiplier <= 1.0D) {
                return currentChance;
            }

            // Divides the incoming value by the multiplier and floors the result at 1. For
            // example, 8192 with a x4.00 tier becomes 2048, and 2 with x4.00 becomes 1.
            return (float) Math.max(1.0D, currentChance / multiplier);
        });
    }

    /**
     * Sanitizes the stored tracker config, or builds defaults when none is set, and writes the
     * result back. Every caller therefore gets a sanitized instance.
     */
    public static TrackerConfig config() {
        TrackerConfig config = CobblemonQoLConfig.tracker == null ? TrackerConfig.createDefault() : CobblemonQoLConfig.tracker.sanitize();
        CobblemonQoLConfig.tracker = config;
        return config;
    }

    public static boolean isTrackingEnabled() {
        return CobblemonQoLConfig.global != null
            && CobblemonQoLConfig.global.features != null
            && CobblemonQoLConfig.global.features.pokemonTracker;
    }

    public static PlayerStatisticProfile getOrCreateProfile(MinecraftServer server, UUID playerId) {
        return TrackerSavedData.get(server).getOrCreate(playerId);
    }

    /**
     * Overwrites one statistic and returns the value the profile reports after set. The stored
     * player name is refreshed first, and method_80 is called on the saved data afterwards.
     */
    public static long setStat(MinecraftServer server, UUID playerId, String playerName, StatisticKey key, long value) {
        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(playerId);
        profile.touchName(playerName);
        long updated = profile.set(key, value);
        data.method_80();
        return updated;
    }

    /**
     * Works like setStat but adds delta to the existing value and returns the new total.
     */
    public static long addStat(MinecraftServer server, UUID playerId, String playerName, StatisticKey key, long delta) {
        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(playerId);
        profile.touchName(playerName);
        long updated = profile.add(key, delta);
        data.method_80();
        return updated;
    }

    public static long setActiveStreak(MinecraftServer server, UUID playerId, String playerName, String speciesId, StatisticStreakType actionType, long value) {
        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(playerId);
        profile.touchName(playerName);
        // Negative input is clamped to 0 before it reaches any streak.
        long sanitizedValue = Math.max(0L, value);
        profile.activeStreak().set(speciesId, actionType, sanitizedValue);
        // For a CAPTURE or KO streak, the per-type and HUNT current streaks are set to the same
        // value so they stay in step with the active one. A HUNT or null type only changes the
        // active streak.
        if (actionType != null && actionType != StatisticStreakType.HUNT) {
            profile.streak(actionType).setCurrent(speciesId, sanitizedValue);
            profile.streak(StatisticStreakType.HUNT).setCurrent(speciesId, sanitizedValue);
        }
        data.method_80();
        // Returns the active streak's count as it stands after the set, not the value passed in.
        return profile.activeStreak().count();
    }

    public static void clearActiveStreak(MinecraftServer server, UUID playerId, String playerName) {
        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(playerId);
        profile.touchName(playerName);
        // clear returns the streak it removed. When that streak had a type, the matching per-type
        // and HUNT current streaks are reset to an empty species with 0.
        ActiveStreakState.BrokenStreak previous = profile.activeStreak().clear();
        if (previous != null && previous.actionType() != null) {
            profile.streak(previous.actionType()).setCurrent("", 0L);
            profile.streak(StatisticStreakType.HUNT).setCurrent("", 0L);
        }
        data.method_80();
    }

    public static String speciesKey(Species species) {
        return PokemonTrackerIdentity.normalizeSpeciesId(species);
    }

    public static Optional<Species> resolveSpecies(String raw) {
        // Null or blank input yields empty without calling the resolver.
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }
        return PokemonSpeciesResolver.resolve(raw);
    }

    /**
     * Builds one entry per stored profile and drops those with a value of 0 or less. It sorts by
     * value descending, breaks ties by player name, and keeps at most limit entries but never
     * fewer than one slot, so a limit of 0 still returns the top entry.
     */
    public static List<TopEntry> getTop(MinecraftServer server, StatisticKey key, int limit) {
        TrackerSavedData data = TrackerSavedData.get(server);
        return data.profilesView().entrySet().stream()
            .map(entry -> new TopEntry(
                entry.getKey(),
                resolvePlayerName(server, entry.getKey(), entry.getValue()),
                entry.getValue().get(key)
            ))
            .filter(entry -> entry.value() > 0L)
            .sorted(Comparator.comparingLong(TopEntry::value).reversed().thenComparing(TopEntry::playerName))
            .limit(Math.max(1, limit))
            .toList();
    }

    public static class_2561 displaySpeciesName(String speciesId) {
        Species species = PokemonSpecies.getByName(speciesId);
        // Falls back to literal text of the raw ID when no species of that name exists.
        return species != null ? species.getTranslatedName() : class_2561.method_43470(speciesId);
    }

    /** Marks wild opponents and resolves hidden-ability rolls when a PvW battle starts. */
    public static void onBattleStarted(BattleStartedEvent.Post event) {
        if (event == null || event.getBattle() == null || !isTrackingEnabled()) {
            return;
        }

        if (!event.getBattle().isPvW()) {
            return;
        }

        // The config is read once per battle and shared across all players and opponents below.
        TrackerConfig config = config();

        // Every player actor is paired with every wild actor on the opposing side. Each valid wild
        // Pokemon is tagged and gets its hidden-ability roll against that player's streak.
        for (BattleActor actor : event.getBattle().getActors()) {
            if (!(actor instanceof PlayerBattleActor playerActor) || playerActor.getEntity() == null) {
                continue;
            }

            class_3222 player = playerActor.getEntity();
            for (BattleActor opponent : actor.getSide().getOppositeSide().getActors()) {
                if (opponent.getType() != ActorType.WILD) {
                    continue;
                }

                for (BattlePokemon battlePokemon : opponent.getPokemonList()) {
                    Pokemon pokemon = battlePokemon.getOriginalPokemon();
                    if (!isValidWildPokemon(pokemon)) {
                        continue;
                    }

                    pokemon.getPersistentData().method_10556(WILD_ENCOUNTER_TAG, true);
                    resolveHiddenAbilityOnEncounter(player, pokemon, config, event.getBattle().getBattleId());
                }
            }
        }
    }

    public static void onBattleVictory(BattleVictoryEvent event) {
        if (event == null || event.getBattle() == null || !isTrackingEnabled()) {
            return;
        }

        if (!event.getBattle().isPvW()) {
            return;
        }

        // Only losing player actors lose their streak; winning players and wild losers are left
        // alone.
        for (BattleActor loser : event.getLosers()) {
            if (!(loser instanceof PlayerBattleActor playerActor) || playerActor.getEntity() == null) {
                continue;
            }

            breakActiveStreak(playerActor.getEntity(), "message.cobblemon_qol_suite.tracker.broken.reason.defeat");
        }
    }

    public static void onBattleFled(BattleFledEvent event) {
        if (event == null || event.getBattle() == null || !isTrackingEnabled()) {
            return;
        }

        if (!event.getBattle().isPvW()) {
            return;
        }

        PlayerBattleActor playerActor = event.getPlayer();
        if (playerActor != null && playerActor.getEntity() != null) {
            breakActiveStreak(playerActor.getEntity(), "message.cobblemon_qol_suite.tracker.broken.reason.escape");
        }
    }

    private static void recordInteraction(class_3222 player, Pokemon pokemon, InteractionType type, boolean fromCaptureEvent) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        // KO calls must involve a Pokemon that is still a valid wild Pokemon or was tagged at
        // battle start. Captures skip this check, since the caught Pokemon may already be
        // player-owned.
        if (!fromCaptureEvent && !isValidWildPokemon(pokemon) && !pokemon.getPersistentData().method_10577(WILD_ENCOUNTER_TAG)) {
            return;
        }

        TrackerConfig config = config();
        // Work is skipped only when none of the primary count, the shiny count or the capture IV
        // booster applies. A capture with only the booster on still loads the profile so the
        // booster can read the streak.
        boolean trackPrimary = type == InteractionType.CAPTURE ? config.trackCaptures : config.trackKnockOuts;
        boolean trackShiny = config.trackShinies && pokemon.getShiny();
        boolean shouldApplyCaptureBoosters = type == InteractionType.CAPTURE && hasCaptureBoostersEnabled(config);
        if (!trackPrimary && !trackShiny && !shouldApplyCaptureBoosters) {
            return;
        }

        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(player.method_5667());
        profile.touchName(player.method_7334().getName());

        PokemonTrackerIdentity identity = PokemonTrackerIdentity.from(pokemon, config);
        long total = 0L;
        long speciesTotal = 0L;
        long actionStreak = 0L;

        // total is the new global count for this action; speciesTotal is read back after
        // incrementPrimaryStats has added to it.
        if (trackPrimary) {
            total = incrementPrimaryStats(profile, identity, type);
            speciesTotal = profile.get(type.speciesKey(identity.speciesId()));
        }

        if (trackShiny) {
            incrementShinyStats(profile, identity, type);
        }

        // The streak is advanced before applyIvBooster and the chat message read it, so both see
        // its state after this action.
        if (trackPrimary) {
            ActiveStreakState.BrokenStreak broken = profile.activeStreak()
                .advance(identity.speciesId(), type.streakType);
            // advance may hand back a BrokenStreak. It is announced only with chat messages on and
            // a count of at least 3.
            if (config.showChatMessages && shouldSendBrokenStreakMessage(broken)) {
                sendStreakBrokenMessage(player, broken, null);
            }
            profile.streak(type.streakType).advance(identity.speciesId());
            profile.streak(StatisticStreakType.HUNT).advance(identity.speciesId());
            actionStreak = profile.activeStreak().count();
        }

        // The IV booster is reached on every capture that got this far, even when captures are not
        // counted. applyIvBooster itself returns when trackCaptures is off or the booster is
        // disabled.
        if (type == InteractionType.CAPTURE) {
            applyIvBooster(player, profile, pokemon, identity.speciesId(), config);
        }

        // method_80 is called once, after all changes to the profile and before any message is
        // sent.
        data.method_80();

        // The chain message is sent only once the active streak reaches minimumChatStreak. For
        // example, with a minimum of 5 the first four actions in a chain stay silent.
        if (config.showChatMessages && trackPrimary && actionStreak >= config.minimumChatStreak) {
            sendTrackingMessage(player, profile, identity, type, total, speciesTotal, actionStreak, config);
        }
    }

    /**
     * Adds one to the global total and to the species count. When the identity has a non-blank
     * form, it also adds one to the species-form count. Returns the new global total.
     */
    private static long incrementPrimaryStats(PlayerStatisticProfile profile, PokemonTrackerIdentity identity, InteractionType type) {
        long total = profile.add(type.totalKey(), 1L);
        profile.add(type.speciesKey(identity.speciesId()), 1L);
        if (!identity.formId().isBlank()) {
            profile.add(type.formKey(identity.speciesId(), identity.formId()), 1L);
        }
        return total;
    }

    /**
     * Shiny counts are split by action too, using keys that put "shiny" before the action's stat
     * path.
     */
    private static void incrementShinyStats(PlayerStatisticProfile profile, PokemonTrackerIdentity identity, InteractionType type) {
        profile.add(type.shinyTotalKey(), 1L);
        profile.add(type.shinySpeciesKey(identity.speciesId()), 1L);
    }

    private static void resolveHiddenAbilityOnEncounter(class_3222 player, Pokemon pokemon, TrackerConfig config, UUID battleId) {
        TrackerConfig.HiddenAbilityBoosterSettings settings = config.boosters.hiddenAbility;
        // With the booster off, or with KO tracking off, no roll is made. A Pokemon that already
        // has its hidden ability still triggers the hint.
        if (!config.trackKnockOuts || settings == null || !settings.enabled) {
            maybeNotifyHiddenAbility(player, pokemon, battleId);
            return;
        }

        if (pokemon.getPersistentData().method_10577(HA_ROLL_RESOLVED_TAG)) {
            maybeNotifyHiddenAbility(player, pokemon, battleId);
            return;
        }

        // The flag is set before the tier check. A Pokemon met below every tier is therefore never
        // rolled again, even if the player's streak later reaches a tier.
        pokemon.getPersistentData().method_10556(HA_ROLL_RESOLVED_TAG, true);
        PlayerStatisticProfile profile = getOrCreateProfile(player.method_5682(), player.method_5667());
        String speciesId = PokemonTrackerIdentity.normalizeSpeciesId(pokemon.getSpecies());
        long currentStreak = profile.activeStreak().countFor(speciesId, StatisticStreakType.KO);

        TrackerConfig.ChanceTier tier = currentChanceTier(settings.koTiers, currentStreak);
        // Having no tier, or already having the hidden ability, skips the roll.
        if (tier == null || hasHiddenAbility(pokemon)) {
            maybeNotifyHiddenAbility(player, pokemon, battleId);
            return;
        }

        if (rollPercent(player, tier.chancePercent)) {
            HIDDEN_ABILITY_PROPERTY.apply(pokemon);
        }
        maybeNotifyHiddenAbility(player, pokemon, battleId);
    }

    private static void applyIvBooster(class_3222 player, PlayerStatisticProfile profile, Pokemon pokemon, String speciesId, TrackerConfig config) {
        TrackerConfig.IvBoosterSettings settings = config.boosters.ivs;
        if (!config.trackCaptures || settings == null || !settings.enabled) {
            return;
        }

        long currentStreak = profile.activeStreak().countFor(speciesId, StatisticStreakType.CAPTURE);
        // The plan comes from fixed streak thresholds in ivBoostPlan, not from the config tiers.
        IvBoostPlan plan = ivBoostPlan(currentStreak);
        if (plan.selectedStats <= 0) {
            return;
        }

        List<Stats> candidates = new ArrayList<>(BOOSTABLE_IV_STATS);
        for (int selected = 0; selected < plan.selectedStats && !candidates.isEmpty(); selected++) {
            // A stat is removed from the candidates at an index drawn by method_43048 over the
            // remaining size, so picks are distinct. With 6 stats and at most 5 picks, the list
            // never runs dry.
            Stats boostedStat = candidates.remove(player.method_59922().method_43048(candidates.size()));
            // At a streak of 200 or more, the picked stats are set straight to 31.
            if (plan.guaranteedPerfect) {
                pokemon.setIV(boostedStat, 31);
                continue;
            }

            // Otherwise the stat keeps the best of its current IV and additionalRolls extra draws
            // from method_43048(32). For example, a stat at 12 with draws of 7 and 20 ends at 20,
            // and a stat never drops below its current value.
            int best = pokemon.getIvs().getOrDefault(boostedStat);
            for (int attempt = 0; attempt < plan.additionalRolls; attempt++) {
                best = Math.max(best, player.method_59922().method_43048(32));
            }
            pokemon.setIV(boostedStat, best);
        }
    }

    /**
     * Maps a capture streak to (stats picked, extra rolls, perfect). For example, 80 gives (3, 2,
     * false), 24 gives no boost, and 200 or more gives five perfect stats.
     */
    private static IvBoostPlan ivBoostPlan(long captureStreak) {
        if (captureStreak >= 200L) {
            return new IvBoostPlan(5, 0, true);
        }
        if (captureStreak >= 150L) {
            return new IvBoostPlan(4, 4, false);
        }
        if (captureStreak >= 100L) {
            return new IvBoostPlan(3, 3, false);
        }
        if (captureStreak >= 75L) {
            return new IvBoostPlan(3, 2, false);
        }
        if (captureStreak >= 50L) {
            return new IvBoostPlan(2, 2, false);
        }
        if (captureStreak >= 25L) {
            return new IvBoostPlan(1, 1, false);
        }
        return new IvBoostPlan(0, 0, false);
    }

    private static void breakActiveStreak(class_3222 player, String reasonKey) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        TrackerConfig config = config();
        TrackerSavedData data = TrackerSavedData.get(server);
        PlayerStatisticProfile profile = data.getOrCreate(player.method_5667());
        ActiveStreakState.BrokenStreak broken = profile.activeStreak().clear();
        // Nothing is saved or sent when there was no active streak to clear.
        if (broken == null) {
            return;
        }

        data.method_80();

        // The profile has already been saved even when the break is too short to announce.
        if (!config.showChatMessages || !shouldSendBrokenStreakMessage(broken)) {
            return;
        }

        sendStreakBrokenMessage(player, broken, reasonKey);
    }

    private static void sendTrackingMessage(
        class_3222 player,
        PlayerStatisticProfile profile,
        PokemonTrackerIdentity identity,
        InteractionType type,
        long total,
        long speciesTotal,
        long actionStreak,
        TrackerConfig config
    ) {
        // Both streak counts are taken for this species, so the payload can show progress toward
        // the next capture and KO tiers whichever action triggered it.
        long captureStreak = profile.activeStreak().countFor(identity.speciesId(), StatisticStreakType.CAPTURE);
        long koStreak = profile.activeStreak().countFor(identity.speciesId(), StatisticStreakType.KO);

        TrackerConfig.IvBoosterSettings ivSettings = config.boosters.ivs;
        boolean ivEnabled = config.trackCaptures && ivSettings.enabled;
        IvBoostPlan ivPlan = ivBoostPlan(captureStreak);

        TrackerConfig.HiddenAbilityBoosterSettings hiddenSettings = config.boosters.hiddenAbility;
        boolean hiddenEnabled = config.trackKnockOuts && hiddenSettings.enabled;
        // Current and next tiers are looked up only when their booster is enabled. Disabled
        // boosters show 0.00%, x1.00 and the disabled label.
        TrackerConfig.ChanceTier hiddenTier = hiddenEnabled ? currentChanceTier(hiddenSettings.koTiers, koStreak) : null;
        TrackerConfig.ChanceTier nextHiddenTier = hiddenEnabled ? nextChanceTier(hiddenSettings.koTiers, koStreak) : null;
        double hiddenChance = hiddenTier == null ? 0.0D : hiddenTier.chancePercent;

        TrackerConfig.ShinyBoosterSettings shinySettings = config.boosters.shiny;
        boolean shinyEnabled = config.trackKnockOuts && shinySettings.enabled;
        TrackerConfig.MultiplierTier shinyTier = shinyEnabled ? currentMultiplierTier(shinySettings.koTiers, koStreak) : null;
        TrackerConfig.MultiplierTier nextShinyTier = shinyEnabled ? nextMultiplierTier(shinySettings.koTiers, koStreak) : null;
        double shinyMultiplier = shinyTier == null ? 1.0D : shinyTier.boostMultiplier;

        TrackerChainMessagePayload payload = new TrackerChainMessagePayload();
        payload.kind = "tracking";
        payload.actionType = type.networkActionType();
        payload.speciesId = identity.speciesId();
        payload.shiny = identity.shiny();
        payload.count = actionStreak;
        payload.speciesTotal = speciesTotal;
        payload.ivSelectedStats = ivPlan.selectedStats;
        payload.ivAdditionalRolls = ivPlan.additionalRolls;
        payload.ivGuaranteedPerfect = ivPlan.guaranteedPerfect;
        // For example, a capture streak of 30 gives "30/50"; past 200 the translated max-tier text
        // is used.
        payload.nextIvTierText = ivEnabled ? nextIvTierText(captureStreak) : disabledText();
        payload.hiddenChanceText = formatPercent(hiddenChance);
        payload.nextHiddenTierText = hiddenEnabled ? nextChanceTierText(koStreak, nextHiddenTier) : disabledText();
        payload.shinyMultiplierText = formatMultiplier(shinyMultiplier);
        payload.nextShinyTierText = shinyEnabled ? nextMultiplierTierText(koStreak, nextShinyTier) : disabledText();

        TrackerNetworkBridge.sendToClient(player, payload);
    }

    private static void sendStreakBrokenMessage(class_3222 player, ActiveStreakState.BrokenStreak broken, String reasonKey) {
        // Breaks with no count or no type are not announced. Any type other than CAPTURE is sent
        // as ko.
        if (broken.count() <= 0L || broken.actionType() == null) {
            return;
        }

        TrackerChainMessagePayload payload = new TrackerChainMessagePayload();
        payload.kind = "broken";
        payload.actionType = broken.actionType() == StatisticStreakType.CAPTURE ? "capture" : "ko";
        payload.speciesId = broken.speciesId();
        payload.count = broken.count();
        // Breaks found by recordInteraction pass no reason and are sent with an empty key.
        payload.reasonKey = reasonKey == null ? "" : reasonKey;
        TrackerNetworkBridge.sendToClient(player, payload);
    }

    private static boolean shouldSendBrokenStreakMessage(ActiveStreakState.BrokenStreak broken) {
        return broken != null && broken.count() >= MINIMUM_BROKEN_STREAK_CHAT_COUNT;
    }

    private static String actionTranslationKey(StatisticStreakType actionType) {
        return actionType == StatisticStreakType.CAPTURE
            ? "message.cobblemon_qol_suite.tracker.action.capture"
            : "message.cobblemon_qol_suite.tracker.action.ko";
    }

    /**
     * Mirrors the thresholds in ivBoostPlan. Both must change together, or the next tier shown and
     * the plan applied will disagree.
     */
    private static String nextIvTierText(long streak) {
        long next = streak < 25L ? 25L
            : streak < 50L ? 50L
            : streak < 75L ? 75L
            : streak < 100L ? 100L
            : streak < 150L ? 150L
            : streak < 200L ? 200L
            : -1L;
        return next < 0L ? class_2561.method_43471("message.cobblemon_qol_suite.tracker.hover.max_tier").getString() : streak + "/" + next;
    }

    /**
     * For example, a streak of 12 with a next tier at threshold 20 and multiplier 2 gives "12/20
     * (x2.00)".
     */
    private static String nextMultiplierTierText(long streak, TrackerConfig.MultiplierTier nextTier) {
        return nextTier == null
            ? class_2561.method_43471("message.cobblemon_qol_suite.tracker.hover.max_tier").getString()
            : streak + "/" + nextTier.threshold + " (" + formatMultiplier(nextTier.boostMultiplier) + ")";
    }

    /**
     * For example, a streak of 3 with a next tier at threshold 10 and 5 percent gives "3/10
     * (5.00%)".
     */
    private static String nextChanceTierText(long streak, TrackerConfig.ChanceTier nextTier) {
        return nextTier == null
            ? class_2561.method_43471("message.cobblemon_qol_suite.tracker.hover.max_tier").getString()
            : streak + "/" + nextTier.threshold + " (" + formatPercent(nextTier.chancePercent) + ")";
    }

    private static String disabledText() {
        return class_2561.method_43471("text.cobblemon_qol_suite.general.disabled").getString();
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server locale, so 1.5 becomes
     * "x1.50".
     */
    private static String formatMultiplier(double value) {
        return String.format(Locale.ROOT, "x%.2f", value);
    }

    private static String formatPercent(double value) {
        return String.format(Locale.ROOT, "%.2f%%", value);
    }

    /**
     * Walks the tiers in list order and stops at the first threshold above the streak, so it
     * relies on ascending thresholds. With thresholds 10, 25 and 50, a streak of 30 gives the 25
     * tier and a streak of 5 gives null.
     */
    private static TrackerConfig.MultiplierTier currentMultiplierTier(List<TrackerConfig.MultiplierTier> tiers, long streak) {
        TrackerConfig.MultiplierTier current = null;
        for (TrackerConfig.MultiplierTier tier : tiers) {
            if (streak < tier.threshold) {
                break;
            }
            current = tier;
        }
        return current;
    }

    /**
     * Returns the first tier whose threshold is still above the streak. With thresholds 10, 25 and
     * 50, a streak of 30 gives the 50 tier, and at 50 or more it returns null, which the text
     * helpers show as max tier.
     */
    private static TrackerConfig.MultiplierTier nextMultiplierTier(List<TrackerConfig.MultiplierTier> tiers, long streak) {
        for (TrackerConfig.MultiplierTier tier : tiers) {
            if (streak < tier.threshold) {
                return tier;
            }
        }
        return null;
    }

    /**
     * Uses the same walk as currentMultiplierTier, but over chance tiers.
     */
    private static TrackerConfig.ChanceTier currentChanceTier(List<TrackerConfig.ChanceTier> tiers, long streak) {
        TrackerConfig.ChanceTier current = null;
        for (TrackerConfig.ChanceTier tier : tiers) {
            if (streak < tier.threshold) {
                break;
            }
            current = tier;
        }
        return current;
    }

    private static TrackerConfig.ChanceTier nextChanceTier(List<TrackerConfig.ChanceTier> tiers, long streak) {
        for (TrackerConfig.ChanceTier tier : tiers) {
            if (streak < tier.threshold) {
                return tier;
            }
        }
        return null;
    }

    /**
     * Decides whether a capture must be processed for the IV booster even when no statistic is
     * tracked.
     */
    private static boolean hasCaptureBoostersEnabled(TrackerConfig config) {
        return config.boosters != null
            && config.trackCaptures
            && config.boosters.ivs != null
            && config.boosters.ivs.enabled;
    }

    private static boolean hasHiddenAbility(Pokemon pokemon) {
        return HIDDEN_ABILITY_PROPERTY.matches(pokemon);
    }

    /**
     * A hint is sent at most once per Pokemon per battle, by storing the battle ID in the
     * Pokemon's persistent data. A new battle ID lets it fire again.
     */
    private static void maybeNotifyHiddenAbility(class_3222 player, Pokemon pokemon, UUID battleId) {
        if (player == null || pokemon == null || battleId == null || !hasHiddenAbility(pokemon)) {
            return;
        }

        String notifiedBattle = pokemon.getPersistentData().method_10558(HA_NOTIFIED_BATTLE_TAG);
        if (battleId.toString().equals(notifiedBattle)) {
            return;
        }

        pokemon.getPersistentData().method_10582(HA_NOTIFIED_BATTLE_TAG, battleId.toString());
        player.method_43496(class_2561.method_43469(
            "message.cobblemon_qol_suite.tracker.hidden_ability_hint",
            pokemon.getSpecies().getTranslatedName()
        ).method_27692(class_124.field_1080));
    }

    private static boolean isValidWildPokemon(Pokemon pokemon) {
        // The Pokemon must be wild and owned by neither an NPC nor a player.
        return pokemon != null && pokemon.isWild() && !pokemon.isNPCOwned() && !pokemon.isPlayerOwned();
    }

    private static boolean rollPercent(class_3222 player, double chancePercent) {
        // Zero or negative chances never succeed. Chances above 100 are capped, so 150 always
        // succeeds.
        if (chancePercent <= 0.0D) {
            return false;
        }

        double boundedChance = Math.min(chancePercent, 100.0D);
        // Compares a draw from method_43058 against the chance as a fraction. For example, 25
        // percent passes when the draw is below 0.25.
        return player.method_59922().method_43058() < (boundedChance / 100.0D);
    }

    /**
     * Looks up the name in this order: the online player, the last name stored on the profile, the
     * game profile found through method_3793, and finally the UUID as text.
     */
    private static String resolvePlayerName(MinecraftServer server, UUID playerId, PlayerStatisticProfile profile) {
        class_3222 onlinePlayer = server.method_3760().method_14602(playerId);
        if (onlinePlayer != null) {
            return onlinePlayer.method_7334().getName();
        }
        if (!profile.lastKnownName().isBlank()) {
            return profile.lastKnownName();
        }
        return server.method_3793().method_14512(playerId)
            .map(gameProfile -> gameProfile.getName())
            .orElse(playerId.toString());
    }

    /**
     * One leaderboard row built by getTop.
     */
    public record TopEntry(java.util.UUID playerId, String playerName, long value) {
    }

    /**
     * selectedStats distinct stats are boosted; additionalRolls is ignored when guaranteedPerfect
     * is set.
     */
    private record IvBoostPlan(int selectedStats, int additionalRolls, boolean guaranteedPerfect) {
    }

    /**
     * Binds each tracked action to its stat path and streak type. The stat path fills the second
     * part of every StatisticKey built below, for example StatisticKey.of("pokemon", "captured",
     * "total").
     */
    private enum InteractionType {
        CAPTURE("captured", StatisticStreakType.CAPTURE),
        KO("ko", StatisticStreakType.KO);

        private final String statPath;
        private final StatisticStreakType streakType;

        InteractionType(String statPath, StatisticStreakType streakType) {
            this.statPath = statPath;
            this.streakType = streakType;
        }

        public StatisticKey totalKey() {
            return StatisticKey.of("pokemon", statPath, "total");
        }

        public StatisticKey speciesKey(String speciesId) {
            return StatisticKey.of("pokemon", statPath, speciesId);
        }

        public StatisticKey formKey(String speciesId, String formId) {
            return StatisticKey.of("pokemon", statPath, speciesId, formId);
        }

        public StatisticKey shinyTotalKey() {
            return StatisticKey.of("pokemon", "shiny", statPath, "total");
        }

        public StatisticKey shinySpeciesKey(String speciesId) {
            return StatisticKey.of("pokemon", "shiny", statPath, speciesId);
        }

        public String messagePrefixKey() {
            return this == CAPTURE
                ? "message.cobblemon_qol_suite.tracker.capture_chain.prefix"
                : "message.cobblemon_qol_suite.tracker.ko_chain.prefix";
        }

        public String networkActionType() {
            return this == CAPTURE ? "capture" : "ko";
        }

        public String hoverTitleKey() {
            return this == CAPTURE
                ? "message.cobblemon_qol_suite.tracker.hover.capture_title"
                : "message.cobblemon_qol_suite.tracker.hover.ko_title";
        }

        public String hoverSpeciesTotalKey() {
            return this == CAPTURE
                ? "message.cobblemon_qol_suite.tracker.hover.capture_species_total"
                : "message.cobblemon_qol_suite.tracker.hover.ko_species_total";
        }

        public String hoverGlobalTotalKey() {
            return this == CAPTURE
                ? "message.cobblemon_qol_suite.tracker.hover.capture_global_total"
                : "message.cobblemon_qol_suite.tracker.hover.ko_global_total";
        }

        public String hoverActionStreakKey() {
            return this == CAPTURE
                ? "message.cobblemon_qol_suite.tracker.hover.capture_streak"
                : "message.cobblemon_qol_suite.tracker.hover.ko_streak";
        }
    }
}
