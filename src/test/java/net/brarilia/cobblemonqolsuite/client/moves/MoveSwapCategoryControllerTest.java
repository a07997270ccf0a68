/*
 * Checks how MoveSwapCategoryController regroups the move swap list that Summary builds. The first
 * test gives a level 12 Wooloo four level-up moves and opens the swap screen twice, inserting
 * headers after each opening. It expects one screen with six rows: a header, the moves available
 * now, a second header, and then higher-level moves in level order. It also checks the
 * selectability and required-level lookups. The second test expects a hand-added forget slot to
 * stay an ordinary row of the first group.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import org.junit.jupiter.api.Test;

class MoveSwapCategoryControllerTest {
    @Test
    void swapListIsGroupedUnderHeadersOnceCobblemonHasFilledIt() {
        MoveTemplate tackle = new MoveTemplate("tackle");
        MoveTemplate growl = new MoveTemplate("growl");
        MoveTemplate superFang = new MoveTemplate("superfang");
        MoveTemplate hyperFang = new MoveTemplate("hyperfang");
        MoveTemplate rest = new MoveTemplate("rest");
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName("wooloo"));
        pokemon.setLevel(12);
        // Levels 1 and 4 are at or below 12, so tackle and growl fall into the first group. Levels
        // 32 and 16 are higher; they are added in that order but are expected back sorted as 16,
        // then 32.
        pokemon.getForm().getMoves().getLevelUpMoves().put(1, List.of(tackle));
        pokemon.getForm().getMoves().getLevelUpMoves().put(4, List.of(growl));
        pokemon.getForm().getMoves().getLevelUpMoves().put(32, List.of(superFang));
        pokemon.getForm().getMoves().getLevelUpMoves().put(16, List.of(hyperFang));
        Summary summary = new Summary(pokemon);

        // Opening and inserting twice checks that the screen is replaced rather than stacked, and
        // that headers are not doubled: there is still one child with six rows.
        for (int call = 0; call < 2; call++) {
            // Rest is the move being replaced. It is not in the level-up table, which is why
            // requiredLevel later returns null for it.
            summary.displaySideScreen(Summary.MOVE_SWAP, new Move(rest, 10));
            // What SummaryMoveSwapAccessMixin does at the end of displaySideScreen.
            MoveSwapCategoryController.insertCategoryHeaders(summary, pokemon);
        }

        assertEquals(1, summary.method_25396().size());
        List<MoveSwapScreen.MoveSlot> rows = ((MoveSwapScreen) summary.method_25396().get(0)).method_25396();
        assertEquals(6, rows.size());
        assertTrue(MoveSwapCategoryController.isCategoryHeader(rows.get(0)));
        assertEquals("Available moves", MoveSwapCategoryController.categoryHeaderLabel(rows.get(0)).getString());
        assertEquals(List.of(tackle, growl), List.of(rows.get(1).getMove(), rows.get(2).getMove()));
        assertEquals("Learned at a higher level", MoveSwapCategoryController.categoryHeaderLabel(rows.get(3)).getString());
        assertEquals(List.of(hyperFang, superFang), List.of(rows.get(4).getMove(), rows.get(5).getMove()));

        // Hyper Fang needs level 16, so it is not selectable at level 12 and becomes selectable
        // once the level reaches 16.
        assertFalse(MoveSwapCategoryController.isSelectable(pokemon, hyperFang));
        assertEquals(16, MoveSwapCategoryController.requiredLevel(pokemon, hyperFang));
        assertNull(MoveSwapCategoryController.requiredLevel(pokemon, rest));
        pokemon.setLevel(16);
        assertTrue(MoveSwapCategoryController.isSelectable(pokemon, hyperFang));
    }

    @Test
    void forgetMoveSlotIsAnOrdinaryRowOfTheFirstGroup() {
        MoveTemplate superFang = new MoveTemplate("superfang");
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName("bidoof"));
        pokemon.getForm().getMoves().getLevelUpMoves().put(33, List.of(superFang));
        Summary summary = new Summary(pokemon);
        summary.displaySideScreen(Summary.MOVE_SWAP, null);
        MoveSwapScreen screen = (MoveSwapScreen) summary.method_25396().get(0);
        MoveSwapScreen.MoveSlot forget = new MoveSwapScreen.MoveSlot(screen, null, 0, pokemon);
        // The forget slot is appended after the rows the screen built itself, before any headers
        // exist.
        screen.addEntry(forget);

        MoveSwapCategoryController.insertCategoryHeaders(summary, pokemon);

        // The forget slot is expected at index 1, directly under the first header, and Super Fang,
        // learned at level 33, at index 3 in the higher-level group.
        assertEquals(forget, screen.method_25396().get(1));
        assertFalse(MoveSwapCategoryController.isCategoryHeader(forget));
        assertEquals(superFang, screen.method_25396().get(3).getMove());
    }
}
