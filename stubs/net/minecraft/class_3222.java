// Stand-in for Minecraft's ServerPlayerEntity (host): prints what it receives, as the example's output.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    private final int permissionLevel;
    private final List<class_2561> received = new ArrayList<>();

    public class_3222(MinecraftServer server, GameProfile profile, int permissionLevel) {
        super(profile);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer method_5682() {
        return field_13995;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_2168 method_5671() {
        return new class_2168(field_13995, this, permissionLevel);
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /**
     * Unlike Minecraft, which sends the message to the player's client, this stub keeps it in a
     * list and prints it.
     */
    public void method_7353(class_2561 message, boolean actionBar) {
        received.add(message);
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + class_5250.describe(message));
    }

    public List<class_2561> getReceivedMessages() {
        return received;
    }
}
