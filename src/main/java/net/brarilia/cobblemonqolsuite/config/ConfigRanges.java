/*
 * Static helpers that sanitize() methods use to force numbers into a range and to turn Gson-loaded
 * lists into mutable lists without null entries.
 */
package net.brarilia.cobblemonqolsuite.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Clamping and list helpers shared by the sanitize() methods of the config classes.
 */
public final class ConfigRanges {
    private ConfigRanges() {
    }

    public static int clamp(int value, int min, int max) {
        // min is applied last, so when min is greater than max the result is min. Example:
        // clamp(9, 1, 6) gives 6.
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        // A NaN value stays NaN, because Math.min and Math.max both return NaN for it.
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Keeps an ArrayList as it is (the screen may hold it), copies any other list, falls back to a
     * copy of the defaults for null, and drops null cells.
     */
    public static <T> List<T> mutableList(List<T> value, List<T> defaults) {
        List<T> list = value == null ? new ArrayList<>(defaults)
                : value instanceof ArrayList<T> ? value : new ArrayList<>(value);
        list.removeIf(Objects::isNull);
        return list;
    }
}
