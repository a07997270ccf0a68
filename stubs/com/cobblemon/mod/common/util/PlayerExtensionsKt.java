// Stand-in for Cobblemon's player extension functions (host).
package com.cobblemon.mod.common.util;

import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {
    }

    /** The online player with this UUID, or null. */
    public static class_3222 getPlayer(UUID uuid) {
        MinecraftServer server = DistributionUtilsKt.server();
        return server == null || uuid == null ? null : server.method_3760().method_14602(uuid);
    }
}
