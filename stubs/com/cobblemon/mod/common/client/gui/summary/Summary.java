// Stand-in for Cobblemon's summary screen (host): the Pokémon it shows and its side screen; nothing is drawn.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_437;

public class Summary extends class_437 {
    public static final int PARTY = 0;
    public static final int MOVE_SWAP = 1;

    public Pokemon selectedPokemon;
    private class_364 sideScreen;

    public Summary(Pokemon selectedPokemon) {
        super(class_2561.method_43471("cobblemon.ui.summary"));
        this.selectedPokemon = selectedPokemon;
    }

    /**
     * Replaces the side screen. For MOVE_SWAP the list is made empty, then every level-up move of the Pokémon's form
     * other than the one being replaced gets a slot (the host holds back no move above the Pokémon's level), and only
     * then is the list added to the screen. Other side screens are not stood in for.
     */
    public void displaySideScreen(int screen, Move move) {
        if (sideScreen != null) {
            method_37066(sideScreen);
            sideScreen = null;
        }
        if (screen != MOVE_SWAP) {
            return;
        }
        MoveSwapScreen switchPane = new MoveSwapScreen(216, 22, new MovesWidget(this), move);
        for (List<MoveTemplate> templates : selectedPokemon.getForm().getMoves().getLevelUpMoves().values()) {
            for (MoveTemplate template : templates) {
                if (move == null || template != move.getTemplate()) {
                    switchPane.addEntry(new MoveSwapScreen.MoveSlot(switchPane, template, 0, selectedPokemon));
                }
            }
        }
        sideScreen = method_37063(switchPane);
    }
}
