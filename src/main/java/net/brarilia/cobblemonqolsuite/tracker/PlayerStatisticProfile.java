/*
 * Holds one player's statistics: counters keyed by StatisticKey path, one streak state per
 * StatisticStreakType, an active streak, the hunt session, and a journal of up to 20 hunt events,
 * newest first. Counters are kept strictly positive, so setting zero removes the key. HuntSession
 * records are immutable, and each change replaces the whole record. save writes everything into a
 * class_2487 tag. load rebuilds the profile from that tag, clamping negative counts and folding
 * older streak data into the active streak when the activeStreak tag is missing.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/** Per-player tracker counters, active-streak state and hunt journal. */
public final class PlayerStatisticProfile {
    /**
     * This cap is enforced both when an entry is added and when the journal is replayed during
     * load.
     */
    public static final int MAX_HUNT_JOURNAL_ENTRIES = 20;

    private String lastKnownName = "";
    /**
     * Keys are StatisticKey paths, and an absent key reads as zero.
     */
    private final Map<String, Long> counters = new HashMap<>();
    private final EnumMap<StatisticStreakType, StatisticStreakState> streaks = new EnumMap<>(StatisticStreakType.class);
    private ActiveStreakState activeStreak = new ActiveStreakState();
    private HuntSession huntSession;
    private final ArrayDeque<HuntJournalEntry> huntJournal = new ArrayDeque<>();

    /**
     * Every streak type gets a fresh state here, so streak() returns non-null for each type, and
     * load only overwrites the types present in the tag.
     */
    public PlayerStatisticProfile() {
        for (StatisticStreakType type : StatisticStreakType.values()) {
            streaks.put(type, new StatisticStreakState());
        }
    }

    public void touchName(String name) {
        // Null or blank names are ignored, so an empty lookup cannot erase the last known name.
        if (name != null && !name.isBlank()) {
            this.lastKnownName = name;
        }
    }

    public String lastKnownName() {
        return lastKnownName;
    }

    public long get(StatisticKey key) {
        return counters.getOrDefault(key.path(), 0L);
    }

    public long set(StatisticKey key, long value) {
        // Negative results clamp to zero. For example, a counter at 3 with add(key, -5) gives
        // max(0, -2) = 0, and the key is removed.
        long sanitized = Math.max(0L, value);
        if (sanitized == 0L) {
            counters.remove(key.path());
        } else {
            counters.put(key.path(), sanitized);
        }
        return sanitized;
    }

    public long add(StatisticKey key, long delta) {
        return set(key, get(key) + delta);
    }

    public StatisticStreakState streak(StatisticStreakType type) {
        return streaks.get(type);
    }

    public ActiveStreakState activeStreak() {
        return activeStreak;
    }

    public HuntSession huntSession() {
        return huntSession;
    }

    public boolean startHunt(String targetSpeciesId) {
        // Only an active session blocks a new one. A finished session is simply replaced, and the
        // counts restart at zero.
        if (huntSession != null && huntSession.active()) {
            return false;
        }
        huntSession = new HuntSession(true, targetSpeciesId, 0L, 0L);
        return true;
    }

    public HuntSession stopHunt() {
        if (huntSession == null || !huntSession.active()) {
            return null;
        }
        // Keeps the final totals in an inactive record so status can still show them after the
        // hunt ends.
        huntSession = new HuntSession(
                false,
                huntSession.targetSpeciesId(),
                huntSession.captures(),
                huntSession.knockouts()
        );
        return huntSession;
    }

