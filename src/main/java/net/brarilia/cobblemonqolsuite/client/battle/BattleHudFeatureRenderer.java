/*
 * Draws the battle status bar from the values that BattleHudState has collected from the battle
 * log.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.CobblemonClient;

import java.util.ArrayList;
import java.util.List;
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
        // The text is built before the battle check, and a null text also means nothing is drawn.
        class_2561 text = statusText();
        if (CobblemonClient.INSTANCE.getBattle() == null || text == null || minecraft.field_1772 == null) {
            return;
        }
        class_327 font = minecraft.field_1772;
        // The text width plus 4 pixels of padding on each side. The bar is centred horizontally:
        // on a 320-wide screen with 100-wide text, the width is 108 and x is 106.
        int width = font.method_27525(text) + 8;
        int x = (minecraft.method_22683().method_4486() - width) / 2;
        // A translucent black bar from y 2 to 15, with the text centred inside it at y 5.
        graphics.method_25294(x, 2, x + width, 2 + BAR_HEIGHT, 0xA0000000);
        graphics.method_27534(font, text, x + width / 2, 5, 0xFFFFFF);
    }

    /**
     * Returns null when there is no turn, weather or terrain yet. Otherwise the known parts are
     * joined with " | " in that order.
     */
    static class_2561 statusText() {
        List<class_2561> parts = new ArrayList<>();
        if (BattleHudState.turn() > 0) {
            parts.add(class_2561.method_43469("text.cobblemon_qol_suite.battle.hud.turn", BattleHudState.turn()));
        }
        if (BattleHudState.weather() != null) {
            parts.add(class_2561.method_43469("text.cobblemon_qol_suite.battle.hud.weather", readable(BattleHudState.weather())));
        }
        if (BattleHudState.field() != null) {
            parts.add(class_2561.method_43469("text.cobblemon_qol_suite.battle.hud.field", readable(BattleHudState.field())));
        }
        if (parts.isEmpty()) {
            return null;
        }
        // The result starts from an empty component with the first part appended, so the loop adds
        // a separator only before the parts that follow it.
        class_5250 text = class_2561.method_43473().method_10852(parts.get(0));
        for (class_2561 part : parts.subList(1, parts.size())) {
            text.method_10852(class_2561.method_43470(" | ")).method_10852(part);
        }
        return text;
    }

    /**
     * "electricterrain" and "sun" become "Electricterrain" and "Sun".
     */
    private static String readable(String id) {
        return id.isEmpty() ? id : id.substring(0, 1).toUpperCase(Locale.ROOT) + id.substring(1);
    }
}
