// Working replacement for the oscobblemon helper library's player storage access.
package com.ourstory.oscobblemon.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import net.minecraft.class_3222;

public final class PokemonStorage {
    private PokemonStorage() {
    }

    /** The player's PC, or null without a player. */
    public static PCStore pc(class_3222 player) {
        return player == null ? null : Cobblemon.INSTANCE.getStorage().getPC(player);
    }

    /** The player's party, or null without a player. */
    public static PlayerPartyStore party(class_3222 player) {
        return player == null ? null : Cobblemon.INSTANCE.getStorage().getParty(player);
    }
}
