// Stand-in for Cobblemon's battle HUD overlay (host): its opacity; drawing does nothing.
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class BattleOverlay {
    private double opacity;

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
    }

    public void drawTile(class_332 context, float tickDelta, ActiveClientBattlePokemon activeBattlePokemon, boolean left,
        int rank, PokedexEntryProgress dexState, boolean hasCommand, boolean isHovered, boolean compact) {
    }
}
