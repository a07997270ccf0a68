/*
 * One organizer profile: a routing table from arrival source to destination, plus a living-dex
 * settings object. createDefault gives the starting routes, and sanitize turns a loaded or edited
 * profile into a copy with no null parts before it is used.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.profile;

import java.util.EnumMap;
import java.util.Map;

import net.brarilia.cobblemonqolsuite.pcorganizer.routing.AutomaticArrivalSource;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerDestinationType;

/**
 * A named organizer profile: where each arrival source is routed (a source without an entry, or
 * with CURRENT, is not routed) and the living-dex layout.
 */
public class PcOrganizerProfile {
    public String name = "Default";
    /**
     * EnumMap keyed by source; the constructor leaves it empty and entries are put directly.
     */
    public Map<AutomaticArrivalSource, OrganizerDestinationType> automaticRouting = new EnumMap<>(AutomaticArrivalSource.class);
    public LivingDexSettings livingDex = LivingDexSettings.createDefault();

    /**
     * Captures stay in the party while it has room; a full party's overflow, eggs and revived
     * fossils go to the PC; living dex on. Every source is enabled, so each arrival is routed.
     */
    public static PcOrganizerProfile createDefault() {
        PcOrganizerProfile profile = new PcOrganizerProfile();
        profile.automaticRouting.put(AutomaticArrivalSource.CAPTURE, OrganizerDestinationType.PARTY);
        profile.automaticRouting.put(AutomaticArrivalSource.PARTY_OVERFLOW, OrganizerDestinationType.PC);
        profile.automaticRouting.put(AutomaticArrivalSource.BREEDING, OrganizerDestinationType.PC);
        profile.automaticRouting.put(AutomaticArrivalSource.FOSSIL_REVIVAL, OrganizerDestinationType.PC);
        return profile;
    }

    /**
     * A copy with no null parts: a missing name or living dex gets the default, null routing
     * entries are dropped, and the start box is at least 1.
     */
    public PcOrganizerProfile sanitize() {
        // A fresh profile starts with an empty routing map, so sanitize never adds default routes;
        // only entries already present are carried over.
        PcOrganizerProfile copy = new PcOrganizerProfile();
        // Whitespace-only names count as missing too.
        copy.name = name == null || name.isBlank() ? "Default" : name;
        if (automaticRouting != null) {
            automaticRouting.forEach((source, destination) -> {
                if (source != null && destination != null) {
                    copy.automaticRouting.put(source, destination);
                }
            });
        }
        // Copying also means the sanitized profile never shares its LivingDexSettings with the
        // original, so edits to one leave the other alone.
        copy.livingDex = (livingDex == null ? LivingDexSettings.createDefault() : livingDex).copy();
        return copy;
    }
}
