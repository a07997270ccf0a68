/*
 * Turns each TrackerChainMessagePayload the client receives into one chat line. register installs
 * the receiver, render builds the text, and hoverLine appends lines to the hover text. A broken
 * report becomes a single styled line with no hover. A tracking report becomes a chain line whose
 * hover lists shiny status, species total, streak and the IV, hidden-ability and shiny booster
 * readouts.
 */
package net.brarilia.cobblemonqolsuite.tracker.network;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.tracker.PokemonTrackerService;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/** Client side: shows each tracker payload as a chat line, the chain details on hover. */
public final class TrackerChainChatRenderer {
    private static final String PREFIX = "message.cobblemon_qol_suite.tracker.";

    private TrackerChainChatRenderer() {
    }

    /** Called from the client initializer. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(TrackerChainMessagePayload.ID, (payload, context) -> {
            class_2561 line = render(payload);
            // Nothing is shown when render declined the payload or there is no player to send the
            // line to.
            if (line != null && context.player() != null) {
                context.player().method_43496(line);
            }
        });
    }

    /** Null when this client turned chain messages off or the kind is unknown. */
    public static class_2561 render(TrackerChainMessagePayload payload) {
        // A null client config counts as enabled, so lines are shown until a config with the flag
        // turned off is present.
        if (CobblemonQoLConfig.trackerClient != null && !CobblemonQoLConfig.trackerClient.showChainChatMessages) {
            return null;
        }
        // Any actionType other than "capture" is rendered with the ko keys. For example, "hunt"
        // produces ko wording.
        boolean capture = "capture".equals(payload.actionType);
        String action = capture ? "capture" : "ko";
        class_2561 species = PokemonTrackerService.displaySpeciesName(payload.speciesId);

        // A blank reasonKey picks the plain key. Otherwise reasonKey is itself a translation key,
        // added as a fourth argument.
        if ("broken".equals(payload.kind)) {
            class_2561 actionName = class_2561.method_43471(PREFIX + "action." + action);
            class_5250 line = payload.reasonKey.isBlank()
                    ? class_2561.method_43469(PREFIX + "broken", actionName, species, payload.count)
                    : class_2561.method_43469(PREFIX + "broken.with_reason", actionName, species, payload.count,
                            class_2561.method_43471(payload.reasonKey));
            return line.method_27692(class_124.field_1061);
        }
        // Tested after broken, so every kind other than broken and tracking yields null.
        if (!"tracking".equals(payload.kind)) {
            return null;
        }

        // The title opens the hover, and each hoverLine adds a newline before its text. The shiny
        // line appears only for shiny payloads, and the other five always follow in this order.
        class_5250 hover = class_2561.method_43469(PREFIX + "hover." + action + "_title", species);
        if (payload.shiny) {
            hoverLine(hover, class_2561.method_43471(PREFIX + "hover.shiny"));
        }
        hoverLine(hover, class_2561.method_43469(PREFIX + "hover." + action + "_species_total", payload.speciesTotal));
        hoverLine(hover, class_2561.method_43469(PREFIX + "hover." + action + "_streak", payload.count));
        // When IVs are guaranteed perfect, the iv_perfect line replaces the boost line, so
        // ivAdditionalRolls is not shown.
        hoverLine(hover, payload.ivGuaranteedPerfect
                ? class_2561.method_43469(PREFIX + "hover.iv_perfect", payload.ivSelectedStats, payload.nextIvTierText)
                : class_2561.method_43469(PREFIX + "hover.iv_boost", payload.ivSelectedStats, payload.ivAdditionalRolls, payload.nextIvTierText));
        hoverLine(hover, class_2561.method_43469(PREFIX + "hover.hidden_chance", payload.hiddenChanceText, payload.nextHiddenTierText));
        hoverLine(hover, class_2561.method_43469(PREFIX + "hover.shiny_multiplier", payload.shinyMultiplierText, payload.nextShinyTierText));

        // The hover event is set on the style of the whole chain line, so hovering anywhere on it
        // shows the details.
        return class_2561.method_43469(PREFIX + "chain", class_2561.method_43471(PREFIX + action + "_chain.prefix"), species, payload.count)
                .method_10862(class_2583.field_24360
                        .method_10977(class_124.field_1065)
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, hover)));
    }

    private static void hoverLine(class_5250 hover, class_2561 line) {
        hover.method_10852(class_2561.method_43470("\n")).method_10852(line);
    }
}
