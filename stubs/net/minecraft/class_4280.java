// Stand-in for Minecraft's AlwaysSelectedEntryListWidget (host).
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    protected class_4280(int width, int height, int y, int itemHeight) {
        super(width, height, y, itemHeight);
    }

    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
    }
}
