/*
 * Carries the outcome of laying a profile out on one PC as plain public fields with no behaviour;
 * whoever builds it fills the map and set in place, and readers see those same instances.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryKey;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;

/**
 * A profile laid out on one PC: the slot of each living-dex entry, the boxes the living dex
 * reserves, and the box the free-slot search starts from (all one-based).
 */
public class PcOrganizerResolvedProfile {
    public PcCapacity capacity;
    public int startBox;
    public boolean preferShinyRepresentative;
    public Map<LivingDexEntryKey, OrganizerPcSlot> livingDexSlots = new HashMap<>();
    /**
     * Box numbers here are one-based, and being a Set, a box that holds several entries is listed
     * once.
     */
    public Set<Integer> livingDexBoxes = new HashSet<>();
}
