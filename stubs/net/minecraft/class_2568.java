// Stand-in for Minecraft's HoverEvent (host).
package net.minecraft;

public class class_2568 {
    private final class_5247<?> action;
    private final Object value;

    public <T> class_2568(class_5247<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public <T> T method_10891(class_5247<T> action) {
        return this.action == action ? action.type.cast(value) : null;
    }

    public static final class class_5247<T> {
        /**
         * Only show-text exists here; Minecraft also shows items and entities.
         */
        public static final class_5247<class_2561> field_24342 = new class_5247<>(class_2561.class);

        private final Class<T> type;

        private class_5247(Class<T> type) {
            this.type = type;
        }
    }
}
