package net.brarilia.cobblemonqolsuite.client.moves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import org.junit.jupiter.api.Test;

class MoveSwapCategoryControllerTest {
    @Test
    void movesAreGroupedUnderHeadersAndLockedAboveTheLevel() {
        MoveTemplate tackle = new MoveTemplate("tackle");
        MoveTemplate superFang = new MoveTemplate("superfang");
        MoveTemplate hyperFang = new MoveTemplate("hyperfang");
        MoveTemplate rest = new MoveTemplate("rest");
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByName("wooloo"));
        pokemon.setLevel(10);
        pokemon.getForm().getMoves().getLevelUpMoves().put(1, List.of(tackle));
        pokemon.getForm().getMoves().getLevelUpMoves().put(33, List.of(superFang));
        pokemon.getForm().getMoves().getLevelUpMoves().put(21, List.of(hyperFang));
        MoveSwapScreen screen = new MoveSwapScreen(0, 0, new MovesWidget(new Summary(pokemon)),
            List.of(superFang, tackle, hyperFang, rest));

        // What MoveSwapScreenCategoryMixin does once the list is built.
        MoveSwapCategoryController.insertCategoryHeaders(screen, pokemon);

        List<MoveSwapScreen.MoveSlot> rows = screen.method_25396();
        assertEquals(6, rows.size());
        assertTrue(MoveSwapCategoryController.isCategoryHeader(rows.get(0)));
        assertEquals("Available moves", MoveSwapCategoryController.categoryHeaderLabel(rows.get(0)).getString());
        assertEquals(List.of(tackle, rest), List.of(rows.get(1).getMove(), rows.get(2).getMove()));
        assertEquals("Learned at a higher level", MoveSwapCategoryController.categoryHeaderLabel(rows.get(3)).getString());
        assertEquals(List.of(hyperFang, superFang), List.of(rows.get(4).getMove(), rows.get(5).getMove()));

        assertFalse(MoveSwapCategoryController.isSelectable(pokemon, hyperFang));
        assertEquals(21, MoveSwapCategoryController.requiredLevel(pokemon, hyperFang));
        assertNull(MoveSwapCategoryController.requiredLevel(pokemon, rest));
        pokemon.setLevel(21);
        assertTrue(MoveSwapCategoryController.isSelectable(pokemon, hyperFang));
    }
}