    public boolean recordHuntAction(String speciesId, HuntJournalEvent event) {
        if (huntSession == null || !huntSession.active()) {
            return false;
        }
        // Spawn alerts never count toward a hunt, even when they are passed here.
        if (event != HuntJournalEvent.CAPTURE && event != HuntJournalEvent.KNOCKOUT) {
            return false;
        }
        String target = huntSession.targetSpeciesId();
        // A blank target accepts any species. Otherwise the ids must match exactly, so a hunt for
        // "a" ignores an action on "b".
        if (!target.isBlank() && !target.equals(speciesId)) {
            return false;
        }
        // One event bumps exactly one counter. For example, a capture on a session at 2 captures
        // and 5 knockouts gives 3 and 5.
        huntSession = event == HuntJournalEvent.CAPTURE
                ? new HuntSession(true, target, huntSession.captures() + 1L, huntSession.knockouts())
                : new HuntSession(true, target, huntSession.captures(), huntSession.knockouts() + 1L);
        return true;
    }

    public void addHuntJournalEntry(String speciesId, HuntJournalEvent event) {
        if (speciesId == null || speciesId.isBlank() || event == null) {
            return;
        }
        // Newest entries go to the head, and the loop trims the oldest from the tail until at most
        // 20 remain.
        huntJournal.addFirst(new HuntJournalEntry(speciesId, event));
        while (huntJournal.size() > MAX_HUNT_JOURNAL_ENTRIES) {
            huntJournal.removeLast();
        }
    }

    public List<HuntJournalEntry> huntJournal() {
        // Returns a copy in newest-first order, so callers cannot change the deque.
        return List.copyOf(huntJournal);
    }

    /** Hidden-ability pity is not tracked here; always 0. */
    public int hiddenAbilityPity(String speciesId) {
        return 0;
    }

    /** Hidden-ability pity is not tracked here; ignores the value and returns 0. */
    public int setHiddenAbilityPity(String speciesId, int value) {
        return 0;
    }

    public Map<String, Long> countersView() {
        return Collections.unmodifiableMap(counters);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        if (!lastKnownName.isBlank()) {
            tag.method_10582("lastKnownName", lastKnownName);
        }

        class_2487 counterTag = new class_2487();
        for (Map.Entry<String, Long> entry : counters.entrySet()) {
            // set already removes zero values, so this check only guards the written tag.
            if (entry.getValue() > 0L) {
                counterTag.method_10544(entry.getKey(), entry.getValue());
            }
        }
        tag.method_10566("counters", counterTag);

        class_2487 streakTag = new class_2487();
        for (Map.Entry<StatisticStreakType, StatisticStreakState> entry : streaks.entrySet()) {
            // Each streak is nested under its type's id, which is the key load looks up.
            streakTag.method_10566(entry.getKey().id(), entry.getValue().save());
        }
        tag.method_10566("streaks", streakTag);
        tag.method_10566("activeStreak", activeStreak.save());

        // When there is no session, no tag is written, and load then leaves huntSession null.
        if (huntSession != null) {
            class_2487 sessionTag = new class_2487();
            sessionTag.method_10556("active", huntSession.active());
            sessionTag.method_10582("targetSpeciesId", huntSession.targetSpeciesId());
            sessionTag.method_10544("captures", huntSession.captures());
            sessionTag.method_10544("knockouts", huntSession.knockouts());
            tag.method_10566("huntSession", sessionTag);
        }
        class_2499 journalTag = new class_2499();
        // Iteration follows the deque's order, so entries are saved newest first.
        for (HuntJournalEntry entry : huntJournal) {
            class_2487 entryTag = new class_2487();
            entryTag.method_10582("speciesId", entry.speciesId());
            entryTag.method_10582("event", entry.event().id());
            journalTag.add(entryTag);
        }
        tag.method_10566("huntJournal", journalTag);

        return tag;
    }

