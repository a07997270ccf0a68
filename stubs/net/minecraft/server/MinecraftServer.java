// Stand-in for Minecraft's MinecraftServer (host): an overworld, a player list, a tick counter, the command
// manager, and the lifecycle events fired at start, on each tick and at stop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final class_2170 commandManager = new class_2170();
    private int ticks;
    private long tickDelayMillis;

    public MinecraftServer(Path worldDirectory) {
        class_5321<class_1937> key = class_5321.of(class_2960.method_60655("minecraft", "overworld"));
        this.overworld = new class_3218(this, key, worldDirectory.resolve("data"));
    }

    /** Fires server starting, registers the commands, then fires server started. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157(), class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_3222 addPlayer(String name, int permissionLevel) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        class_3222 player = new class_3222(this, profile, permissionLevel);
        userCache.method_14508(profile);
        overworld.method_8649(player);
        playerManager.method_14571().add(player);
        // The packet sender given to join listeners drops every payload, unlike Fabric's, which
        // sends it to the player.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), (payload) -> { }, this);
        return player;
    }

    /** One server tick; a tick delay set by the example makes the server slow. */
    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ticks++;
        overworld.tickTime();
        if (tickDelayMillis > 0) {
            try {
                Thread.sleep(tickDelayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void setTickDelayMillis(long tickDelayMillis) {
        this.tickDelayMillis = tickDelayMillis;
    }

    /** Fires server stopping, saves the persistent states, then fires server stopped. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        overworld.method_17983().method_125();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /**
     * Only the overworld, while Minecraft's server also has the nether and the end.
     */
    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public boolean method_3816() {
        return false;
    }

    public int method_3780() {
        return ticks;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    public class_2170 method_3734() {
        return commandManager;
    }
}
