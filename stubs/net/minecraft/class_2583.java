// Stand-in for Minecraft's Style (host): an immutable set of colour, bold, underline, click and hover events.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean underline;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;
    private final String insertion;

    private class_2583(Integer color, Boolean bold, Boolean underline, class_2558 clickEvent, class_2568 hoverEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.underline = underline;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    public class_2583 method_10977(class_124 formatting) {
        // Any formatting without a colour value sets bold in this stub, while Minecraft sets the
        // matching flag (italic, underline and so on) and gives the empty style for reset.
        if (formatting.method_532() == null) {
            return new class_2583(color, true, underline, clickEvent, hoverEvent, insertion);
        }
        return new class_2583(formatting.method_532(), bold, underline, clickEvent, hoverEvent, insertion);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, underline, clickEvent, hoverEvent, insertion);
    }

    public class_2583 method_30938(Boolean underline) {
        return new class_2583(color, bold, underline, clickEvent, hoverEvent, insertion);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, underline, clickEvent, hoverEvent, insertion);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, underline, clickEvent, hoverEvent, insertion);
    }

    public class_2583 method_10975(String insertion) {
        return new class_2583(color, bold, underline, clickEvent, hoverEvent, insertion);
    }

    class_2583 fillWith(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                underline != null ? underline : parent.underline, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent, insertion != null ? insertion : parent.insertion);
    }

    public Integer getColor() {
        return color;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    public class_2568 method_10969() {
        return hoverEvent;
    }
}
