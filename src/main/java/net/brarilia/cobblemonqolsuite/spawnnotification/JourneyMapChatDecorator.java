/*
 * Builds the chat pieces of a JourneyMap waypoint link from a JourneyMapLinkPayload. The first is
 * a hover card whose heading is the waypoint name in the payload's colour, followed by optional
 * labelled lines. The second is the raw waypoint text placed in the message. Both methods are
 * static and keep no state.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class JourneyMapChatDecorator {
    private JourneyMapChatDecorator() {
    }

    /**
     * The hover shows the waypoint name, then biome, dimension and coordinates, one per line.
     */
    public static class_2568 buildLocationHoverEvent(JourneyMapLinkPayload payload) {
        // The heading uses payload.color() as its text colour, so the hover matches the colour the
        // payload carries for the waypoint.
        class_5250 hover = class_2561.method_43470(payload.name()).method_10862(class_2583.field_24360.method_36139(payload.color()));
        appendLine(hover, "text.cobblemon_qol_suite.notification.biome_label", payload.biomeName());
        appendLine(hover, "text.cobblemon_qol_suite.notification.dimension_label", payload.dimensionName());
        appendLine(hover, "text.cobblemon_qol_suite.notification.coordinates_label", payload.coordinates());
        return new class_2568(class_2568.class_5247.field_24342, hover);
    }

    /**
     * JourneyMap turns the bracketed waypoint text into a clickable waypoint on the client, so the
     * text is sent as it is. No waypoint (a capture) gives an empty link.
     */
    public static String wrapWaypointPayload(JourneyMapLinkPayload payload) {
        return payload == null || payload.waypoint() == null ? "" : payload.waypoint();
    }

    private static void appendLine(class_5250 hover, String labelKey, String value) {
        // A null or blank value drops the whole line, label included, so a missing biome,
        // dimension or coordinates leaves no empty labelled line.
        if (value == null || value.isBlank()) {
            return;
        }
        // The newline comes before each line rather than after it, so the hover never ends with a
        // trailing blank line.
        hover.method_10852(class_2561.method_43470("\n"));
        // The label is a translation key, so each client shows it in its own language; the value
        // after it is plain text with a different fixed formatting.
        hover.method_10852(class_2561.method_43471(labelKey).method_10862(class_2583.field_24360.method_10977(class_124.field_1080)));
        hover.method_10852(class_2561.method_43470(": " + value).method_10862(class_2583.field_24360.method_10977(class_124.field_1068)));
    }
}
