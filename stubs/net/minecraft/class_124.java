// Stand-in for Minecraft's Formatting / ChatFormatting (host).
package net.minecraft;

public enum class_124 {
    field_1054(0xFFFF55),
    field_1063(0x555555),
    field_1065(0xFFAA00),
    field_1067(null),
    field_1068(0xFFFFFF),
    field_1075(0x55FFFF),
    field_1080(0xAAAAAA),
    field_1061(0xFF5555),
    field_1074(0x000000),
    field_1058(0x0000AA),
    field_1077(0x00AA00),
    field_1062(0x00AAAA),
    field_1079(0xAA0000),
    field_1064(0xAA00AA),
    field_1078(0x5555FF),
    field_1060(0x55FF55),
    field_1076(0xFF55FF);

    private final Integer color;

    class_124(Integer color) {
        this.color = color;
    }

    public Integer method_532() {
        return color;
    }

    /** byName: the lowercase vanilla names of the sixteen colours; null for others. */
    public static class_124 method_533(String name) {
        // Names must match exactly in lowercase, and styles such as bold are never found, unlike
        // Minecraft, whose lookup ignores case and covers every formatting code.
        return name == null ? null : switch (name) {
            case "black" -> field_1074;
            case "dark_blue" -> field_1058;
            case "dark_green" -> field_1077;
            case "dark_aqua" -> field_1062;
            case "dark_red" -> field_1079;
            case "dark_purple" -> field_1064;
            case "gold" -> field_1065;
            case "gray" -> field_1080;
            case "dark_gray" -> field_1063;
            case "blue" -> field_1078;
            case "green" -> field_1060;
            case "aqua" -> field_1075;
            case "red" -> field_1061;
            case "light_purple" -> field_1076;
            case "yellow" -> field_1054;
            case "white" -> field_1068;
            default -> null;
        };
    }
}
