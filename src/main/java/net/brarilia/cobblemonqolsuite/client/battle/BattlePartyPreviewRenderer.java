/*
 * Finds the local player's actor among all battle sides and draws one row per party member, with
 * name and HP, centred vertically on the screen.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/**
 * Lists the player's own battle party with HP at the left edge, below the overlay tiles.
 */
public final class BattlePartyPreviewRenderer {
    private static final int ROW_HEIGHT = 10;

    private BattlePartyPreviewRenderer() {
    }

    public static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null || minecraft == null || minecraft.field_1724 == null || minecraft.field_1772 == null) {
            return;
        }
        class_327 font = minecraft.field_1772;
        for (ClientBattleSide side : battle.getSides()) {
            for (ClientBattleActor actor : side.getActors()) {
                // Only the actor whose UUID matches the local player is drawn, and the method
                // returns after it, so no other sides are scanned.
                if (!minecraft.field_1724.method_5667().equals(actor.getUuid())) {
                    continue;
                }
                // Centres the list: on a screen 240 high with 6 Pokémon, y starts at 120-30 = 90.
                int y = minecraft.method_22683().method_4502() / 2 - actor.getPokemon().size() * ROW_HEIGHT / 2;
                for (ClientBattlePokemon pokemon : actor.getPokemon()) {
                    class_5250 row = class_2561.method_43473()
                        .method_10852(pokemon.getDisplayName())
                        .method_10852(class_2561.method_43470(" "))
                        .method_10852(BattlePokemonInfoPanelRenderer.hpText(pokemon));
                    // The background runs from x 2 to the text width plus 6, which leaves 2 pixels
                    // of padding around text drawn at x 4.
                    graphics.method_25294(2, y, 6 + font.method_27525(row), y + ROW_HEIGHT, 0x90000000);
                    // Pokémon with no HP left are drawn grey.
                    graphics.method_51439(font, row, 4, y + 1, pokemon.getHpValue() > 0.0F ? 0xFFFFFF : 0xFF808080, true);
                    y += ROW_HEIGHT;
                }
                return;
            }
        }
    }
}
