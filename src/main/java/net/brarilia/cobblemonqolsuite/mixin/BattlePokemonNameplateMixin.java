/*
 * Hooks into Cobblemon's PokemonRenderer at two points. At the head of shouldShowName it may force
 * the name to show. Inside renderNameTag, just before the pose is popped, it hands the entity and
 * render state to BattlePokemonNameplate for extra drawing. Both decisions belong to that helper,
 * so the mixin holds no state.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonNameplate;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shows the name tag of active battlers and draws their HP bar under it.
 */
@Mixin(PokemonRenderer.class)
public abstract class BattlePokemonNameplateMixin {
    @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$forceBattleName(PokemonEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // When the helper says no, the return value is left alone and the original shouldShowName
        // logic runs unchanged.
        if (BattlePokemonNameplate.shouldForceName(entity)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Runs before the name tag's pose is popped, so the bar is drawn in name-tag space.
     */
    @Inject(method = "renderNameTag", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V"))
    private void cobblemonQolSuite$renderBattleHealthBar(
            PokemonEntity entity, class_2561 name, class_4587 poseStack, class_4597 buffers, int packedLight,
            float partialTick, CallbackInfo ci) {
        // Only the entity, pose stack and buffers are passed on; the name, light and partial tick
        // go unused here.
        BattlePokemonNameplate.renderNameplateExtras(entity, poseStack, buffers);
    }
}
