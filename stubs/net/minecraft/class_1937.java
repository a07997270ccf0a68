// Stand-in for Minecraft's World / Level (host): a time, a registry key and the entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    protected final List<class_1297> entities = new ArrayList<>();
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final boolean client;
    private long time;
    private long timeOfDay;
    private final class_2960 biome = class_2960.method_60655("minecraft", "plains");

    public class_1937(MinecraftServer server, class_5321<class_1937> key, boolean client) {
        this.server = server;
        this.key = key;
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public long method_8510() {
        return time;
    }

    /** The time of day, whose day count moves on with every 24,000 ticks; the example can set it. */
    public long method_8532() {
        return timeOfDay;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** One tick of the level: time passes and every entity ages a tick. */
    public void tickTime() {
        time++;
        timeOfDay++;
        for (class_1297 entity : entities) {
            entity.field_6012++;
        }
    }

    /** One biome, plains, for the whole level. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        class_5321<class_1959> key = class_5321.of(biome);
        return () -> java.util.Optional.of(key);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // The test is the entity's position point lying in the box, while Minecraft checks
            // whether the entity's bounding box overlaps the box.
            if (type.isInstance(entity) && box.contains(entity.method_19538()) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Adds an entity to this level (the host's spawn). */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        // This always gives true and accepts the same entity twice, while Minecraft's level can
        // refuse an entity, such as one whose UUID is already present, and return false.
        return true;
    }

    /** Called by the entity when it is removed. */
    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }
}
