/*
 * Draws a health bar under the nameplate of a Pokémon entity that is active in the client's
 * current battle, and decides when that entity's name label is forced on. activeBattlePokemon
 * matches the entity's Pokémon UUID against each side's active battlers and gates both
 * shouldForceName and renderNameplateExtras. The bar is flat quads in the caller's pose, as wide
 * as the name-and-level label rebuilt by renderedLabelWidth, with a small HP caption at its left
 * and a fill coloured by remaining health.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.settings.ServerSettings;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.compat.jade.CobblemonQoLJadeTooltipLines;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_765;

import org.joml.Matrix4f;

public final class BattlePokemonNameplate {
    /**
     * The bar spans y 9.5 to 15.5 in pose units, inside a 1-unit border.
     */
    private static final float HEALTH_BAR_Y = 9.5F;
    private static final float HEALTH_BAR_HEIGHT = 6.0F;
    private static final float HEALTH_BAR_BORDER = 1.0F;
    /**
     * Offsets the caption in z from the quads, which are drawn at z 0.
     */
    private static final float HEALTH_BAR_LABEL_Z = 0.02F;
    private static final float HP_LABEL_SCALE = 0.5F;
    private static final int HEALTH_BAR_BORDER_COLOR = 0xFF20272A;
    private static final int HEALTH_BAR_BACKGROUND_COLOR = 0xFF30373A;
    private static final class_2561 HP_LABEL =
        class_2561.method_43471("text.cobblemon_qol_suite.battle.switch.hp");

    private BattlePokemonNameplate() {
    }

    /**
     * Returns null when the battle interface is off, the entity has no Pokémon or there is no
     * client battle; otherwise it returns the first active battler with the same UUID, or null.
     */
    public static ClientBattlePokemon activeBattlePokemon(PokemonEntity entity) {
        if (!CobblemonQoLConfig.isBattleInterfaceEnabled()
            || entity == null
            || entity.getPokemon() == null) {
            return null;
        }
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return null;
        }
        UUID pokemonId = entity.getPokemon().getUuid();
        for (ClientBattleSide side : battle.getSides()) {
            for (ActiveClientBattlePokemon activePokemon : side.getActiveClientBattlePokemon()) {
                ClientBattlePokemon battlePokemon = activePokemon.getBattlePokemon();
                if (battlePokemon != null && pokemonId.equals(battlePokemon.getUuid())) {
                    return battlePokemon;
                }
            }
        }
        return null;
    }

    /**
     * True only for an active battler that passes the entity checks, has a player, satisfies the
     * crouch-only label setting and has a PokemonClientDelegate with no phase target, while the
     * Pokédex scanning GUI is closed.
     */
    public static boolean shouldForceName(PokemonEntity entity) {
        if (activeBattlePokemon(entity) == null) {
            return false;
        }
        if (!entity.method_5733() && !(entity.method_16914() && entity.method_5807())) {
            return false;
        }
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        net.minecraft.class_1657 player = minecraft.field_1724;
        if (player == null) {
            return false;
        }
        // With crouch-only labels enabled, the name is forced only while method_18276 holds for
        // the player.
        if (Cobblemon.INSTANCE.getConfig().getDisplayEntityLabelsWhenCrouchingOnly() && !player.method_18276()) {
            return false;
        }
        if (entity.getDelegate() instanceof PokemonClientDelegate delegate
            && delegate.getPhaseTarget() == null) {
            return !CobblemonClient.INSTANCE.getPokedexUsageContext().getScanningGuiOpen();
        }
        return false;
    }

    /**
     * renderedLabelWidth uses this same text, so the measured width matches the shown name.
     */
    public static class_2561 displayName(PokemonEntity entity) {
        return CobblemonQoLJadeTooltipLines.battleNameplateDisplayName(entity);
    }

    /**
     * Draws nothing unless the entity is an active battler, a font exists and the label measures
     * wider than zero.
     */
    public static void renderNameplateExtras(PokemonEntity entity, class_4587 poseStack, class_4597 buffers) {
        ClientBattlePokemon battlePokemon = activeBattlePokemon(entity);
        if (battlePokemon == null) {
            return;
        }
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        net.minecraft.class_327 font = minecraft.field_1772;
        if (font == null) {
            return;
        }

        // Flat HP is divided by max HP, and a non-positive max counts as full; 30 of 120 gives
        // 0.25. NaN or infinity becomes 0, and any other ratio is clamped to 0..1.
        float ratio = battlePokemon.getHpValue();
        if (battlePokemon.isHpFlat()) {
            ratio = battlePokemon.getMaxHp() <= 0.0F ? 1.0F : ratio / battlePokemon.getMaxHp();
        }
        ratio = Float.isFinite(ratio) ? Math.max(0.0F, Math.min(1.0F, ratio)) : 0.0F;
        int nameWidth = renderedLabelWidth(entity, font);
        if (nameWidth <= 0) {
            return;
        }
        // Green above one half, yellow above one fifth, red otherwise; a ratio of 0.25 is yellow.
        // Full alpha is added when the fill is drawn.
        int healthColor = ratio > 0.5F ? 0x67D58E : ratio > 0.2F ? 0xE6C75B : 0xE16A68;

        // Packed once from light values 15 and 15 and reused for every quad and for the caption.
        int packedLight = class_765.method_23687(15, 15);
        float barWidth = nameWidth;
        float left = -barWidth / 2.0F;
        float right = left + barWidth;
        // The bar spans the rendered name and level width; the fill starts after the HP label.
        float hpLabelWidth = font.method_27525(HP_LABEL) * HP_LABEL_SCALE;
        // fillLeft is capped at the inner right edge, so a wide caption on a short name leaves
        // zero fill room instead of an inverted fill. Example: name 60, caption 10 after scaling:
        // left -30, fillLeft -17, room 46, and ratio 0.25 fills 11.5.
        float fillLeft = Math.min(right - HEALTH_BAR_BORDER, left + HEALTH_BAR_BORDER + hpLabelWidth + 2.0F);
        float availableHealthWidth = Math.max(0.0F, (right - HEALTH_BAR_BORDER) - fillLeft);
        float fillWidth = availableHealthWidth * ratio;

        class_4588 vertices = buffers.getBuffer(class_1921.method_49045());
        float top = HEALTH_BAR_Y;
        float bottom = HEALTH_BAR_Y + HEALTH_BAR_HEIGHT;
        float innerTop = top + HEALTH_BAR_BORDER;
        float innerBottom = bottom - HEALTH_BAR_BORDER;
        // Centres a 9-unit text line scaled by HP_LABEL_SCALE inside the 4-unit inner height: 10.5
        // + (4 - 4.5) / 2 gives 10.25.
        float labelY = innerTop + ((innerBottom - innerTop) - 9 * HP_LABEL_SCALE) / 2.0F;

        // Draws the four border strips, the caption background up to fillLeft, the coloured fill,
        // then the empty remainder; drawRectangle skips any piece with no area.
        drawRectangle(vertices, poseStack.method_23760().method_23761(), left, top, right, innerTop, HEALTH_BAR_BORDER_COLOR, packedLight);
        drawRectangle(vertices, poseStack.method_23760().method_23761(), left, innerBottom, right, bottom, HEALTH_BAR_BORDER_COLOR, packedLight);
        drawRectangle(vertices, poseStack.method_23760().method_23761(), left, innerTop, left + HEALTH_BAR_BORDER, innerBottom, HEALTH_BAR_BORDER_COLOR, packedLight);
        drawRectangle(vertices, poseStack.method_23760().method_23761(), right - HEALTH_BAR_BORDER, innerTop, right, innerBottom, HEALTH_BAR_BORDER_COLOR, packedLight);
        drawRectangle(vertices, poseStack.method_23760().method_23761(), left + HEALTH_BAR_BORDER, innerTop, fillLeft, innerBottom, HEALTH_BAR_BACKGROUND_COLOR, packedLight);
        if (fillWidth > 0.0F) {
            drawRectangle(vertices, poseStack.method_23760().method_23761(), fillLeft, innerTop, fillLeft + fillWidth, innerBottom, 0xFF000000 | healthColor, packedLight);
        }
        // The remainder is drawn only while the fill stops short of the right border.
        if (fillLeft + fillWidth < right - HEALTH_BAR_BORDER) {
            drawRectangle(vertices, poseStack.method_23760().method_23761(), fillLeft + fillWidth, innerTop, right - HEALTH_BAR_BORDER, innerBottom, HEALTH_BAR_BACKGROUND_COLOR, packedLight);
        }

        // Push and pop sit in try/finally so the caller's pose is restored even if text drawing
        // throws.
        poseStack.method_22903();
        try {
            // The caption starts one unit inside the left border and sits 0.68 below labelY.
            poseStack.method_46416(left + HEALTH_BAR_BORDER + 1.0F, labelY + 0.17F * 4.0F, HEALTH_BAR_LABEL_Z);
            poseStack.method_22905(HP_LABEL_SCALE, HP_LABEL_SCALE, 1.0F);
            font.method_30882(
                HP_LABEL,
                0.0F,
                0.0F,
                0xFFE5E9E6,
                false,
                poseStack.method_23760().method_23761(),
                buffers,
                net.minecraft.class_327.class_6415.field_33993,
                0,
                packedLight
            );
        } finally {
            poseStack.method_22909();
        }
    }

    /**
     * Rebuilds the label as shown: a name only when enabled, a space only when both name and level
     * are displayed, and a level only when enabled and positive. Any difference would size the bar
     * wrongly.
     */
    private static int renderedLabelWidth(PokemonEntity entity, net.minecraft.class_327 font) {
        class_5250 label = class_2561.method_43473();
        if (ServerSettings.INSTANCE.getDisplayEntityNameLabel()) {
            label.method_10852(displayName(entity));
        }
        int level = entity.labelLevel();
        // A level of zero or less is left out, and so is the space in front of it.
        if (ServerSettings.INSTANCE.getDisplayEntityLevelLabel() && level > 0) {
            if (ServerSettings.INSTANCE.getDisplayEntityNameLabel()) {
                label.method_10852(class_2561.method_43470(" "));
            }
            label.method_10852(class_2561.method_43469("label.lv", level));
        }
        return font.method_27525(label);
    }

    /**
     * Emits one quad as four vertices, left-top, left-bottom, right-bottom and right-top, with the
     * colour unpacked from ARGB; 0x80FF0000 gives alpha 128, red 255, green 0, blue 0. An empty or
     * inverted rectangle emits nothing.
     */
    private static void drawRectangle(class_4588 vertices, Matrix4f pose, float left, float top, float right, float bottom, int color, int packedLight) {
        if (right <= left || bottom <= top) {
            return;
        }
        int alpha = (color >>> 24) & 0xFF;
        int red = (color >>> 16) & 0xFF;
        int green = (color >>> 8) & 0xFF;
        int blue = color & 0xFF;
        vertices.method_22918(pose, left, top, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
        vertices.method_22918(pose, left, bottom, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
        vertices.method_22918(pose, right, bottom, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
        vertices.method_22918(pose, right, top, 0.0F).method_1336(red, green, blue, alpha).method_60803(packedLight);
    }
}
