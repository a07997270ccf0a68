/*
 * Output record of the routing engine, created only within this package.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

/**
 * One planned move; targetPcSlot is set only for PC destinations.
 */
public class OrganizerPlannedMove {
    public RoutingPokemonInfo pokemon;
    public OrganizerDestinationType destinationType;
    public OrganizerPcSlot targetPcSlot;
    /**
     * "living_dex" or "storage" for PC moves; null for PARTY and CURRENT moves.
     */
    public String finalCategory;

    OrganizerPlannedMove(RoutingPokemonInfo pokemon, OrganizerDestinationType destinationType, OrganizerPcSlot targetPcSlot, String finalCategory) {
        this.pokemon = pokemon;
        this.destinationType = destinationType;
        this.targetPcSlot = targetPcSlot;
        this.finalCategory = finalCategory;
    }
}
