/*
 * Persists every player's PlayerStatisticProfile as a single saved-data entry of the overworld.
 * get fetches that entry through TYPE, or creates it. getOrCreate hands out the stored profiles
 * themselves for callers to change in place. method_75 and load write and read one compound per
 * UUID inside a "players" compound.
 */
package net.brarilia.cobblemonqolsuite.tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.server.MinecraftServer;

/** The tracker profiles of every player, kept with the overworld's saved data and keyed by player UUID. */
public final class TrackerSavedData extends class_18 {
    private static final String DATA_NAME = "cobblemon_qol_suite_tracker";
    /**
     * TYPE pairs the no-argument constructor, used when nothing is saved yet, with load, used for
     * existing data.
     */
    private static final class_18.class_8645<TrackerSavedData> TYPE =
            new class_18.class_8645<>(TrackerSavedData::new, TrackerSavedData::load);

    private final Map<UUID, PlayerStatisticProfile> profiles = new HashMap<>();

    public static TrackerSavedData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, DATA_NAME);
    }

    public PlayerStatisticProfile getOrCreate(UUID playerId) {
        // A new UUID gets an empty profile added to the map, and later calls return that same
        // instance.
        return profiles.computeIfAbsent(playerId, ignored -> new PlayerStatisticProfile());
    }

    public Map<UUID, PlayerStatisticProfile> profilesView() {
        // A read-only wrapper over the live map. It reflects profiles added later but rejects puts
        // and removes.
        return Collections.unmodifiableMap(profiles);
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 players = new class_2487();
        for (Map.Entry<UUID, PlayerStatisticProfile> entry : profiles.entrySet()) {
            // Keys are written as UUID strings so load can turn them back with UUID.fromString. A
            // key that does not parse as a UUID would make that call throw.
            players.method_10566(entry.getKey().toString(), entry.getValue().save());
        }
        nbt.method_10566("players", players);
        return nbt;
    }

    static TrackerSavedData load(class_2487 nbt) {
        TrackerSavedData data = new TrackerSavedData();
        class_2487 players = nbt.method_10562("players");
        for (String key : players.method_10541()) {
            data.profiles.put(UUID.fromString(key), PlayerStatisticProfile.load(players.method_10562(key)));
        }
        return data;
    }
}
