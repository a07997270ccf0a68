// Stand-in for Cobblemon's PC filter widget (host): its icon texture; drawing does nothing.
package com.cobblemon.mod.common.client.gui.pc;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class FilterWidget {
    private static final class_2960 iconFilterResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_filter.png");

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
