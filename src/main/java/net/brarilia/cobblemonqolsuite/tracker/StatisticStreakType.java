/*
 * Names the three streak kinds. The id strings appear in saved data and as the streak command
 * literals, and fromId maps an id back to its constant.
 */
package net.brarilia.cobblemonqolsuite.tracker;

/** The per-action streaks a profile keeps; the id is the saved key under "streaks". */
public enum StatisticStreakType {
    KO("ko"),
    CAPTURE("capture"),
    HUNT("hunt");

    private final String id;

    StatisticStreakType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Returns null for an unknown or blank id. */
    public static StatisticStreakType fromId(String id) {
        // The comparison is exact and case-sensitive, so "KO" returns null.
        for (StatisticStreakType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
