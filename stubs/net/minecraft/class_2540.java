// Stand-in for Minecraft's PacketByteBuf (host): values are read back in the order they were written.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

public class class_2540 {
    private final Deque<Object> values = new ArrayDeque<>();

    public class_2540 method_10814(String value) {
        values.add(value);
        return this;
    }

    public String method_19772() {
        return (String) values.poll();
    }

    public class_2540 writeInt(int value) {
        values.add(value);
        return this;
    }

    public int readInt() {
        // Reading past the end unboxes null and throws NullPointerException here, and a value of
        // another type throws ClassCastException, while Minecraft's buffer reads raw bytes and
        // throws IndexOutOfBoundsException at the end.
        return (Integer) values.poll();
    }

    public class_2540 writeLong(long value) {
        values.add(value);
        return this;
    }

    public long readLong() {
        return (Long) values.poll();
    }

    public class_2540 writeBoolean(boolean value) {
        values.add(value);
        return this;
    }

    public boolean readBoolean() {
        return (Boolean) values.poll();
    }

    public class_2540 method_10797(UUID value) {
        values.add(value);
        return this;
    }

    public UUID method_10790() {
        return (UUID) values.poll();
    }
}
