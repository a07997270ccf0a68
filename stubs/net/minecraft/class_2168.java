// Stand-in for Minecraft's ServerCommandSource (host): who runs a command, with what permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_3218 method_9225() {
        // The level comes from the player, or else the server's method_30002 level, while
        // Minecraft's command source carries a level of its own.
        return player != null ? player.method_51469() : server.method_30002();
    }

    public void method_45068(class_2561 message) {
        if (player != null) {
            player.method_43496(message);
        } else {
            System.out.println("[server] " + class_5250.describe(message));
        }
    }

    public void method_9213(class_2561 message) {
        method_45068(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }
}