    public static PlayerStatisticProfile load(class_2487 tag) {
        PlayerStatisticProfile profile = new PlayerStatisticProfile();
        profile.lastKnownName = tag.method_10558("lastKnownName");

        class_2487 counterTag = tag.method_10562("counters");
        for (String key : counterTag.method_10541()) {
            // Negative stored values clamp to zero and are then dropped, which keeps the strictly
            // positive rule for counters.
            long value = Math.max(0L, counterTag.method_10537(key));
            if (value > 0L) {
                profile.counters.put(key, value);
            }
        }

        class_2487 streakTag = tag.method_10562("streaks");
        for (StatisticStreakType type : StatisticStreakType.values()) {
            // Types missing from the tag keep the fresh state from the constructor.
            if (streakTag.method_10573(type.id(), 10)) {
                profile.streaks.put(type, StatisticStreakState.load(streakTag.method_10562(type.id())));
            }
        }

        if (tag.method_10573("activeStreak", 10)) {
            profile.activeStreak = ActiveStreakState.load(tag.method_10562("activeStreak"));
        } else {
            // No active-streak tag: fold the independent KO/capture streaks into the active
            // streak, preferring the higher count.
            profile.migrateIndependentStreaks();
        }

        if (tag.method_10573("huntSession", 10)) {
            class_2487 sessionTag = tag.method_10562("huntSession");
            profile.huntSession = new HuntSession(
                    sessionTag.method_10577("active"),
                    sessionTag.method_10558("targetSpeciesId"),
                    Math.max(0L, sessionTag.method_10537("captures")),
                    Math.max(0L, sessionTag.method_10537("knockouts"))
            );
        }

        // Entries are saved newest first; replay oldest first so addFirst restores the order.
        class_2499 journalTag = tag.method_10554("huntJournal", 10);
        // Only the first 20 saved entries, which are the newest, are replayed. For example, 25
        // saved entries give indices 19 down to 0, and an empty list gives -1, which skips the
        // loop.
        int oldestKeptIndex = Math.min(journalTag.size(), MAX_HUNT_JOURNAL_ENTRIES) - 1;
        for (int index = oldestKeptIndex; index >= 0; index--) {
            class_2487 entryTag = journalTag.method_10602(index);
            // An unknown event id yields null, and addHuntJournalEntry then drops that entry.
            HuntJournalEvent event = HuntJournalEvent.fromId(entryTag.method_10558("event"));
            profile.addHuntJournalEntry(entryTag.method_10558("speciesId"), event);
        }

        return profile;
    }

    public record HuntSession(
            boolean active,
            String targetSpeciesId,
            long captures,
            long knockouts
    ) {
        public HuntSession {
            // A null target becomes blank, which means any species, and negative counts clamp to
            // zero.
            targetSpeciesId = targetSpeciesId == null ? "" : targetSpeciesId;
            captures = Math.max(0L, captures);
            knockouts = Math.max(0L, knockouts);
        }
    }

    public record HuntJournalEntry(String speciesId, HuntJournalEvent event) {
    }

    public enum HuntJournalEvent {
        SPAWN_ALERT("spawn_alert"),
        CAPTURE("capture"),
        KNOCKOUT("knockout");

        private final String id;

        HuntJournalEvent(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Linear lookup by id. It returns null for an unknown or null id, because equals is false
         * for both.
         */
        public static HuntJournalEvent fromId(String id) {
            for (HuntJournalEvent event : values()) {
                if (event.id.equals(id)) {
                    return event;
                }
            }
            return null;
        }
    }

    private void migrateIndependentStreaks() {
        StatisticStreakState ko = streaks.get(StatisticStreakType.KO);
        StatisticStreakState capture = streaks.get(StatisticStreakType.CAPTURE);
        long koValue = ko == null ? 0L : ko.currentValue();
        long captureValue = capture == null ? 0L : capture.currentValue();
        // There is nothing to migrate when neither streak has a positive value.
        if (koValue <= 0L && captureValue <= 0L) {
            return;
        }
        // Ties go to KO. For example, KO 4 and capture 4 migrate as a KO streak of 4, while KO 2
        // and capture 5 migrate as a capture streak of 5.
        if (koValue >= captureValue) {
            activeStreak.set(ko.currentTarget(), StatisticStreakType.KO, koValue);
        } else {
            activeStreak.set(capture.currentTarget(), StatisticStreakType.CAPTURE, captureValue);
        }
    }
}
