/*
 * Shows a chooser with Client Settings and Server Settings buttons and a back button over a
 * translucent centred panel. Each scope button goes through ClothConfigCompat.createSettingsScreen
 * and passes this screen as the parent. If that returns null, this screen stays open and a message
 * is sent to field_1724 instead. method_25420 paints the panel, method_25394 draws the title and
 * hint lines, and method_25419 returns to the screen given to the constructor.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class CobblemonQoLConfigHomeScreen extends class_437 {
    /**
     * Shared width for both scope buttons; with field_22789 at 480, buttonX is (480 - 220) / 2 =
     * 130.
     */
    private static final int BUTTON_WIDTH = 220;

    private final class_437 parent;

    public CobblemonQoLConfigHomeScreen(class_437 parent) {
        super(class_2561.method_43471("config.cobblemon_qol_suite.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int buttonX = (this.field_22789 - BUTTON_WIDTH) / 2;
        int centerY = this.field_22790 / 2;

        // The two scope buttons sit 26 pixels apart, at centerY - 8 and centerY + 18, inside the
        // panel drawn in method_25420.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Client Settings"), button -> openSettings(ConfigScope.CLIENT))
                .method_46434(buttonX, centerY - 8, BUTTON_WIDTH, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Server Settings"), button -> openSettings(ConfigScope.SERVER))
                .method_46434(buttonX, centerY + 18, BUTTON_WIDTH, 20)
                .method_46431());

        // The back button is anchored 28 pixels above the bottom edge rather than to centerY, so
        // it falls below the panel whenever field_22790 exceeds 232, because h - 28 > h / 2 + 88
        // there.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("text.cobblemon_qol_suite.config.action.back"), button -> method_25419())
                .method_46434((this.field_22789 - 90) / 2, this.field_22790 - 28, 90, 20)
                .method_46431());
    }

    private void openSettings(ConfigScope scope) {
        class_437 configScreen = ClothConfigCompat.createSettingsScreen(this, scope);
        if (configScreen != null) {
            this.field_22787.method_1507(configScreen);
            return;
        }

        // When field_22789's screen cannot be built and field_1724 is null, nothing at all happens
        // on the click.
        if (this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_43496(
                    class_2561.method_43471("text.cobblemon_qol_suite.config.unavailable.command")
            );
        }
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25420(guiGraphics, mouseX, mouseY, partialTick);

        // Width caps at 420 but leaves 16 pixels each side on narrow windows: field_22789 400
        // gives min(420, 368) = 368 and a left edge of 16.
        int panelWidth = Math.min(420, this.field_22789 - 32);
        int panelLeft = (this.field_22789 - panelWidth) / 2;
        // The panel spans from centerY - 84 to centerY + 88, which covers the title at -66 and the
        // last hint line at +74.
        guiGraphics.method_25294(panelLeft, this.field_22790 / 2 - 84, panelLeft + panelWidth, this.field_22790 / 2 + 88, 0x99000000);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background with the panel above, then the widgets; the text
        // comes last, so the panel stays behind both.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 66, 0xFFFFFF);
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43470("Choose which settings you want to edit."),
                this.field_22789 / 2,
                this.field_22790 / 2 - 43,
                0xFFFFFF
        );
        // The three hint lines are 13 pixels apart and begin 30 pixels below the top of the Server
        // Settings button.
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43470("Client settings affect your interface and visuals."),
                this.field_22789 / 2,
                this.field_22790 / 2 + 48,
                0xE0E0E0
        );
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43470("Server settings control gameplay rules."),
                this.field_22789 / 2,
                this.field_22790 / 2 + 61,
                0xE0E0E0
        );
        guiGraphics.method_27534(
                this.field_22793,
                class_2561.method_43470("Remote server settings live on the server host."),
                this.field_22789 / 2,
                this.field_22790 / 2 + 74,
                0xE0E0E0
        );
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
