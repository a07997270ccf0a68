/*
 * Turns a profile, the PC size and an ordered living-dex catalog into a PcOrganizerResolvedProfile
 * that the routing engine reads: the start box, the shiny preference, each entry's slot and the
 * set of boxes holding entries.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import java.util.List;

import net.brarilia.cobblemonqolsuite.pcorganizer.livingdex.LivingDexEntryDescriptor;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.LivingDexSettings;
import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.routing.OrganizerPcSlot;

public class PcOrganizerProfileValidator {

    /**
     * Lays the catalog out slot by slot from the living-dex start box when the living dex is on.
     * A start box past the last box becomes box 1; entries that do not fit in the PC get no slot
     * and are stored like any other Pokémon.
     */
    public PcOrganizerResolvedProfile resolve(PcOrganizerProfile profile, PcCapacity capacity, List<LivingDexEntryDescriptor> catalog) {
        PcOrganizerResolvedProfile resolved = new PcOrganizerResolvedProfile();
        LivingDexSettings settings = profile.livingDex == null ? LivingDexSettings.createDefault() : profile.livingDex;
        resolved.capacity = capacity;
        resolved.startBox = settings.startBox < 1 || settings.startBox > capacity.totalBoxes ? 1 : settings.startBox;
        resolved.preferShinyRepresentative = settings.preferShinyRepresentative;
        // Disabled or zero-slot layouts still carry the start box and shiny preference but no
        // slots, and the check keeps the division below from dividing by zero.
        if (!settings.enabled || capacity.slotsPerBox <= 0) {
            return resolved;
        }
        for (int index = 0; index < catalog.size(); index++) {
            // With 30 slots and start box 2, index 0 gives (2,1), index 29 gives (2,30) and index
            // 30 gives (3,1).
            int box = resolved.startBox + index / capacity.slotsPerBox;
            if (box > capacity.totalBoxes) {
                break;
            }
            // A repeated key keeps its first slot, and the slot for the later index stays
            // unassigned.
            resolved.livingDexSlots.putIfAbsent(catalog.get(index).key, new OrganizerPcSlot(box, index % capacity.slotsPerBox + 1));
            resolved.livingDexBoxes.add(box);
        }
        return resolved;
    }
}
