/*
 * A fallback settings screen that shows a centred title, a centred message and a back button, all
 * of which return to the parent screen.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;

/**
 * Shown instead of the settings screens when Cloth Config is not installed: the reason and a way
 * back to the parent screen.
 */
public final class ClothConfigUnavailableScreen extends class_437 {
    private final class_437 parent;

    public ClothConfigUnavailableScreen(class_437 parent) {
        super(class_2561.method_43471("config.cobblemon_qol_suite.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The message spans the full width with a height of 20, placed 20 above the vertical
        // centre.
        this.method_37063(new class_7842(0, this.field_22790 / 2 - 20, this.field_22789, 20,
                class_2561.method_43471("text.cobblemon_qol_suite.config.unavailable.command"), this.field_22793));
        // A button 90 wide, centred horizontally and 28 from the bottom, which closes this screen
        // through method_25419.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("text.cobblemon_qol_suite.config.action.back"), button -> method_25419())
                .method_46434((this.field_22789 - 90) / 2, this.field_22790 - 28, 90, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        // The title is drawn after super so it appears on top of the rest, 66 above the centre.
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 66, 0xFFFFFF);
    }

    @Override
    public void method_25419() {
        // Closing shows the parent again instead of leaving no screen.
        this.field_22787.method_1507(this.parent);
    }
}
