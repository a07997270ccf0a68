/*
 * Holds one streak's species and length, moves it forward through advance, and stores it as a
 * two-field NBT tag through save and load.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import net.minecraft.class_2487;

/** The current streak of one action type: the species it runs on and its length. */
public final class StatisticStreakState {
    private String currentTarget = "";
    private long currentValue;

    public long currentValue() {
        return currentValue;
    }

    public String currentTarget() {
        return currentTarget;
    }

    public void setCurrent(String target, long value) {
        // A null target is stored as blank and a negative value as 0. Because load also goes
        // through here, a saved negative length comes back as 0.
        this.currentTarget = target == null ? "" : target;
        this.currentValue = Math.max(0L, value);
    }

    /** The same species adds one; another species restarts the streak at 1 on it. */
    public void advance(String speciesId) {
        // A zero length never matches, so the first advance after a reset always starts at 1. For
        // example, target pikachu with value 3 becomes 4 on advance("pikachu"), and becomes eevee
        // with 1 on advance("eevee").
        if (currentValue > 0L && currentTarget.equals(speciesId)) {
            currentValue++;
        } else {
            setCurrent(speciesId, 1L);
        }
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("target", currentTarget);
        tag.method_10544("value", currentValue);
        return tag;
    }

    public static StatisticStreakState load(class_2487 tag) {
        StatisticStreakState state = new StatisticStreakState();
        state.setCurrent(tag.method_10558("target"), tag.method_10537("value"));
        return state;
    }
}
