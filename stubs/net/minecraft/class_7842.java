// Stand-in for Minecraft's TextWidget (host): a line of text shown on a screen.
package net.minecraft;

public class class_7842 extends class_339 {
    /**
     * The text renderer argument is ignored.
     */
    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {
        super(x, y, width, height, message);
    }
}
