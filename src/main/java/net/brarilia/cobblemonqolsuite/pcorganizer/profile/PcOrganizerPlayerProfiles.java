/*
 * Holds a player's ordered profile list, which starts with one default profile, and the zero-based
 * index of the active profile.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's profiles and which one is active.
 */
public class PcOrganizerPlayerProfiles {
    public List<PcOrganizerProfile> profiles = new ArrayList<>(List.of(PcOrganizerProfile.createDefault()));
    /**
     * Zero-based and not checked when set: with two profiles, an index of 3 or -1 makes
     * activeProfile return the first.
     */
    public int activeIndex;

    /**
     * An index out of range falls back to the first profile; with no profile at all the default
     * one is added.
     */
    public PcOrganizerProfile activeProfile() {
        if (profiles.isEmpty()) {
            profiles.add(PcOrganizerProfile.createDefault());
        }
        return activeIndex >= 0 && activeIndex < profiles.size() ? profiles.get(activeIndex) : profiles.get(0);
    }
}
