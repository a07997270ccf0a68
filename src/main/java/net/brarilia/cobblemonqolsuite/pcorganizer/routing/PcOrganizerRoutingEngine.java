/*
 * Plans, without changing anything, where an arriving Pokémon should go. The profile picks party
 * or PC for its source, the resolved profile gives PC geometry, start box and living-dex slots,
 * and the state snapshot says which slots are taken. plan returns an OrganizerRoutingResult whose
 * incoming move, displaced moves and alerts the caller carries out. Each alert key is ALERT_PREFIX
 * plus a short name, and species lookups serve only to name Pokémon in alerts.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.brarilia.cobblemonqolsuite.pcorganizer.profile.PcOrganizerProfile;
import net.brarilia.cobblemonqolsuite.pcorganizer.validation.PcOrganizerResolvedProfile;

public class PcOrganizerRoutingEngine {
    /**
     * Categories written into planned PC moves: living_dex for a Pokémon placed in its own dex
     * slot, storage for everything else, displaced Pokémon included.
     */
    static final String LIVING_DEX_CATEGORY = "living_dex";
    static final String STORAGE_CATEGORY = "storage";
    private static final String ALERT_PREFIX = "message.cobblemon_qol_suite.pc_organizer.";

    /**
     * True when the profile sends this source to the PC or the party. Reads the profile as it is,
     * so an unsanitized one with a null map simply routes nothing.
     */
    public boolean isAutomaticRoutingEnabled(PcOrganizerProfile profile, AutomaticArrivalSource source) {
        if (profile == null || source == null || profile.automaticRouting == null) {
            return false;
        }
        OrganizerDestinationType destination = profile.automaticRouting.get(source);
        return destination == OrganizerDestinationType.PC || destination == OrganizerDestinationType.PARTY;
    }

    /**
     * A party destination is taken when the party has room. A PC destination is the Pokémon's
     * living-dex slot when it has one outside a locked box, displacing an occupant that belongs
     * to another entry (or a non-shiny one when a shiny arrives and shiny representatives are
     * preferred) to the first free slot; otherwise the first free slot from the start box,
     * skipping locked and living-dex boxes. With no room the Pokémon stays where it is; the
     * service sends no alert for a Pokémon that stays. A disabled source gives an empty result.
     */
    public OrganizerRoutingResult plan(
        PcOrganizerProfile profile,
        PcOrganizerResolvedProfile resolved,
        OrganizerRoutingState state,
        AutomaticArrivalSource source,
        RoutingPokemonInfo incoming,
        OrganizerDestinationType initialLocation
    ) {
        OrganizerRoutingResult result = new OrganizerRoutingResult();
        // isAutomaticRoutingEnabled also rejects a null profile or map, so the get calls below
        // cannot fail on them.
        if (!isAutomaticRoutingEnabled(profile, source) || resolved == null || state == null || incoming == null) {
            return result;
        }
        String name = displayName(incoming.speciesId);

        if (profile.automaticRouting.get(source) == OrganizerDestinationType.PARTY) {
            // Already in the party: it stays put with no alert.
            if (initialLocation == OrganizerDestinationType.PARTY) {
                result.incomingMove = new OrganizerPlannedMove(incoming, OrganizerDestinationType.CURRENT, null, null);
            } else if (state.partyPokemon.size() < state.partyCapacity) {
                result.incomingMove = new OrganizerPlannedMove(incoming, OrganizerDestinationType.PARTY, null, null);
                result.alerts.add(alert("party", name));
            } else {
                result.incomingMove = new OrganizerPlannedMove(incoming, OrganizerDestinationType.CURRENT, null, null);
            }
            return result;
        }

        int totalBoxes = resolved.capacity.totalBoxes;
        int slotsPerBox = resolved.capacity.slotsPerBox;
        // A live key-set view, not a copy; the searches only read it.
        Set<OrganizerPcSlot> taken = state.pcPokemon.keySet();
        // Copied so the state's locked set is left unchanged; adding the living-dex boxes keeps
        // general storage out of slots reserved for dex entries.
        Set<Integer> skippedBoxes = new HashSet<>(state.lockedBoxes);
        skippedBoxes.addAll(resolved.livingDexBoxes);

        OrganizerPcSlot dexSlot = incoming.livingDexKey == null ? null : resolved.livingDexSlots.get(incoming.livingDexKey);
        // A dex slot in a locked box is dropped with an alert, and the Pokémon falls through to
        // general storage.
        if (dexSlot != null && state.lockedBoxes.contains(dexSlot.box())) {
            result.alerts.add(alert("box_locked", String.valueOf(dexSlot.box()), name));
            dexSlot = null;
        }
        if (dexSlot != null) {
            OrganizerTrackedPokemon occupant = state.pcPokemon.get(dexSlot);
            if (occupant == null) {
                return placed(result, incoming, dexSlot, LIVING_DEX_CATEGORY, alert("living_dex", name, String.valueOf(dexSlot.box()), String.valueOf(dexSlot.slot())));
            }
            boolean sameEntry = incoming.livingDexKey.equals(occupant.info.livingDexKey);
            // && binds tighter than ||: an occupant from a different entry is always displaced,
            // while one from the same entry gives way only to a shiny upgrade; otherwise the
            // newcomer goes to general storage as a duplicate.
            if (!sameEntry || resolved.preferShinyRepresentative && incoming.shiny && !occupant.info.shiny) {
                // Cobblemon puts a Pokémon the full party cannot take into the first free PC slot,
                // which the state shows as free; the displaced Pokémon must not be sent there.
                OrganizerPcSlot ownSlot = initialLocation == OrganizerDestinationType.PC
                    ? PcOrganizerArrivalPlacementPolicy.findDestination(1, totalBoxes, slotsPerBox, Set.of(), taken::contains)
                    : null;
                // The displaced Pokémon follows general-storage rules, so it never lands in a
                // locked or living-dex box. For a PC arrival with box 1 slot 1 free, ownSlot is
                // (1,1), so the occupant is never planned into that slot.
                OrganizerPcSlot displacedTarget = PcOrganizerArrivalPlacementPolicy.findDestination(
                    resolved.startBox, totalBoxes, slotsPerBox, skippedBoxes, slot -> taken.contains(slot) || slot.equals(ownSlot));
                // With nowhere to put the occupant, nothing is displaced and the incoming Pokémon
                // falls through to general storage.
                if (displacedTarget != null) {
                    result.displacedMoves.add(new OrganizerPlannedMove(occupant.info, OrganizerDestinationType.PC, displacedTarget, STORAGE_CATEGORY));
                    result.alerts.add(alert("displaced", displayName(occupant.info.speciesId),
                        String.valueOf(displacedTarget.box()), String.valueOf(displacedTarget.slot())));
                    return placed(result, incoming, dexSlot, LIVING_DEX_CATEGORY, alert("living_dex", name, String.valueOf(dexSlot.box()), String.valueOf(dexSlot.slot())));
                }
            }
        }

        OrganizerPcSlot target = PcOrganizerArrivalPlacementPolicy.findDestination(
            resolved.startBox, totalBoxes, slotsPerBox, skippedBoxes, taken::contains);
        // No free slot: the Pokémon stays where it is and no alert is added.
        if (target == null) {
            result.incomingMove = new OrganizerPlannedMove(incoming, OrganizerDestinationType.CURRENT, null, null);
            return result;
        }
        // The second argument is itself a translation key; for example, BREEDING gives
        // text.cobblemon_qol_suite.pc_organizer.source.breeding.
        return placed(result, incoming, target, STORAGE_CATEGORY, alert("stored", name,
            "text.cobblemon_qol_suite.pc_organizer.source." + source.name().toLowerCase(Locale.ROOT),
            String.valueOf(target.box()), String.valueOf(target.slot())));
    }

    /**
     * Called after any displaced move and its alert are added, so the displaced alert always
     * precedes the placement alert.
     */
    private static OrganizerRoutingResult placed(
        OrganizerRoutingResult result,
        RoutingPokemonInfo incoming,
        OrganizerPcSlot slot,
        String category,
        OrganizerAlert alert
    ) {
        result.incomingMove = new OrganizerPlannedMove(incoming, OrganizerDestinationType.PC, slot, category);
        result.alerts.add(alert);
        return result;
    }

    private static OrganizerAlert alert(String key, String... arguments) {
        return new OrganizerAlert(ALERT_PREFIX + key, arguments);
    }

    /**
     * The species' translated name, or its id for an unknown species.
     */
    private static String displayName(String speciesId) {
        // Strips a namespace: cobblemon:bulbasaur gives bulbasaur, and an id without a colon is
        // used whole because indexOf returns -1.
        String path = speciesId == null ? "" : speciesId.substring(speciesId.indexOf(':') + 1);
        Species species = PokemonSpecies.getByName(path);
        return species == null ? path : species.getTranslatedName().getString();
    }
}
