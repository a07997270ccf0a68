/*
 * Connects the hunt commands and gameplay event callers to per-player profiles held in
 * TrackerSavedData. Each call reaches the saved data through the player's server and gets or
 * creates that player's profile by the id from player.method_5667(). Writes call data.method_80()
 * only after a change has been made. Player actions go through recordPlayerAction, spawn alerts go
 * through recordSpawnAlertDelivered, and both end in record.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side recorder for hunt progress and the local hunt journal.
 *
 * <p>Only player actions count toward a hunt; spawn alerts are journaled but never
 * advance hunt progress.</p>
 */
public final class HuntJournalService {
    private HuntJournalService() {
    }

    /**
     * Hunt features share the tracker's enable switch rather than having their own.
     */
    public static boolean isEnabled() {
        return PokemonTrackerService.isTrackingEnabled();
    }

    public static boolean start(class_3222 player, String targetSpeciesId) {
        TrackerSavedData data = savedData(player);
        if (data == null) {
            return false;
        }

        // Only a hunt that actually started leads to data.method_80(). A refused start changes
        // nothing.
        boolean started = data.getOrCreate(player.method_5667()).startHunt(targetSpeciesId);
        if (started) {
            data.method_80();
        }
        return started;
    }

    public static PlayerStatisticProfile.HuntSession stop(class_3222 player) {
        TrackerSavedData data = savedData(player);
        if (data == null) {
            return null;
        }

        PlayerStatisticProfile.HuntSession session = data.getOrCreate(player.method_5667()).stopHunt();
        if (session != null) {
            data.method_80();
        }
        return session;
    }

    public static PlayerStatisticProfile.HuntSession session(class_3222 player) {
        TrackerSavedData data = savedData(player);
        // Without a reachable server, session reports no hunt and journal returns an empty list.
        return data == null ? null : data.getOrCreate(player.method_5667()).huntSession();
    }

    public static List<PlayerStatisticProfile.HuntJournalEntry> journal(class_3222 player) {
        TrackerSavedData data = savedData(player);
        return data == null ? List.of() : data.getOrCreate(player.method_5667()).huntJournal();
    }

    public static void recordPlayerAction(
            class_3222 player,
            Pokemon pokemon,
            PlayerStatisticProfile.HuntJournalEvent event
    ) {
        if (!isEnabled() || player == null || pokemon == null || pokemon.getSpecies() == null) {
            return;
        }

        // The species is normalised with PokemonTrackerIdentity before it is compared against the
        // hunt target and stored in the journal.
        String speciesId = PokemonTrackerIdentity.normalizeSpeciesId(pokemon.getSpecies());
        record(player, speciesId, event, true);
    }

    public static void recordSpawnAlertDelivered(class_3222 player, String speciesId) {
        if (!isEnabled() || player == null || speciesId == null || speciesId.isBlank()) {
            return;
        }

        record(player, speciesId, PlayerStatisticProfile.HuntJournalEvent.SPAWN_ALERT, false);
    }

    private static void record(
            class_3222 player,
            String speciesId,
            PlayerStatisticProfile.HuntJournalEvent event,
            boolean countsTowardHunt
    ) {
        TrackerSavedData data = savedData(player);
        if (data == null) {
            return;
        }

        PlayerStatisticProfile profile = data.getOrCreate(player.method_5667());
        // recordHuntAction ignores the action when no hunt is active or the species misses the
        // target. The journal entry is still added below in either case.
        if (countsTowardHunt) {
            profile.recordHuntAction(speciesId, event);
        }
        profile.addHuntJournalEntry(speciesId, event);
        // The data is marked changed on every record call, even when the hunt counters did not
        // move.
        data.method_80();
    }

    private static TrackerSavedData savedData(class_3222 player) {
        if (player == null) {
            return null;
        }
        // A player without a server yields null, which every public method above treats as no
        // data.
        MinecraftServer server = player.method_5682();
        return server == null ? null : TrackerSavedData.get(server);
    }
}
