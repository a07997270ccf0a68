// Stand-in for Cobblemon's ability of a Pokemon (host).
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final AbilityTemplate template;

    public Ability(AbilityTemplate template) {
        this.template = template;
    }

    public String getName() {
        return template.getName();
    }

    public String getDisplayName() {
        return template.getDisplayName();
    }
}
