// Stand-in for Cobblemon's egg collected event (host).
package com.cobblemon.mod.common.api.events.pokemon;

import net.minecraft.class_3222;

public class CollectEggEvent {
    private final class_3222 player;

    public CollectEggEvent(class_3222 player) {
        this.player = player;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
