// Stand-in for Minecraft's PersistentState (host): data kept with the world, written when dirty.
package net.minecraft;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() {
        method_78(true);
    }

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean method_79() {
        return dirty;
    }

    /** How a state is created new and read back from its saved compound. */
    public record class_8645<T extends class_18>(Supplier<T> constructor, Function<class_2487, T> reader) {
    }
}
