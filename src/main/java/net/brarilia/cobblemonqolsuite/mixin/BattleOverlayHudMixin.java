/*
 * Adds battle HUD drawing around Cobblemon's BattleOverlay render while the battle interface
 * setting is on. Each render starts a new info-panel frame at HEAD, and each drawTile call reports
 * its tile to BattlePokemonInfoPanelRenderer. At TAIL the status bar is drawn; the info panel and
 * party preview are also drawn unless the client's field_1755 is a BattleGUI.
 */
package net.brarilia.cobblemonqolsuite.mixin;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;

import net.brarilia.cobblemonqolsuite.client.battle.BattleHudFeatureRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePartyPreviewRenderer;
import net.brarilia.cobblemonqolsuite.client.battle.BattlePokemonInfoPanelRenderer;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BattleOverlay.class)
public abstract class BattleOverlayHudMixin {

    /**
     * Runs at HEAD, so beginFrame comes before the original render body and before the TAIL hook.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void cobblemonQolSuite$beginPokemonInfoFrame(
            class_332 guiGraphics,
            class_9779 deltaTracker,
            CallbackInfo ci
    ) {
        if (CobblemonQoLConfig.isBattleInterfaceEnabled()) {
            BattlePokemonInfoPanelRenderer.beginFrame();
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonQolSuite$renderBattleStatusBar(
            class_332 guiGraphics,
            class_9779 deltaTracker,
            CallbackInfo ci
    ) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()) {
            return;
        }

        BattleHudFeatureRenderer.renderBattleStatusBar(guiGraphics);

        // While field_1755 is a BattleGUI, only the status bar is drawn, and the info panel and
        // party preview are skipped.
        if (!(class_310.method_1551().field_1755 instanceof BattleGUI)) {
            BattlePokemonInfoPanelRenderer.render(guiGraphics);
            BattlePartyPreviewRenderer.render(guiGraphics);
        }
    }

    /**
     * Runs after each tile is drawn and passes on its pokemon, side, rank and compact flag; the
     * info panel drawn at TAIL can then use the captured tile.
     */
    @Inject(method = "drawTile", at = @At("TAIL"), remap = false)
    private void cobblemonQolSuite$capturePokemonInfoHover(
            class_332 guiGraphics,
            float tickDelta,
            ActiveClientBattlePokemon battlePokemon,
            boolean left,
            int rank,
            PokedexEntryProgress dexProgress,
            boolean hasCommand,
            boolean isHovered,
            boolean compact,
            CallbackInfo ci
    ) {
        if (CobblemonQoLConfig.isBattleInterfaceEnabled()) {
            BattlePokemonInfoPanelRenderer.captureHoveredTile(
                    battlePokemon,
                    left,
                    rank,
                    compact
            );
        }
    }
}
