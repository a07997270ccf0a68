/*
 * Keeps a small HUD state machine that accept feeds from the battle's log messages.
 * BattleHudFeatureRenderer reads the turn, weather and terrain from it, and the message pane uses
 * isTurnMessage to mark turn dividers. All state is static and belongs to one battle at a time.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.battle.ClientBattle;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

/**
 * The turn, weather and terrain of the running battle, read from the translation keys of its
 * battle-log messages.
 */
public final class BattleHudState {
    private static final String TURN_KEY = "cobblemon.battle.turn";
    private static final String WEATHER_PREFIX = "cobblemon.battle.weather.";
    private static final String FIELD_START_PREFIX = "cobblemon.battle.fieldstart.";
    private static final String FIELD_END_PREFIX = "cobblemon.battle.fieldend.";
    private static final String TERRAIN_SUFFIX = "terrain";

    /**
     * A weak reference, so remembering the last battle does not keep it in memory; battles are
     * compared by identity.
     */
    private static WeakReference<ClientBattle> battle = new WeakReference<>(null);
    private static int turn;
    private static String weather;
    private static String field;

    private BattleHudState() {
    }

    /**
     * A different battle (or none) starts from an empty state. Keys: "cobblemon.battle.turn" with
     * the turn number as its first argument; "cobblemon.battle.weather.<id>.start" or ".upkeep"
     * sets the weather and ".end" clears it; "cobblemon.battle.fieldstart.<id>" and
     * "cobblemon.battle.fieldend.<id>" set and clear the terrain when the id ends in "terrain";
     * other field effects (Trick Room, ...) leave it as it is.
     */
    public static void accept(ClientBattle currentBattle, List<class_2561> messages) {
        // Identity comparison, so a new battle object resets the state even if it looks the same.
        // Passing null after a battle also resets it.
        if (currentBattle != battle.get()) {
            battle = new WeakReference<>(currentBattle);
            turn = 0;
            weather = null;
            field = null;
        }
        if (currentBattle == null || messages == null) {
            return;
        }
        for (class_2561 message : messages) {
            // Only translatable content has a key, so literal or other messages are skipped.
            if (!(message.method_10851() instanceof class_2588 content)) {
                continue;
            }
            String key = content.method_11022();
            if (TURN_KEY.equals(key)) {
                turn = turnNumber(content.method_11023(), turn);
            } else if (key.startsWith(WEATHER_PREFIX)) {
                String rest = key.substring(WEATHER_PREFIX.length());
                int dot = rest.indexOf('.');
                // For example, "cobblemon.battle.weather.sandstorm.start" leaves
                // "sandstorm.start", whose dot is at 9, so the weather becomes "sandstorm". A rest
                // with ".end", with no dot, or starting with a dot clears the weather.
                weather = dot <= 0 || rest.endsWith(".end") ? null : rest.substring(0, dot);
            } else if (key.startsWith(FIELD_START_PREFIX) && key.endsWith(TERRAIN_SUFFIX)) {
                // "cobblemon.battle.fieldstart.electricterrain" stores "electricterrain", which is
                // the whole rest of the key.
                field = key.substring(FIELD_START_PREFIX.length());
            } else if (key.startsWith(FIELD_END_PREFIX) && key.endsWith(TERRAIN_SUFFIX)) {
                field = null;
            }
        }
    }

    static boolean isTurnMessage(class_2561 message) {
        return message.method_10851() instanceof class_2588 content && TURN_KEY.equals(content.method_11022());
    }

    static int turn() {
        return turn;
    }

    static String weather() {
        return weather;
    }

    static String field() {
        return field;
    }

    /**
     * A missing or unreadable number keeps the previous turn.
     */
    private static int turnNumber(Object[] args, int previous) {
        if (args == null || args.length == 0) {
            return previous;
        }
        // The first argument may be a component or any other object; String.valueOf also covers
        // plain numbers.
        String text = args[0] instanceof class_2561 component ? component.getString() : String.valueOf(args[0]);
        try {
            // Trimmed, so " 5" parses as 5.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ignored) {
            return previous;
        }
    }
}
