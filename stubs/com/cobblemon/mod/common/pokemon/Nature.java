// Stand-in for Cobblemon's nature (host): an id and a translation key.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2960;

public class Nature {
    private final class_2960 name;
    private final String displayName;

    public Nature(class_2960 name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public class_2960 getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
