// Stand-in for Cobblemon's PC screen (host): its options button texture; init adds nothing.
package com.cobblemon.mod.common.client.gui.pc;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

public class PCGUI extends class_437 {
    private static final class_2960 buttonOptionsResource = class_2960.method_60655("cobblemon", "textures/gui/pc/pc_icon_options.png");

    public PCGUI() {
        super(class_2561.method_43471("cobblemon.ui.pc.title"));
    }

    @Override
    protected void method_25426() {
    }
}
