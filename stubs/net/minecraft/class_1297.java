// Stand-in for Minecraft's Entity (host): an id, a UUID, a position, an age, command tags and a level.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public int field_6012;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private class_243 pos = new class_243(0, 64, 0);
    private final Set<String> commandTags = new HashSet<>();
    private class_5529 removalReason;
    private final class_5819 random = class_5819.method_43047();

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public double method_5707(class_243 other) {
        return pos.method_1025(other);
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public boolean method_5805() {
        return removalReason == null;
    }

    public class_5529 method_35049() {
        return removalReason;
    }

    public void method_5650(class_5529 reason) {
        if (removalReason == null) {
            removalReason = reason;
            if (world != null) {
                world.removeEntity(this);
            }
        }
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public class_5819 method_59922() {
        return random;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public void method_43496(class_2561 message) {
    }

    public boolean method_16914() {
        return false;
    }

    public boolean method_5807() {
        return false;
    }

    public boolean method_5733() {
        return method_5807();
    }

    /**
     * The name is the Java class's simple name here, while Minecraft's Entity gives its custom
     * name or else its type's translated name.
     */
    public class_2561 method_5476() {
        return class_2561.method_43470(getClass().getSimpleName());
    }

    public boolean method_18276() {
        return false;
    }

    /**
     * Only three removal reasons exist here; Minecraft's RemovalReason has more, such as unloading
     * and changing dimension.
     */
    public enum class_5529 {
        field_26998,
        field_26999,
        field_27002
    }
}
