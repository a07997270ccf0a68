// Stand-in for Minecraft's EntryListWidget (host): entries, a selection and a scroll amount.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final int field_22741;
    private final List<E> children = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    protected class_350(int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22741 = itemHeight;
    }

    public List<E> method_25396() {
        return children;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public int method_25322() {
        return 220;
    }

    protected int method_25329() {
        return method_46426() + method_25368();
    }

    public double method_25341() {
        return scrollAmount;
    }

    public void method_25307(double amount) {
        scrollAmount = Math.max(0, Math.min(method_25331(), amount));
    }

    public int method_25331() {
        return Math.max(0, children.size() * field_22741 + 4 - method_25364());
    }

    /**
     * Clicks are never handled here, while Minecraft's list selects the entry under the mouse or
     * starts dragging the scrollbar.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float tickDelta);

        public boolean method_25402(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}
