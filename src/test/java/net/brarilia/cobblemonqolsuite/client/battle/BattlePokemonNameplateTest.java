/*
 * Builds a client battle whose second side holds an empty active slot and then an active Bidoof at
 * 30 of 120 HP. It then checks which entity maps to a battler and what the nameplate extras draw.
 * The vertex consumer records only positions and packed colors, so the asserts read the bar's
 * horizontal extent and its fill color. The battle is set on the shared CobblemonClient instance.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BattlePokemonNameplateTest {
    @AfterEach
    void endBattle() {
        // Clearing the battle stops this static state from reaching other tests that read the
        // current battle.
        CobblemonClient.INSTANCE.setBattle(null);
    }

    @Test
    void activeBattlerGetsAnHpBarAsWideAsItsLabel() {
        new class_310(null);
        Pokemon bidoof = new Pokemon();
        bidoof.setSpecies(PokemonSpecies.getByName("bidoof"));
        bidoof.setLevel(5);
        PokemonEntity entity = new PokemonEntity(null, bidoof);
        PokemonEntity bystander = new PokemonEntity(null, new Pokemon());
        ClientBattlePokemon battler = new ClientBattlePokemon(bidoof.getUuid(), class_2561.method_43470("Bidoof"), 30, 120, true);
        ClientBattleSide side = new ClientBattleSide();
        // The empty slot comes first, so the lookup must pass over a null battler and keep
        // searching.
        side.getActiveClientBattlePokemon().add(new ActiveClientBattlePokemon(null));
        side.getActiveClientBattlePokemon().add(new ActiveClientBattlePokemon(battler));
        CobblemonClient.INSTANCE.setBattle(new ClientBattle(new ClientBattleSide(), side));

        // The battler was built with the Pokemon's UUID. An entity whose Pokemon is a different,
        // new Pokemon finds no active battler and gets null.
        assertSame(battler, BattlePokemonNameplate.activeBattlePokemon(entity));
        assertNull(BattlePokemonNameplate.activeBattlePokemon(bystander));

        List<float[]> vertices = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        class_4588 buffer = new class_4588() {
            public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
                vertices.add(new float[] {x, y});
                return this;
            }

            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                // Colors are packed as RGB without alpha, which is why the assert below compares
                // against a six-digit hex value.
                colors.add(red << 16 | green << 8 | blue);
                return this;
            }

            public class_4588 method_60803(int light) {
                return this;
            }
        };
        BattlePokemonNameplate.renderNameplateExtras(entity, new class_4587(), layer -> buffer);

        // "Bidoof Lv. 5": 12 characters of 6 pixels, centred.
        assertEquals(-36.0F, vertices.get(0)[0]);
        // Vertex 2 is the opposite corner of the bar's first quad, so 12 times 6 gives 72 pixels,
        // centred at -36 and 36.
        assertEquals(36.0F, vertices.get(2)[0]);
        // 30 of 120 HP: yellow.
        assertTrue(colors.contains(0xE6C75B));
    }
}
