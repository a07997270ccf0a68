/*
 * Each frame it clears the tile list with beginFrame, has the overlay report each tile with
 * captureHoveredTile, then has render find the tile under the cursor and draw a panel below it.
 * hpText is also used by the party preview.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Shows a panel with the name and HP of the battler whose overlay tile is under the cursor. The
 * tiles are collected each frame from the overlay, because Cobblemon draws them without hover.
 */
public final class BattlePokemonInfoPanelRenderer {
    private static final int HORIZONTAL_INSET = 12;
    private static final int VERTICAL_INSET = 10;
    /**
     * A static list reused across frames, so it has to be cleared every frame or old tiles would
     * stay and be matched.
     */
    private static final List<Tile> TILES = new ArrayList<>();

    private BattlePokemonInfoPanelRenderer() {
    }

    public static void beginFrame() {
        TILES.clear();
    }

    /**
     * Tiles follow Cobblemon's overlay layout: 140 wide and 40 apart, or 128 and 30 when compact,
     * inset 12 from the screen side and 10 from the top.
     */
    public static void captureHoveredTile(ActiveClientBattlePokemon activePokemon, boolean left, int rank, boolean compact) {
        class_310 minecraft = class_310.method_1551();
        if (activePokemon == null || minecraft == null) {
            return;
        }
        int width = compact ? 128 : 140;
        int spacing = compact ? 30 : 40;
        int x = left ? HORIZONTAL_INSET : minecraft.method_22683().method_4486() - HORIZONTAL_INSET - width;
        // Tile height is spacing minus 4, so 36 or 26. On a 400-wide screen a normal right-side
        // tile has x 400-12-140 = 248, and rank 1 has y 10+40 = 50.
        TILES.add(new Tile(activePokemon, x, VERTICAL_INSET + rank * spacing, width, spacing - 4));
    }

    public static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft == null || minecraft.field_1772 == null) {
            return;
        }
        double scale = minecraft.method_22683().method_4495();
        // The cursor position is divided by the scale factor so that it is in the same units as
        // the tile coordinates.
        Tile tile = tileAt(minecraft.field_1729.method_1603() / scale, minecraft.field_1729.method_1604() / scale);
        ClientBattlePokemon pokemon = tile == null ? null : tile.pokemon().getBattlePokemon();
        if (pokemon == null) {
            return;
        }
        class_327 font = minecraft.field_1772;
        class_2561 name = pokemon.getDisplayName();
        class_2561 hp = hpText(pokemon);
        // The panel is as wide as the wider of its two lines plus 8, has a fixed height of 24 and
        // starts 2 pixels below the tile.
        int width = Math.max(font.method_27525(name), font.method_27525(hp)) + 8;
        int top = tile.y() + tile.height() + 2;
        graphics.method_25294(tile.x(), top, tile.x() + width, top + 24, 0xD0101010);
        graphics.method_51439(font, name, tile.x() + 4, top + 3, 0xFFFFFF, true);
        graphics.method_51439(font, hp, tile.x() + 4, top + 13, 0xFFDDDDDD, true);
    }

    /**
     * The first matching tile in capture order wins.
     */
    static Tile tileAt(double mouseX, double mouseY) {
        for (Tile tile : TILES) {
            if (mouseX >= tile.x() && mouseX < tile.x() + tile.width() && mouseY >= tile.y() && mouseY < tile.y() + tile.height()) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Flat HP reads "HP 30/120"; a ratio reads as a percentage, "HP 25%".
     */
    static class_2561 hpText(ClientBattlePokemon pokemon) {
        // Flat values are rounded, so 30.4 shows as 30. A ratio of 0.25 times 100 rounds to 25.
        return pokemon.isHpFlat()
            ? class_2561.method_43469("text.cobblemon_qol_suite.battle.info.hp_flat",
                Math.round(pokemon.getHpValue()), Math.round(pokemon.getMaxHp()))
            : class_2561.method_43469("text.cobblemon_qol_suite.battle.info.hp_percent",
                Math.round(pokemon.getHpValue() * 100.0F));
    }

    record Tile(ActiveClientBattlePokemon pokemon, int x, int y, int width, int height) {
    }
}
