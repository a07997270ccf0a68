/*
 * Keeps a running tally per player in a static concurrent map. Each record call reads the player's
 * current totals, builds a new immutable SessionStatistics with the increments and puts it back
 * under the same UUID.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/** Counts each player's captures, knock-outs and shinies since the server started; kept in memory only. */
public final class PokemonSessionStatisticsService {
    private static final Map<UUID, SessionStatistics> SESSIONS = new ConcurrentHashMap<>();

    private PokemonSessionStatisticsService() {
    }

    public static void record(class_3222 player, boolean captured, boolean shiny) {
        if (player == null) {
            return;
        }
        // A player not yet in the map starts from zeros. Every call adds exactly one to captures
        // or to knockouts, so captured=false counts as a knock-out, and shiny adds one on its own.
        // For example, record(p, false, true) on a fresh player stores (0, 1, 1).
        SessionStatistics current = SESSIONS.getOrDefault(player.method_5667(), new SessionStatistics(0L, 0L, 0L));
        SESSIONS.put(player.method_5667(), new SessionStatistics(
                current.captures() + (captured ? 1L : 0L),
                current.knockouts() + (captured ? 0L : 1L),
                current.shinies() + (shiny ? 1L : 0L)
        ));
    }

    public record SessionStatistics(long captures, long knockouts, long shinies) {
    }
}
