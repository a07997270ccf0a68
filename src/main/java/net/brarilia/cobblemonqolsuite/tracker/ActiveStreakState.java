/*
 * Tracks one player's single streak: repeated actions of one type on one species. advance either
 * extends the streak or replaces it, and clear ends it. Both return the streak that ended as a
 * BrokenStreak, or null when there was none. save and load round-trip the state through an NBT
 * tag.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import net.minecraft.class_2487;

/** A player's one active streak: a species, the action that feeds it and its count. */
public final class ActiveStreakState {
    /**
     * An empty species with a null action means no streak. set keeps speciesId non-null, so the
     * equals calls in countFor and advance never run on null.
     */
    private String speciesId = "";
    private StatisticStreakType actionType;
    private long count;

    public void set(String speciesId, StatisticStreakType actionType, long count) {
        this.speciesId = speciesId == null ? "" : speciesId;
        this.actionType = actionType;
        // A negative count, whether from a saved tag or from a caller, is raised to 0.
        this.count = Math.max(0L, count);
    }

    public long count() {
        return count;
    }

    public String speciesId() {
        return speciesId;
    }

    public StatisticStreakType actionType() {
        return actionType;
    }

    /** The count when the streak runs on this species and action, else 0. */
    public long countFor(String speciesId, StatisticStreakType actionType) {
        return this.speciesId.equals(speciesId) && this.actionType == actionType ? count : 0L;
    }

    /** Empties the streak; returns the one it held, or null when there was none. */
    public BrokenStreak clear() {
        // A count of 0 means there is nothing to report, so an empty state returns null rather
        // than a zero-length BrokenStreak.
        BrokenStreak previous = count > 0L ? new BrokenStreak(speciesId, actionType, count) : null;
        set("", null, 0L);
        return previous;
    }

    /**
     * The same species and action add one and return null. Anything else starts a new streak at
     * 1 and returns the old one, or null when there was none.
     */
    public BrokenStreak advance(String speciesId, StatisticStreakType actionType) {
        // The count check stops an empty state from being incremented. Example: three calls with
        // the same species and action give count 3 and return null each time. A fourth call with
        // another species returns the old streak with count 3 and starts the new one at 1.
        if (count > 0L && this.speciesId.equals(speciesId) && this.actionType == actionType) {
            count++;
            return null;
        }
        BrokenStreak broken = count > 0L ? new BrokenStreak(this.speciesId, this.actionType, count) : null;
        set(speciesId, actionType, 1L);
        return broken;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("speciesId", speciesId);
        // A null action is stored as an empty string, so the tag always holds a string under this
        // key.
        tag.method_10582("actionType", actionType == null ? "" : actionType.id());
        tag.method_10544("count", count);
        return tag;
    }

    public static ActiveStreakState load(class_2487 tag) {
        ActiveStreakState state = new ActiveStreakState();
        // load goes through set, so the values read from the tag get the same rules: a null
        // species becomes empty and a negative count becomes 0.
        state.set(tag.method_10558("speciesId"), StatisticStreakType.fromId(tag.method_10558("actionType")), tag.method_10537("count"));
        return state;
    }

    public record BrokenStreak(String speciesId, StatisticStreakType actionType, long count) {
    }
}
