// Stand-in for Cobblemon's client mod object (host): the running battle, the battle overlay and the Pokédex scanner context.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private final BattleOverlay battleOverlay = new BattleOverlay();
    private final PokedexUsageContext pokedexUsageContext = new PokedexUsageContext();
    private ClientBattle battle;

    private CobblemonClient() {
    }

    public ClientBattle getBattle() {
        return battle;
    }

    public void setBattle(ClientBattle battle) {
        this.battle = battle;
    }

    public BattleOverlay getBattleOverlay() {
        return battleOverlay;
    }

    public PokedexUsageContext getPokedexUsageContext() {
        return pokedexUsageContext;
    }
}
