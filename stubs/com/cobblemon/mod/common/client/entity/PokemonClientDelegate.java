// Stand-in for Cobblemon's client-side Pokemon entity delegate (host): the entity it is phasing towards.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import net.minecraft.class_1297;

public class PokemonClientDelegate implements PokemonSideDelegate {
    private class_1297 phaseTarget;

    public class_1297 getPhaseTarget() {
        return phaseTarget;
    }
}
