/*
 * Turns a Cobblemon PC store into a PcCapacity; the box count is read on each call, so it follows
 * the store's current number of boxes.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.validation;

import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

public final class PcCapacityResolver {
    private PcCapacityResolver() {
    }

    /**
     * Box count from the store; every Cobblemon box holds PCBox.POKEMON_PER_BOX (30) Pokémon.
     */
    public static PcCapacity resolve(PCStore pc) {
        return new PcCapacity(pc.getBoxes().size(), PCBox.POKEMON_PER_BOX);
    }
}
