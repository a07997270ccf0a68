/*
 * Routes Pokémon that reach a player through capture, egg collection or fossil revival into party
 * or PC slots chosen by the player's active organizer profile. Each event handler picks an arrival
 * source from where the Pokémon already sits. When the Pokémon is not in any store yet, a
 * short-lived per-player pending source is stored and later used by the next gained event.
 * routeAutomaticArrival builds a snapshot of party and PC, asks PcOrganizerRoutingEngine for a
 * plan, applies the displaced moves before the incoming move, records managed state in the saved
 * data, resyncs the stores and sends alerts under a cooldown. Captures that land in the PC without
 * explicit routing go through routeContextualPcArrival instead, and both routing paths run under
 * the per-player operation lock taken with tryLock.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import com.cobblemon.mod.common.api.events.pokemon.CollectEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.FossilRevivedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.ourstory.oscobblemon.storage.PokemonStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.CobblemonLivingDexDataSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexCatalogBuilder;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;
import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexSpeciesData;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerPlayerProfiles;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerSavedData;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerOperationLock;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacity;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcCapacityResolver;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerProfileValidator;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PcOrganizerRoutingService {

    /**
     * The six stats read by totalIv and perfectIvCount. Both methods only iterate the array, so
     * its order does not change their results.
     */
    private static final Stats[] IV_STATS = {
        Stats.HP,
        Stats.ATTACK,
        Stats.DEFENCE,
        Stats.SPECIAL_ATTACK,
        Stats.SPECIAL_DEFENCE,
        Stats.SPEED
    };

    /**
     * These instances are shared by every routing call in the process. DATA_SOURCE.load() runs
     * again on each automatic routing pass.
     */
    private static final CobblemonLivingDexDataSource DATA_SOURCE = new CobblemonLivingDexDataSource();
    private static final LivingDexCatalogBuilder CATALOG_BUILDER = new LivingDexCatalogBuilder();
    private static final PcOrganizerProfileValidator VALIDATOR = new PcOrganizerProfileValidator();
    private static final PcOrganizerRoutingEngine ROUTING_ENGINE = new PcOrganizerRoutingEngine();

    /**
     * Maps a player id to the arrival source recorded by an egg or fossil event. A later put
     * replaces the earlier entry, so each player holds at most one. onPokemonGained consumes the
     * entry.
     */
    private static final Map<UUID, PendingSource> PENDING_SOURCES = new ConcurrentHashMap<>();
    /**
     * Maps keys of the form "playerId|translationKey|arg1|arg2…" to the time in milliseconds at
     * which that exact alert was last sent.
     */
    private static final Map<String, Long> ALERT_COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * A pending source older than 5000 ms is discarded rather than applied to a gained Pokémon.
     */
    private static final long PENDING_SOURCE_TTL_MS = 5_000L;
    /**
     * An identical alert, meaning the same player, key and arguments, is not sent again within
     * 2500 ms.
     */
    private static final long ALERT_COOLDOWN_MS = 2_500L;

    private PcOrganizerRoutingService() {
    }

    /**
     * A capture that already sits in the PC because the party was full counts as PARTY_OVERFLOW,
     * and any other capture counts as CAPTURE. If the Pokémon is in no store yet, currentLocation
     * returns CURRENT, so the source is CAPTURE and routeAutomaticArrival returns without moving
     * anything.
     */
    public static void onPokemonCaptured(PokemonCapturedEvent event) {
        if (event == null) {
            return;
        }
        class_3222 player = event.getPlayer();
        Pokemon pokemon = event.getPokemon();
        if (player == null || pokemon == null) {
            return;
        }
        OrganizerDestinationType initialLocation = currentLocation(pokemon);
        AutomaticArrivalSource source = initialLocation == OrganizerDestinationType.PC
            ? AutomaticArrivalSource.PARTY_OVERFLOW
            : AutomaticArrivalSource.CAPTURE;
        // An overflow capture with no automatic routing enabled for PARTY_OVERFLOW still gets
        // moved, but it goes to the first free slot near the box the player last viewed.
        if (initialLocation == OrganizerDestinationType.PC && !hasExplicitAutomaticRouting(player, source)) {
            routeContextualPcArrival(player, pokemon, true);
            return;
        }
        routeAutomaticArrival(player, pokemon, source, true);
    }

    /**
     * Moves a Pokémon that is already in this player's PC to a slot chosen by
     * PcOrganizerArrivalPlacementPolicy. The search starts at the last viewed box and skips locked
     * boxes. capturedArrival only controls healing at the end.
     */
    private static void routeContextualPcArrival(class_3222 player, Pokemon pokemon, boolean capturedArrival) {
        if (!isFeatureEnabled() || player == null || pokemon == null) {
            return;
        }

        ReentrantLock lock = PcOrganizerOperationLock.forPlayer(player.method_5667());
        // When another operation holds the player's lock, this returns at once. Nothing is placed
        // and nothing is healed.
        if (!lock.tryLock()) {
            return;
        }
        try {
            PCStore pc = PokemonStorage.pc(player);
            StoreCoordinates<?> coordinates = coordinates(pokemon);
            // The reference comparison ensures the Pokémon lies in this player's PC object and not
            // in some other store.
            if (pc == null || coordinates == null || coordinates.getStore() != pc) {
                return;
            }

            int totalBoxes = pc.getBoxes().size();
            // A negative slotsPerBox is clamped to 0, so the placement policy sees no usable
            // slots.
            int slotsPerBox = Math.max(0, PcCapacityResolver.resolve(pc).slotsPerBox);
            PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
            // Box numbers from saved data and the placement policy are one-based, while PCPosition
            // is zero-based. That is why every conversion subtracts 1.
            int startBoxOneBased = data.getLastViewedBox(player.method_5667(), totalBoxes);
            Set<Integer> lockedBoxes = data.getLockedBoxes(player.method_5667(), totalBoxes);
            OrganizerPcSlot target = PcOrganizerArrivalPlacementPolicy.findDestination(
                startBoxOneBased,
                totalBoxes,
                slotsPerBox,
                lockedBoxes,
                slot -> {
                    // A slot counts as occupied only when it holds a different Pokémon. The
                    // Pokémon's own current slot counts as free, so it can be chosen and left
                    // unchanged. For example, slot (box 3, slot 1) is read from PCPosition(2, 0).
                    Pokemon existing = pc.get(new PCPosition(slot.box() - 1, slot.slot() - 1));
                    return existing != null && !existing.getUuid().equals(pokemon.getUuid());
                }
            );
            // When no free slot exists, the Pokémon stays where the PC put it, and a capture may
            // still be healed.
            if (target == null) {
                maybeHealCapturedPokemon(capturedArrival, pokemon);
                return;
            }

            PCPosition targetPosition = new PCPosition(target.box() - 1, target.slot() - 1);
            // The move and the cache invalidations happen only when the target differs from the
            // current position. A Pokémon already in its target slot causes no change.
            if (!targetPosition.equals(coordinates.getPosition())) {
                pc.move(pokemon, targetPosition);
                PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
                PcOrganizerSearchService.invalidate(player.method_5667());
            }

            maybeHealCapturedPokemon(capturedArrival, pokemon);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Records a BREEDING pending source only when the active profile enables automatic routing for
     * that source. The Pokémon itself is routed later, in onPokemonGained.
     */
    public static void onCollectEgg(CollectEggEvent event) {
        if (event == null || event.getPlayer() == null) {
            return;
        }
        if (!hasExplicitAutomaticRouting(event.getPlayer(), AutomaticArrivalSource.BREEDING)) {
            return;
        }
        PENDING_SOURCES.put(event.getPlayer().method_5667(), new PendingSource(AutomaticArrivalSource.BREEDING));
    }

    /**
     * Acts only when a pending source exists for the player. The two-argument remove deletes the
     * entry only if it is still the exact object read here, so an entry put by a newer event in
     * the meantime survives.
     */
    public static void onPokemonGained(PokemonGainedEvent event) {
        if (event == null || event.getPokemon() == null) {
            return;
        }
        class_3222 player = PlayerExtensionsKt.getPlayer(event.getPlayerId());
        if (player == null) {
            return;
        }
        PendingSource pending = PENDING_SOURCES.get(player.method_5667());
        if (pending == null) {
            return;
        }
        if (pending.isExpired()) {
            PENDING_SOURCES.remove(player.method_5667(), pending);
            return;
        }
        PENDING_SOURCES.remove(player.method_5667(), pending);

        // A gained Pokémon that landed in the PC is routed as PARTY_OVERFLOW whatever the pending
        // source says. capturedArrival is false, so no healing happens on this path.
        OrganizerDestinationType currentLocation = currentLocation(event.getPokemon());
        AutomaticArrivalSource source = currentLocation == OrganizerDestinationType.PC
            ? AutomaticArrivalSource.PARTY_OVERFLOW
            : pending.source;
        routeAutomaticArrival(player, event.getPokemon(), source, false);
    }

    /**
     * A revived Pokémon that is not in a store yet is deferred through a FOSSIL_REVIVAL pending
     * source, but only when that source has routing enabled. A Pokémon already in the party is
     * routed at once as FOSSIL_REVIVAL, and one in the PC as PARTY_OVERFLOW.
     */
    public static void onFossilRevived(FossilRevivedEvent event) {
        if (event == null || event.getPlayer() == null || event.getPokemon() == null) {
            return;
        }
        OrganizerDestinationType currentLocation = currentLocation(event.getPokemon());
        if (currentLocation == OrganizerDestinationType.CURRENT) {
            if (!hasExplicitAutomaticRouting(event.getPlayer(), AutomaticArrivalSource.FOSSIL_REVIVAL)) {
                return;
            }
            PENDING_SOURCES.put(event.getPlayer().method_5667(), new PendingSource(AutomaticArrivalSource.FOSSIL_REVIVAL));
            return;
        }
        AutomaticArrivalSource source = currentLocation == OrganizerDestinationType.PC
            ? AutomaticArrivalSource.PARTY_OVERFLOW
            : AutomaticArrivalSource.FOSSIL_REVIVAL;
        routeAutomaticArrival(event.getPlayer(), event.getPokemon(), source, false);
    }

    /**
     * Plans and applies organizer moves for one arrived Pokémon. It changes nothing when the
     * feature is off, the profile disables the source, the lock is busy, either store is missing
     * or the Pokémon is in no store.
     */
    private static void routeAutomaticArrival(
        class_3222 player,
        Pokemon pokemon,
        AutomaticArrivalSource source,
        boolean capturedArrival
    ) {
        if (!isFeatureEnabled() || player == null || pokemon == null || source == null) {
            return;
        }

        PcOrganizerSavedData data = PcOrganizerSavedData.get(player.field_13995);
        PcOrganizerPlayerProfiles profiles = data.getOrCreate(player.method_5667());
        PcOrganizerProfile profile = profiles.activeProfile();
        // Enablement is checked on the active profile as stored. Everything after this line uses
        // the profile returned by sanitize().
        if (!ROUTING_ENGINE.isAutomaticRoutingEnabled(profile, source)) {
            return;
        }
        profile = profile.sanitize();

        // The lock is taken only after the cheap profile check. On a busy lock the arrival is
        // skipped, not queued.
        ReentrantLock lock = PcOrganizerOperationLock.forPlayer(player.method_5667());
        if (!lock.tryLock()) {
            return;
        }
        try {
            PlayerPartyStore party = PokemonStorage.party(player);
            PCStore pc = PokemonStorage.pc(player);
            OrganizerDestinationType initialLocation = currentLocation(pokemon);
            // CURRENT means the Pokémon is in neither the party nor the PC, so there is no
            // position to move it from.
            if (party == null || pc == null || initialLocation == OrganizerDestinationType.CURRENT) {
                return;
            }

            List<LivingDexSpeciesData> speciesData = DATA_SOURCE.load();
            PcOrganizerResolvedProfile resolvedProfile = resolveProfile(profile, pc, speciesData);
            RoutingPokemonInfo incomingInfo = buildPokemonInfo(pokemon, profile, speciesData);
            // The incoming Pokémon is excluded by UUID, so the planner does not treat its current
            // slot as occupied by something else.
            OrganizerRoutingState state = buildRoutingState(
                party,
                pc,
                data.getManagedPokemon(player.method_5667()),
                data.getLockedBoxes(player.method_5667(), pc.getBoxes().size()),
                pokemon.getUuid(),
                profile,
                speciesData
            );
            OrganizerRoutingResult result = ROUTING_ENGINE.plan(profile, resolvedProfile, state, source, incomingInfo, initialLocation);
            // When there is no plan or the plan says stay, a Pokémon in the party loses its
            // managed record so it is no longer tracked. A Pokémon already in the PC keeps its
            // record.
            if (result == null || result.incomingMove == null || result.incomingMove.destinationType == OrganizerDestinationType.CURRENT) {
                if (initialLocation != OrganizerDestinationType.PC) {
                    data.getManagedPokemon(player.method_5667()).remove(pokemon.getUuid());
                    data.method_80();
                }
                return;
            }

            boolean partyChanged = false;
            boolean pcChanged = false;

            // Displaced moves run first because movePokemonToPc refuses an occupied target. If the
            // incoming target is held by a Pokémon being displaced, that Pokémon must leave before
            // the incoming move can succeed.
            for (OrganizerPlannedMove displacedMove : result.displacedMoves) {
                Pokemon displacedPokemon = findPokemonById(pc, party, displacedMove.pokemon.pokemonId);
                // Only PC-bound displaced moves with a target slot are applied. A move is also
                // skipped when its Pokémon can no longer be found in party or PC.
                if (displacedPokemon == null || displacedMove.destinationType != OrganizerDestinationType.PC || displacedMove.targetPcSlot == null) {
                    continue;
                }
                // The location is read before the move so that partyChanged reflects where the
                // Pokémon came from.
                OrganizerDestinationType displacedLocation = currentLocation(displacedPokemon);
                if (movePokemonToPc(displacedPokemon, party, pc, displacedMove.targetPcSlot)) {
                    pcChanged = true;
                    partyChanged = partyChanged || displacedLocation == OrganizerDestinationType.PARTY;
                    updateManagedState(data, player.method_5667(), displacedMove);
                }
            }

            // Same pattern as above: the origin is captured before moving, to decide which store
            // needs resending.
            OrganizerDestinationType incomingLocation = currentLocation(pokemon);
            if (result.incomingMove.destinationType == OrganizerDestinationType.PC && result.incomingMove.targetPcSlot != null) {
                if (movePokemonToPc(pokemon, party, pc, result.incomingMove.targetPcSlot)) {
                    pcChanged = true;
                    partyChanged = partyChanged || incomingLocation == OrganizerDestinationType.PARTY;
                    updateManagedState(data, player.method_5667(), result.incomingMove);
                }
            } else if (result.incomingMove.destinationType == OrganizerDestinationType.PARTY) {
                if (movePokemonToParty(pokemon, party, pc)) {
                    partyChanged = true;
                    pcChanged = pcChanged || incomingLocation == OrganizerDestinationType.PC;
                    data.getManagedPokemon(player.method_5667()).remove(pokemon.getUuid());
                    data.method_80();
                }
            }

            // Drops managed records for any Pokémon that is no longer in this party or PC.
            pruneManagedState(data, player.method_5667(), party, pc);
            maybeHealCapturedPokemon(capturedArrival, pokemon);

            // Each store is resent only if a move touched it. The snapshot cache and search index
            // are invalidated only on PC changes.
            if (partyChanged) {
                party.sendTo(player);
            }
            if (pcChanged) {
                pc.sendTo(player);
                PcOrganizerPcSnapshotCache.invalidate(player.method_5667());
                PcOrganizerSearchService.invalidate(player.method_5667());
            }

            // The plan's alerts are sent whether or not each individual move succeeded.
            sendAlerts(player, result.alerts);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Heals only on capture paths, only when healCapturedPokemonWhenStoredInPC is set, and only if
     * the Pokémon currently sits in the PC. A capture that ends in the party is not healed.
     */
    private static void maybeHealCapturedPokemon(boolean capturedArrival, Pokemon pokemon) {
        if (!capturedArrival || pokemon == null) {
            return;
        }
        if (CobblemonQoLConfig.global == null || CobblemonQoLConfig.global.pcOrganizer == null) {
            return;
        }
        if (!CobblemonQoLConfig.global.pcOrganizer.healCapturedPokemonWhenStoredInPC) {
            return;
        }
        if (currentLocation(pokemon) != OrganizerDestinationType.PC) {
            return;
        }
        pokemon.heal();
    }

    /**
     * Clears only the in-memory maps. The saved organizer data is left untouched.
     */
    public static void onServerStopping() {
        PENDING_SOURCES.clear();
        ALERT_COOLDOWNS.clear();
    }

    /**
     * Expired cooldown entries are purged on every call so the map does not keep old keys. Alerts
     * with a null or blank translation key are skipped.
     */
    private static void sendAlerts(class_3222 player, Collection<OrganizerAlert> alerts) {
        long now = System.currentTimeMillis();
        ALERT_COOLDOWNS.entrySet().removeIf(entry -> entry.getValue() == null || now - entry.getValue() >= ALERT_COOLDOWN_MS);
        for (OrganizerAlert alert : alerts) {
            if (alert == null || alert.translationKey == null || alert.translationKey.isBlank()) {
                continue;
            }
            // The arguments are part of the key. For example, one key sent with arguments "1" and
            // then "2" produces two messages, while two sends with "1" inside 2500 ms produce one.
            String cooldownKey = player.method_5667() + "|" + alert.translationKey + "|" + String.join("|", alert.arguments);
            Long last = ALERT_COOLDOWNS.get(cooldownKey);
            if (last != null && now - last < ALERT_COOLDOWN_MS) {
                continue;
            }
            ALERT_COOLDOWNS.put(cooldownKey, now);
            player.method_43496(resolve(alert));
        }
    }

    /**
     * Converts an alert into a class_2561 value with class_2561.method_43469. Arguments starting
     * with "text.cobblemon_qol_suite." are first wrapped with class_2561.method_43471, and other
     * arguments are passed as plain strings. Null arguments give an empty argument array.
     */
    private static class_2561 resolve(OrganizerAlert alert) {
        Object[] args = new Object[alert.arguments == null ? 0 : alert.arguments.size()];
        for (int index = 0; index < args.length; index++) {
            String value = alert.arguments.get(index);
            args[index] = value != null && value.startsWith("text.cobblemon_qol_suite.")
                ? class_2561.method_43471(value)
                : value;
        }
        return class_2561.method_43469(alert.translationKey, args);
    }

    /**
     * The validator always receives a catalog. When the living dex is disabled, the catalog is
     * built from a copy of the settings with enabled forced to true and every other option copied
     * across.
     */
    private static PcOrganizerResolvedProfile resolveProfile(
        PcOrganizerProfile profile,
        PCStore pc,
        List<LivingDexSpeciesData> speciesData
    ) {
        PcCapacity capacity = PcCapacityResolver.resolve(pc);
        LivingDexSettings settings = profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        List<LivingDexEntryDescriptor> catalog;
        if (settings.enabled) {
            catalog = CATALOG_BUILDER.buildCatalog(speciesData, settings);
        } else {
            LivingDexSettings synthetic = new LivingDexSettings();
            synthetic.enabled = true;
            synthetic.startBox = settings.startBox;
            synthetic.includeRegionalForms = settings.includeRegionalForms;
            synthetic.includeStableAlternateForms = settings.includeStableAlternateForms;
            synthetic.includeVisualGenderDifferences = settings.includeVisualGenderDifferences;
            synthetic.includeCosmeticAspects = settings.includeCosmeticAspects;
            synthetic.includeBattleOnlyForms = settings.includeBattleOnlyForms;
            synthetic.preferShinyRepresentative = settings.preferShinyRepresentative;
            catalog = CATALOG_BUILDER.buildCatalog(speciesData, synthetic);
        }
        return VALIDATOR.resolve(profile, capacity, catalog);
    }

    /**
     * Builds the planner's view: locked boxes, party slots by index, PC slots by one-based (box,
     * slot) and the managed records, each passed through copy(). The party capacity is at least 6,
     * so a size of 4 gives 6, a size of 8 gives 8 and a null party gives 6.
     */
    private static OrganizerRoutingState buildRoutingState(
        PlayerPartyStore party,
        PCStore pc,
        Map<UUID, ManagedPokemonState> managedStates,
        Set<Integer> lockedBoxes,
        UUID excludedPokemonId,
        PcOrganizerProfile profile,
        List<LivingDexSpeciesData> speciesData
    ) {
        OrganizerRoutingState state = new OrganizerRoutingState();
        if (lockedBoxes != null) {
            state.lockedBoxes.addAll(lockedBoxes);
        }
        state.partyCapacity = Math.max(6, party == null ? 6 : party.size());
        if (party != null) {
            for (int slot = 0; slot < party.size(); slot++) {
                Pokemon pokemon = party.get(slot);
                if (pokemon == null || pokemon.getUuid().equals(excludedPokemonId)) {
                    continue;
                }
                OrganizerTrackedPokemon tracked = trackedPokemon(pokemon, managedStates, profile, speciesData);
                state.partyPokemon.put(slot, tracked);
            }
        }
        if (pc != null) {
            PcCapacity capacity = PcCapacityResolver.resolve(pc);
            int slotsPerBox = Math.max(0, capacity.slotsPerBox);
            for (int box = 0; box < pc.getBoxes().size(); box++) {
                for (int slot = 0; slot < slotsPerBox; slot++) {
                    Pokemon pokemon = pc.get(new PCPosition(box, slot));
                    if (pokemon == null || pokemon.getUuid().equals(excludedPokemonId)) {
                        continue;
                    }
                    OrganizerTrackedPokemon tracked = trackedPokemon(pokemon, managedStates, profile, speciesData);
                    state.pcPokemon.put(new OrganizerPcSlot(box + 1, slot + 1), tracked);
                }
            }
        }
        if (managedStates != null) {
            for (Map.Entry<UUID, ManagedPokemonState> entry : managedStates.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                state.managedPokemon.put(entry.getKey(), entry.getValue().copy());
            }
        }
        return state;
    }

    /**
     * A Pokémon without a managed record keeps the default managedCategory and organizerManaged
     * values of a new OrganizerTrackedPokemon.
     */
    private static OrganizerTrackedPokemon trackedPokemon(
        Pokemon pokemon,
        Map<UUID, ManagedPokemonState> managedStates,
        PcOrganizerProfile profile,
        List<LivingDexSpeciesData> speciesData
    ) {
        OrganizerTrackedPokemon tracked = new OrganizerTrackedPokemon();
        tracked.info = buildPokemonInfo(pokemon, profile, speciesData);
        ManagedPokemonState managed = managedStates == null ? null : managedStates.get(pokemon.getUuid());
        if (managed != null) {
            tracked.managedCategory = managed.category;
            tracked.organizerManaged = managed.organizerManaged;
        }
        return tracked;
    }

    /**
     * A null Pokémon yields an empty info. Labels from the species and from the form are combined
     * into one collection.
     */
    private static RoutingPokemonInfo buildPokemonInfo(
        Pokemon pokemon,
        PcOrganizerProfile profile,
        List<LivingDexSpeciesData> speciesData
    ) {
        RoutingPokemonInfo info = new RoutingPokemonInfo();
        if (pokemon == null) {
            return info;
        }
        info.pokemonId = pokemon.getUuid();
        Species species = pokemon.getSpecies();
        FormData form = pokemon.getForm();
        info.speciesId = species.getResourceIdentifier().toString();
        info.shiny = pokemon.getShiny();
        info.alpha = pokemon.isAlpha();
        info.totalIv = totalIv(pokemon);
        info.perfectIvCount = perfectIvCount(pokemon);
        info.labels.addAll(species.getLabels());
        info.labels.addAll(form.getLabels());
        info.livingDexKey = resolveLivingDexKey(pokemon, profile, speciesData);
        return info;
    }

    /**
     * Finds the first species data entry with the same id and builds a catalog of that species
     * alone, with enabled forced on. It keeps descriptors whose gender matches and whose required
     * and cosmetic aspects all appear on the Pokémon. Among those it picks the highest formScore,
     * breaking ties by the larger aspect count. For example, two descriptors that both score 10,
     * one requiring one aspect and one requiring none, resolve to the first. With no species entry
     * or no match, it falls back to fallbackLivingDexKey.
     */
    private static LivingDexEntryKey resolveLivingDexKey(
        Pokemon pokemon,
        PcOrganizerProfile profile,
        List<LivingDexSpeciesData> speciesData
    ) {
        LivingDexSettings settings = profile == null || profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        LivingDexSettings synthetic = new LivingDexSettings();
        synthetic.enabled = true;
        synthetic.startBox = settings.startBox;
        synthetic.includeRegionalForms = settings.includeRegionalForms;
        synthetic.includeStableAlternateForms = settings.includeStableAlternateForms;
        synthetic.includeVisualGenderDifferences = settings.includeVisualGenderDifferences;
        synthetic.includeCosmeticAspects = settings.includeCosmeticAspects;
        synthetic.includeBattleOnlyForms = settings.includeBattleOnlyForms;
        synthetic.preferShinyRepresentative = settings.preferShinyRepresentative;

        String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        LivingDexSpeciesData speciesDataEntry = speciesData.stream()
            .filter(data -> speciesId.equals(data.speciesId))
            .findFirst()
            .orElse(null);
        if (speciesDataEntry == null) {
            return fallbackLivingDexKey(pokemon, synthetic);
        }

        List<LivingDexEntryDescriptor> descriptors = CATALOG_BUILDER.buildCatalog(List.of(speciesDataEntry), synthetic);
        String normalizedForm = normalize(pokemon.getForm().getName());
        String normalizedStandardForm = normalize(speciesDataEntry.standardForm.name);
        Set<String> aspects = normalizeAll(pokemon.getAspects());
        // With visual gender differences excluded, the key is "none". A descriptor whose genderKey
        // is "none" matches any gender.
        String genderKey = synthetic.includeVisualGenderDifferences ? normalize(pokemon.getGender().name()) : "none";
        return descriptors.stream()
            .filter(descriptor -> descriptor.speciesId.equals(speciesId))
            .filter(descriptor -> descriptor.genderKey.equals("none") || descriptor.genderKey.equals(genderKey))
            .filter(descriptor -> aspects.containsAll(normalizeAll(descriptor.requiredAspects)))
            .filter(descriptor -> aspects.containsAll(normalizeAll(descriptor.cosmeticAspects)))
            .max(Comparator
                .comparingInt((LivingDexEntryDescriptor descriptor) -> formScore(descriptor, normalizedForm, normalizedStandardForm))
                .thenComparingInt(descriptor -> descriptor.requiredAspects.size() + descriptor.cosmeticAspects.size()))
            .map(descriptor -> descriptor.key)
            .orElseGet(() -> fallbackLivingDexKey(pokemon, synthetic));
    }

    /**
     * Scores 10 when the descriptor's display or canonical form equals the Pokémon's normalized
     * form, or when the canonical key contains it. For example, form " Hisui " normalizes to
     * "hisui" and matches a canonical key containing "hisui". Scores 9 for a "normal" descriptor
     * when the Pokémon is in the species' standard form, and 0 otherwise.
     */
    private static int formScore(LivingDexEntryDescriptor descriptor, String normalizedForm, String normalizedStandardForm) {
        String display = normalize(descriptor.displayForm);
        String canonical = normalize(descriptor.canonicalFormKey);
        if (display.equals(normalizedForm) || canonical.equals(normalizedForm) || canonical.contains(normalizedForm)) {
            return 10;
        }
        if ("normal".equals(display) && normalizedForm.equals(normalizedStandardForm)) {
            return 9;
        }
        return 0;
    }

    /**
     * Builds a key straight from the Pokémon. Cosmetics are all of its normalized aspects when
     * cosmetic aspects are included and none otherwise, and the required-aspect list is always
     * empty.
     */
    private static LivingDexEntryKey fallbackLivingDexKey(Pokemon pokemon, LivingDexSettings settings) {
        String speciesId = pokemon.getSpecies().getResourceIdentifier().toString();
        String formKey = normalize(pokemon.getForm().getName());
        String genderKey = settings.includeVisualGenderDifferences ? normalize(pokemon.getGender().name()) : "none";
        List<String> cosmetics = settings.includeCosmeticAspects ? new ArrayList<>(normalizeAll(pokemon.getAspects())) : List.of();
        return LivingDexEntryKey.create(speciesId, formKey, genderKey, cosmetics, List.of());
    }

    /**
     * A null input gives an empty set. Values that normalize alike collapse into one entry, so
     * "Shiny" and " shiny " become "shiny".
     */
    private static Set<String> normalizeAll(Collection<String> values) {
        Set<String> normalized = new HashSet<>();
        if (values == null) {
            return normalized;
        }
        for (String value : values) {
            normalized.add(normalize(value));
        }
        return normalized;
    }

    /**
     * Converts the one-based slot and refuses invalid or occupied targets. It then removes the
     * Pokémon from its current party or PC store and sets it at the target. It returns false,
     * leaving the Pokémon in place, when the removal fails or the Pokémon is in neither store.
     */
    private static boolean movePokemonToPc(Pokemon pokemon, PlayerPartyStore party, PCStore pc, OrganizerPcSlot targetSlot) {
        if (pokemon == null || pc == null || targetSlot == null) {
            return false;
        }
        PCPosition targetPosition = new PCPosition(targetSlot.box() - 1, targetSlot.slot() - 1);
        if (!pc.isValidPosition(targetPosition) || pc.get(targetPosition) != null) {
            return false;
        }
        StoreCoordinates<?> coordinates = coordinates(pokemon);
        if (coordinates == null) {
            return false;
        }
        if (coordinates.getStore() instanceof PlayerPartyStore) {
            if (party == null) {
                return false;
            }
            if (!party.remove(pokemon)) {
                return false;
            }
            pc.set(targetPosition, pokemon);
            return true;
        }
        if (coordinates.getStore() instanceof PCStore) {
            if (!pc.remove(pokemon)) {
                return false;
            }
            pc.set(targetPosition, pokemon);
            return true;
        }
        return false;
    }

    /**
     * Moves a Pokémon from the PC into the first free party position. It returns false when the
     * party is full or the Pokémon is not in a PC store.
     */
    private static boolean movePokemonToParty(Pokemon pokemon, PlayerPartyStore party, PCStore pc) {
        if (pokemon == null || party == null) {
            return false;
        }
        PartyPosition targetPosition = party.getFirstAvailablePosition();
        if (targetPosition == null) {
            return false;
        }
        StoreCoordinates<?> coordinates = coordinates(pokemon);
        if (coordinates == null) {
            return false;
        }
        if (coordinates.getStore() instanceof PCStore) {
            if (pc == null) {
                return false;
            }
            if (!pc.remove(pokemon)) {
                return false;
            }
            party.set(targetPosition, pokemon);
            return true;
        }
        return false;
    }

    /**
     * Searches the party first and then the PC box by box, returning the first Pokémon with a
     * matching UUID.
     */
    private static Pokemon findPokemonById(PCStore pc, PlayerPartyStore party, UUID pokemonId) {
        if (pokemonId == null) {
            return null;
        }
        if (party != null) {
            for (int slot = 0; slot < party.size(); slot++) {
                Pokemon pokemon = party.get(slot);
                if (pokemon != null && pokemonId.equals(pokemon.getUuid())) {
                    return pokemon;
                }
            }
        }
        if (pc != null) {
            PcCapacity capacity = PcCapacityResolver.resolve(pc);
            for (int box = 0; box < pc.getBoxes().size(); box++) {
                for (int slot = 0; slot < capacity.slotsPerBox; slot++) {
                    Pokemon pokemon = pc.get(new PCPosition(box, slot));
                    if (pokemon != null && pokemonId.equals(pokemon.getUuid())) {
                        return pokemon;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Overwrites any existing record for this Pokémon with the move's final category.
     * organizerManaged is true only for PC destinations. method_80 is called after every write.
     */
    private static void updateManagedState(PcOrganizerSavedData data, UUID playerId, OrganizerPlannedMove move) {
        if (data == null || playerId == null || move == null || move.pokemon == null || move.pokemon.pokemonId == null) {
            return;
        }
        ManagedPokemonState state = new ManagedPokemonState();
        state.pokemonId = move.pokemon.pokemonId;
        state.category = move.finalCategory;
        state.organizerManaged = move.destinationType == OrganizerDestinationType.PC;
        data.getManagedPokemon(playerId).put(state.pokemonId, state);
        data.method_80();
    }

    /**
     * Collects the UUIDs of every Pokémon now in the party or PC and removes managed records for
     * any UUID not in that set. method_80 is called only when something was removed.
     */
    private static void pruneManagedState(PcOrganizerSavedData data, UUID playerId, PlayerPartyStore party, PCStore pc) {
        if (data == null || playerId == null) {
            return;
        }
        Set<UUID> presentIds = new HashSet<>();
        if (party != null) {
            for (int slot = 0; slot < party.size(); slot++) {
                Pokemon pokemon = party.get(slot);
                if (pokemon != null) {
                    presentIds.add(pokemon.getUuid());
                }
            }
        }
        if (pc != null) {
            PcCapacity capacity = PcCapacityResolver.resolve(pc);
            for (int box = 0; box < pc.getBoxes().size(); box++) {
                for (int slot = 0; slot < capacity.slotsPerBox; slot++) {
                    Pokemon pokemon = pc.get(new PCPosition(box, slot));
                    if (pokemon != null) {
                        presentIds.add(pokemon.getUuid());
                    }
                }
            }
        }
        if (data.getManagedPokemon(playerId).keySet().removeIf(uuid -> !presentIds.contains(uuid))) {
            data.method_80();
        }
    }

    /**
     * Returns CURRENT when the Pokémon has no coordinates or its store is neither a party store
     * nor a PC store.
     */
    private static OrganizerDestinationType currentLocation(Pokemon pokemon) {
        StoreCoordinates<?> coordinates = coordinates(pokemon);
        if (coordinates == null) {
            return OrganizerDestinationType.CURRENT;
        }
        if (coordinates.getStore() instanceof PlayerPartyStore) {
            return OrganizerDestinationType.PARTY;
        }
        if (coordinates.getStore() instanceof PCStore) {
            return OrganizerDestinationType.PC;
        }
        return OrganizerDestinationType.CURRENT;
    }

    /**
     * Null-tolerant: a null Pokémon or a null observable both yield null coordinates.
     */
    private static StoreCoordinates<?> coordinates(Pokemon pokemon) {
        if (pokemon == null) {
            return null;
        }
        SettableObservable<StoreCoordinates<?>> observable = pokemon.getStoreCoordinates();
        return observable == null ? null : observable.get();
    }

    /**
     * Sums getOrDefault over the six stats in IV_STATS.
     */
    private static int totalIv(Pokemon pokemon) {
        int total = 0;
        for (Stats stat : IV_STATS) {
            total += pokemon.getIvs().getOrDefault(stat);
        }
        return total;
    }

    /**
     * Counts the stats at 31 or above. For example, IVs of 31, 31, 0, 20, 31 and 5 give 3.
     */
    private static int perfectIvCount(Pokemon pokemon) {
        int perfect = 0;
        for (Stats stat : IV_STATS) {
            if (pokemon.getIvs().getOrDefault(stat) >= 31) {
                perfect++;
            }
        }
        return perfect;
    }

    /**
     * Trims and lowercases with Locale.ROOT so results do not depend on the server's default
     * locale. Null becomes "".
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The feature counts as off when the global config or its features section is missing.
     */
    private static boolean isFeatureEnabled() {
        return CobblemonQoLConfig.global != null
            && CobblemonQoLConfig.global.features != null
            && CobblemonQoLConfig.global.features.pcOrganizer;
    }

    /**
     * Reads the active profile through getOrCreate, then asks the routing engine whether this
     * source has automatic routing enabled. It returns false when the feature is off.
     */
    private static boolean hasExplicitAutomaticRouting(class_3222 player, AutomaticArrivalSource source) {
        if (!isFeatureEnabled() || player == null || source == null) {
            return false;
        }
        PcOrganizerPlayerProfiles profiles = PcOrganizerSavedData.get(player.field_13995).getOrCreate(player.method_5667());
        return ROUTING_ENGINE.isAutomaticRoutingEnabled(profiles.activeProfile(), source);
    }

    /**
     * createdAt is fixed when the object is built and measured against PENDING_SOURCE_TTL_MS.
     */
    private static final class PendingSource {
        private final AutomaticArrivalSource source;
        private final long createdAt = System.currentTimeMillis();

        private PendingSource(AutomaticArrivalSource source) {
            this.source = source;
        }

        /**
         * The comparison is strict, so an entry exactly 5000 ms old still counts as valid.
         */
        private boolean isExpired() {
            return System.currentTimeMillis() - createdAt > PENDING_SOURCE_TTL_MS;
        }
    }
}
