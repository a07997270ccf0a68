// Stand-in for Cobblemon's Pokemon entity renderer (host): the label check and the name tag; drawing does nothing.
package com.cobblemon.mod.common.client.render.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class PokemonRenderer {
    public boolean method_3921(PokemonEntity entity) {
        return entity.method_5733();
    }

    protected void method_3926(PokemonEntity entity, class_2561 name, class_4587 poseStack, class_4597 buffers,
        int packedLight, float partialTick) {
        poseStack.method_22903();
        poseStack.method_22909();
    }
}
