/*
 * Cancels method_6023 at its head on Mob instances that are Pokemon entities, whenever
 * CobblemonOptimizationService asks for an AI freeze or a skipped tick. Every other mob runs the
 * method normally.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips a Pokemon entity's server AI step while AI freeze or tick throttling says so. The step is
 * final in Mob, so the mixin targets Mob and checks for a Pokemon entity.
 */
@Mixin(class_1308.class)
public abstract class PokemonEntityAiStepMixin {
    @Inject(method = "method_6023", at = @At("HEAD"), cancellable = true)
    private void cobblemonQolSuite$skipPokemonAiStep(CallbackInfo callbackInfo) {
        // Non-Pokemon mobs return before any service call, so the optimization checks run only for
        // Pokemon entities.
        if (!((Object) this instanceof PokemonEntity pokemonEntity)) {
            return;
        }
        // A frozen entity is not also counted by the throttle.
        if (CobblemonOptimizationService.shouldFreezeAi(pokemonEntity)
                || CobblemonOptimizationService.shouldSkipAiTick(pokemonEntity)) {
            callbackInfo.cancel();
        }
    }
}
