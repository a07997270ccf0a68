/*
 * of takes the three colour groups from a config. write encodes each one with Gson as a JSON
 * string, and read decodes them, in the same order, into new objects. CODEC joins the two to the
 * packet buffer and ID names the channel. toString prints the same JSON.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification.network;

import com.google.gson.Gson;

import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationConfig;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: the spawn-notification colours of the server's config (message colours,
 * rarity colours and JourneyMap waypoint colours), each group sent as its JSON form.
 */
public record SpawnNotificationPalettePayload(
        SpawnNotificationConfig.MessageColors messageColors,
        SpawnNotificationConfig.RarityColors rarityColors,
        SpawnNotificationConfig.RarityColors waypointColors
) implements class_8710 {
    public static final class_8710.class_9154<SpawnNotificationPalettePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "spawn_notification_palette"));
    public static final class_9139<class_9129, SpawnNotificationPalettePayload> CODEC = class_9139.method_56438(SpawnNotificationPalettePayload::write, SpawnNotificationPalettePayload::read);
    /**
     * A single Gson with default settings is shared, so the JSON uses the Java field names, e.g.
     * "ultraBeast".
     */
    private static final Gson GSON = new Gson();

    public static SpawnNotificationPalettePayload of(SpawnNotificationConfig config) {
        // The payload holds the config's own group objects, not copies, so it encodes whatever
        // they contain when write runs.
        return new SpawnNotificationPalettePayload(config.style.messageColors, config.style.rarityColors, config.journeyMap.waypointColors);
    }

    /**
     * The order of these three writes must match the three reads in read.
     */
    private void write(class_9129 buf) {
        buf.method_10814(GSON.toJson(messageColors));
        buf.method_10814(GSON.toJson(rarityColors));
        buf.method_10814(GSON.toJson(waypointColors));
    }

    /**
     * A null group is written as the JSON text null and read back as null.
     * SpawnNotificationPaletteSync.receive then lets sanitize replace it.
     */
    private static SpawnNotificationPalettePayload read(class_9129 buf) {
        return new SpawnNotificationPalettePayload(
                GSON.fromJson(buf.method_19772(), SpawnNotificationConfig.MessageColors.class),
                GSON.fromJson(buf.method_19772(), SpawnNotificationConfig.RarityColors.class),
                GSON.fromJson(buf.method_19772(), SpawnNotificationConfig.RarityColors.class));
    }

    @Override
    public class_8710.class_9154<SpawnNotificationPalettePayload> method_56479() {
        return ID;
    }

    @Override
    public String toString() {
        return "messageColors=" + GSON.toJson(messageColors) + " rarityColors=" + GSON.toJson(rarityColors)
                + " waypointColors=" + GSON.toJson(waypointColors);
    }
}
