/*
 * create and remove build this payload from a JourneyMapLinkPayload by parsing its waypoint chat
 * text for name, position and dimension. The record's write and read methods are joined into
 * CODEC, which puts the fields on the wire in a fixed order. ID names the channel on both sides.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification.network;

import java.util.UUID;

import net.brarilia.cobblemonqolsuite.spawnnotification.JourneyMapLinkPayload;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: create or remove the JourneyMap waypoint of an announced Pokemon. The
 * Pokemon's UUID is the waypoint's id; position and dimension come from the waypoint's chat form.
 */
public record JourneyMapWaypointPayload(boolean create, UUID pokemonId, String name, int x, int y, int z, String dimension, int color) implements class_8710 {
    /**
     * The channel id is cobblemon_qol_suite:journeymap_waypoint, and the client must register the
     * same id to decode the packet.
     */
    public static final class_8710.class_9154<JourneyMapWaypointPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "journeymap_waypoint"));
    public static final class_9139<class_9129, JourneyMapWaypointPayload> CODEC = class_9139.method_56438(JourneyMapWaypointPayload::write, JourneyMapWaypointPayload::read);

    public static JourneyMapWaypointPayload create(UUID pokemonId, JourneyMapLinkPayload waypoint) {
        return of(true, pokemonId, waypoint);
    }

    public static JourneyMapWaypointPayload remove(UUID pokemonId, JourneyMapLinkPayload waypoint) {
        return of(false, pokemonId, waypoint);
    }

    /**
     * Reads "[name:Legendary Mew,x:10,y:64,z:-20,dim:minecraft:overworld]". The name was
     * sanitised, so it holds no commas or brackets; each field is split at its first colon.
     */
    private static JourneyMapWaypointPayload of(boolean create, UUID pokemonId, JourneyMapLinkPayload waypoint) {
        // These are the values kept when the text lacks a field: the payload's own name,
        // coordinates 0 and an empty dimension. A capture with empty waypoint text therefore
        // yields position 0, 0, 0.
        String name = waypoint.name();
        int x = 0;
        int y = 0;
        int z = 0;
        String dimension = "";
        // Brackets are stripped anywhere in the text, not only at its ends, before the text is
        // split at commas.
        String text = waypoint.waypoint() == null ? "" : waypoint.waypoint().replace("[", "").replace("]", "");
        for (String field : text.split(",")) {
            // Splitting each field at its first colon keeps the rest whole. That is what lets
            // "dim:minecraft:overworld" yield "minecraft:overworld".
            int colon = field.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String value = field.substring(colon + 1);
            switch (field.substring(0, colon)) {
                case "name" -> name = value;
                // Integer.parseInt throws NumberFormatException on a coordinate that is not an
                // integer, and that exception is not caught in this method.
                case "x" -> x = Integer.parseInt(value);
                case "y" -> y = Integer.parseInt(value);
                case "z" -> z = Integer.parseInt(value);
                case "dim" -> dimension = value;
                // Unknown keys are ignored, and a repeated key overwrites its earlier value.
                default -> {
                }
            }
        }
        return new JourneyMapWaypointPayload(create, pokemonId, name, x, y, z, dimension, waypoint.color());
    }

    /**
     * write and read must agree on the field order: create, UUID, name, x, y, z, dimension, color.
     * Changing one without the other misreads every field after the change.
     */
    private void write(class_9129 buf) {
        buf.writeBoolean(create);
        buf.method_10797(pokemonId);
        buf.method_10814(name);
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        buf.method_10814(dimension);
        buf.writeInt(color);
    }

    private static JourneyMapWaypointPayload read(class_9129 buf) {
        return new JourneyMapWaypointPayload(buf.readBoolean(), buf.method_10790(), buf.method_19772(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.method_19772(), buf.readInt());
    }

    @Override
    public class_8710.class_9154<JourneyMapWaypointPayload> method_56479() {
        return ID;
    }
}
