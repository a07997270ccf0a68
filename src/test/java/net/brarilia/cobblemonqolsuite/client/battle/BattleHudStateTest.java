/*
 * Feeds battle log texts to BattleHudState and checks the turn, weather and field it keeps, along
 * with the status line the renderer builds from them. It also checks that everything resets when a
 * different battle is passed. The state is static, so each accept call for the same battle builds
 * on what earlier calls left.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;

import java.util.List;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class BattleHudStateTest {
    private final ClientBattle battle = new ClientBattle(new ClientBattleSide(), new ClientBattleSide());

    @Test
    void battleLogSetsTurnWeatherAndTerrainUntilAnotherBattle() {
        // The turn, weather and field keys set state, while the plain move text is expected to
        // change nothing.
        BattleHudState.accept(battle, List.of(
            class_2561.method_43469("cobblemon.battle.turn", 3),
            class_2561.method_43471("cobblemon.battle.weather.rain.start"),
            class_2561.method_43471("cobblemon.battle.fieldstart.electricterrain"),
            class_2561.method_43471("cobblemon.battle.fieldstart.trickroom"),
            class_2561.method_43470("Bidoof used Tackle!")));
        // After trick room ends, the reported field is the electric terrain started earlier, not
        // null.
        BattleHudState.accept(battle, List.of(class_2561.method_43471("cobblemon.battle.fieldend.trickroom")));
        assertEquals("electricterrain", BattleHudState.field());
        BattleHudState.accept(battle, List.of(class_2561.method_43471("cobblemon.battle.fieldend.electricterrain")));

        assertEquals(3, BattleHudState.turn());
        assertEquals("rain", BattleHudState.weather());
        assertNull(BattleHudState.field());
        // With no field active, the status line holds only the turn and the capitalized weather.
        assertEquals("Turn 3 | Weather: Rain", BattleHudFeatureRenderer.statusText().getString());

        // A non-numeric turn argument leaves the stored turn at 3 instead of failing or resetting
        // it.
        BattleHudState.accept(battle, List.of(class_2561.method_43469("cobblemon.battle.turn", "soon")));
        assertEquals(3, BattleHudState.turn());

        // A different ClientBattle clears the state even with no messages: the turn drops to 0 and
        // statusText becomes null.
        BattleHudState.accept(new ClientBattle(new ClientBattleSide(), new ClientBattleSide()), List.of());
        assertEquals(0, BattleHudState.turn());
        assertNull(BattleHudFeatureRenderer.statusText());
    }
}
