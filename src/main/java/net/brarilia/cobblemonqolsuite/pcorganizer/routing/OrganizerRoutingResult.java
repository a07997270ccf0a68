/*
 * Filled by PcOrganizerRoutingEngine.plan; incomingMove stays null when routing is disabled or an
 * input is missing, while the lists start empty and are only appended to.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan: the incoming move, the moves of Pokémon it displaces, and the alerts for the player.
 */
public class OrganizerRoutingResult {
    public OrganizerPlannedMove incomingMove;
    public List<OrganizerPlannedMove> displacedMoves = new ArrayList<>();
    public List<OrganizerAlert> alerts = new ArrayList<>();
}
