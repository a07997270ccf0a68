package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public final class BattleHudFeatureRenderer {
    private static final int BAR_HEIGHT = 13;

    private BattleHudFeatureRenderer() {
    }

    /**
     * A bar centred at the top of the screen with the turn, weather and terrain; nothing is drawn
     * outside a battle or before any of them is known.
     */
    public static void renderBattleStatusBar(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        class_2561 text = statusText();
        if (CobblemonClient.INSTANCE.getBattle() == null || text == null || minecraft.field_1772 == null) {
            return;
        }
        class_327 font = minecraft.field_1772;
        int width = font.method_27525(text) + 8;
        int x = (minecraft.method_22683().method_4486() - width) / 2;
        graphics.method_25294(x, 2, x + width, 2 + BAR_HEIGHT, 0xA0000000);
        graphics.method_27534(font, text, x + width / 2, 5, 0xFFFFFF);
    }

    static class_2561 statusText() {
        class_5250 text = class_2561.method_43473();
        boolean empty = true;
        if (BattleHudState.turn() > 0) {
            text.method_10852(class_2561.method_43469("text.cobblemon_qol_suite.battle.hud.turn", BattleHudState.turn()));
            empty = false;
        }
        for (String[] part : new String[][] {
            {"text.cobblemon_qol_suite.battle.hud.weather", BattleHudState.weather()},
            {"text.cobblemon_qol_suite.battle.hud.field", BattleHudState.field()}}) {
            if (part[1] != null) {
                if (!empty) {
                    text.method_10852(class_2561.method_43470(" | "));
                }
                text.method_10852(class_2561.method_43469(part[0], readable(part[1])));
                empty = false;
            }
        }
        return empty ? null : text;
    }

    /**
     * "electricterrain" and "sun" become "Electricterrain" and "Sun".
     */
    private static String readable(String id) {
        return id.isEmpty() ? id : id.substring(0, 1).toUpperCase(Locale.ROOT) + id.substring(1);
    }
}
