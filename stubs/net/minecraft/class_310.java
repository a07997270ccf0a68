// Stand-in for Minecraft's MinecraftClient (host): the game folder, the local player and one screen slot.
package net.minecraft;

import java.io.File;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    private final class_1041 window = new class_1041();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            // The screen gets a fixed 400 by 240 size and the old screen no removed() call, unlike
            // Minecraft, which uses the scaled window size.
            screen.method_25423(this, 400, 240);
        }
    }

    /** One client tick: fires the client tick events. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
