/*
 * Value object the routing engine fills with a full translation key and string arguments.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.routing;

import java.util.List;

/**
 * A chat alert; arguments starting with "text.cobblemon_qol_suite." are translated themselves.
 */
public class OrganizerAlert {
    public String translationKey;
    public List<String> arguments;

    public OrganizerAlert(String translationKey, String... arguments) {
        this.translationKey = translationKey;
        // List.of makes an unmodifiable copy and rejects null arguments.
        this.arguments = List.of(arguments);
    }
}
