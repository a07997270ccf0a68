/*
 * Regroups Cobblemon's move swap list after it has been built. The slots are split into those the
 * Pokémon can pick and those locked by level, the locked ones are sorted by unlock level, and the
 * list is rebuilt with a header slot before each non-empty group. A header is an ordinary MoveSlot
 * with no move that is told apart only by being a key in a weak map, and isCategoryHeader and
 * categoryHeaderLabel answer for it.
 */
package net.brarilia.cobblemonqolsuite.client.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSwapScreen;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_364;

/**
 * Groups the move swap list into moves the Pokémon can use now and moves it learns by level-up
 * later, each under a header row, and locks the latter.
 */
public final class MoveSwapCategoryController {
    /**
     * Membership in this map is what makes a slot a header. Weak keys let header slots go away
     * with a discarded list.
     */
    private static final Map<MoveSwapScreen.MoveSlot, class_2561> HEADERS = new WeakHashMap<>();

    private MoveSwapCategoryController() {
    }

    public static boolean isCategoryHeader(MoveSwapScreen.MoveSlot slot) {
        return HEADERS.containsKey(slot);
    }

    public static class_2561 categoryHeaderLabel(MoveSwapScreen.MoveSlot slot) {
        class_2561 label = HEADERS.get(slot);
        // A slot that is not a header gets empty text, never null.
        return label == null ? class_2561.method_43473() : label;
    }

    /**
     * A move is locked only while the Pokémon is below the level its form learns it at.
     */
    public static boolean isSelectable(Pokemon pokemon, MoveTemplate move) {
        Integer level = requiredLevel(pokemon, move);
        // A null Pokémon or move gives a null level, so it counts as selectable and getLevel is
        // never reached. Example: for a move learned at 30, a level 25 Pokémon has it locked and a
        // level 30 one can pick it.
        return level == null || pokemon.getLevel() >= level;
    }

    /**
     * The lowest level-up level of the move in the Pokémon's form learnset, or null when the form
     * does not learn it by level-up.
     */
    public static Integer requiredLevel(Pokemon pokemon, MoveTemplate move) {
        if (pokemon == null || move == null) {
            return null;
        }
        Integer lowest = null;
        // Every level key is scanned, so a move listed at both 1 and 20 gives 1.
        for (Map.Entry<Integer, List<MoveTemplate>> entry : pokemon.getForm().getMoves().getLevelUpMoves().entrySet()) {
            if (entry.getValue().contains(move) && (lowest == null || entry.getKey() < lowest)) {
                lowest = entry.getKey();
            }
        }
        return lowest;
    }

    /**
     * Called by SummaryMoveSwapAccessMixin at the end of Summary.displaySideScreen, once Cobblemon
     * has filled the move swap list and added it to the summary: available moves first (a slot
     * with no move among them), then locked ones by the level they unlock at, each group under
     * its header. Does nothing when the side screen is not the move swap list.
     */
    public static void insertCategoryHeaders(Summary summary, Pokemon pokemon) {
        for (class_364 widget : summary.method_25396()) {
            if (widget instanceof MoveSwapScreen screen) {
                insertCategoryHeaders(screen, pokemon);
            }
        }
    }

    private static void insertCategoryHeaders(MoveSwapScreen screen, Pokemon pokemon) {
        List<MoveSwapScreen.MoveSlot> available = new ArrayList<>();
        List<MoveSwapScreen.MoveSlot> locked = new ArrayList<>();
        for (MoveSwapScreen.MoveSlot slot : screen.method_25396()) {
            // Headers from an earlier pass are skipped and then dropped by the clear below, so a
            // second run regroups the moves without stacking headers.
            if (!isCategoryHeader(slot)) {
                (isSelectable(pokemon, slot.getMove()) ? available : locked).add(slot);
            }
        }
        // Every locked slot has a non-null level, because isSelectable is false only when
        // requiredLevel is non-null, so the comparator never sees null. List.sort is stable, so
        // moves unlocking at the same level keep their order.
        locked.sort(Comparator.comparing(slot -> requiredLevel(pokemon, slot.getMove())));
        List<MoveSwapScreen.MoveSlot> rows = screen.method_25396();
        // The groups are rebuilt in place, in the same list the slots were read from.
        rows.clear();
        addCategory(screen, pokemon, rows, "text.cobblemon_qol_suite.move_swap.category.available", available);
        addCategory(screen, pokemon, rows, "text.cobblemon_qol_suite.move_swap.category.locked", locked);
    }

    private static void addCategory(MoveSwapScreen screen, Pokemon pokemon, List<MoveSwapScreen.MoveSlot> rows, String key,
        List<MoveSwapScreen.MoveSlot> slots) {
        // An empty group gets no header.
        if (slots.isEmpty()) {
            return;
        }
        // Registered in HEADERS before it is added, so it is already a header when the list is
        // next read.
        MoveSwapScreen.MoveSlot header = new MoveSwapScreen.MoveSlot(screen, null, 0, pokemon);
        HEADERS.put(header, class_2561.method_43471(key));
        rows.add(header);
        rows.addAll(slots);
    }
}
