// Stand-in for Cobblemon's distribution helpers (host): the running server.
package com.cobblemon.mod.common.util;

import net.minecraft.server.MinecraftServer;

public final class DistributionUtilsKt {
    /** Set by the host when its server starts. */
    public static MinecraftServer currentServer;

    private DistributionUtilsKt() {
    }

    public static MinecraftServer server() {
        return currentServer;
    }
}
