/*
 * Exercises the battle message pane's movable and resizable layout, and its text layout, by
 * calling the same static helpers that the pane, window and GUI mixin handlers call. Before each
 * test, a client is created over a shared temporary game directory, along with a fresh battle and
 * pane. The text layout is attached to the battle's message list, and the stored geometry for a
 * 480 by 270 screen is applied. Drags always go beginInteraction, drag, finishInteraction. The
 * tests then check position, saved margin, rewrapped lines, hover tooltips, turn dividers and the
 * latest button.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;
import net.brarilia.cobblemonqolsuite.mixin.BattleGUIMessagePaneMixin;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Calls the layout and text layout as the pane, window and GUI mixin handlers do. */
class BattleMessagePaneTest {
    /**
     * The field is static, so every test in the class shares one directory, and config saved by
     * one test is still there for later ones.
     */
    @TempDir
    static Path gameDir;

    private BattleMessagePaneLayout.Geometry geometry;
    private BattleMessagePane pane;
    private ClientBattle battle;

    @BeforeEach
    void openPane() {
        // The client is created first because later steps read the font through
        // class_310.method_1551().
        new class_310(gameDir.toFile());
        battle = new ClientBattle(new ClientBattleSide(), new ClientBattleSide());
        pane = new BattleMessagePane(battle.getMessages());
        // attach ties the message list to this pane, so later record calls on that list change the
        // pane's rows.
        BattleMessagePaneTextLayout.attach(battle.getMessages(), pane);
        applyStoredLayout();
    }

    /** What the correctSize hook does. */
    private void applyStoredLayout() {
        // The geometry is resolved for a 480 by 270 screen. The pane gets the inner width and
        // content height as its size and sits 6 pixels below the geometry's y.
        geometry = BattleMessagePaneLayout.resolve(480, 270, 0);
        pane.method_55444(geometry.innerWidth(), geometry.contentHeight(), geometry.x(), geometry.y() + 6);
    }

    private void dragFrom(int fromX, int fromY, int toX, int toY) {
        // Each step must report that it took the input, so a start point that misses the pane's
        // handles fails here instead of quietly moving nothing.
        assertTrue(BattleMessagePaneLayout.beginInteraction(pane, fromX, fromY, 0));
        assertTrue(BattleMessagePaneLayout.drag(pane, 0, toX, toY));
        BattleMessagePaneLayout.finishInteraction();
    }

    @Test
    void draggingTheTopStripMovesThePaneAndSavesIt() throws Exception {
        // Pressing 2 pixels below the top edge and moving 20 left and 20 up shifts the pane by -20
        // on both axes, and y keeps its 6-pixel offset.
        dragFrom(geometry.x() + 60, geometry.y() + 2, geometry.x() + 40, geometry.y() - 18);

        assertEquals(geometry.x() - 20, pane.method_46426());
        assertEquals(geometry.y() - 20 + 6, pane.method_46427());
        Path configDir = CobblemonQoLConfig.loadedConfigDirectory();
        // The saved file is looked up under the loaded config directory when there is one.
        // Otherwise it is looked up under the game directory's default config folder.
        String saved = Files.readString(CobblemonQoLConfigFiles.battleMessagePane(
            configDir != null ? configDir : gameDir.resolve("config/cobblemon_qol_suite")));
        // The saved position is a right margin: screen width 480, minus the pane's new x, minus
        // the geometry width.
        assertTrue(saved.contains("\"rightMargin\": " + (480 - pane.method_46426() - geometry.width())), saved);
    }

    @Test
    void theGuiHandlersLeaveThePaneAloneWhileTheInterfaceIsOff() throws Exception {
        // An anonymous subclass gives an instance of the mixin class. Its private field and
        // handler methods are reached through reflection, because mixins are not applied here.
        BattleGUIMessagePaneMixin gui = new BattleGUIMessagePaneMixin() { };
        Field messagePane = BattleGUIMessagePaneMixin.class.getDeclaredField("messagePane");
        messagePane.setAccessible(true);
        messagePane.set(gui, pane);
        Method press = BattleGUIMessagePaneMixin.class.getDeclaredMethod("cobblemonQolSuite$beginBattleMessagePaneInteraction",
            double.class, double.class, int.class, CallbackInfoReturnable.class);
        Method drag = BattleGUIMessagePaneMixin.class.getDeclaredMethod("cobblemonQolSuite$dragBattleMessagePane",
            double.class, double.class, int.class, double.class, double.class, CallbackInfoReturnable.class);
        press.setAccessible(true);
        drag.setAccessible(true);
        int x = pane.method_46426();

        // With the battle interface off, the drag is not cancelled and the pane stays at x. With
        // it on, the handler cancels the drag and the pane moves 20 left. finishInteraction
        // between rounds keeps the first press from carrying over, and the loop leaves the
        // interface enabled for later tests.
        for (boolean enabled : new boolean[] {false, true}) {
            CobblemonQoLConfig.battleInterface.enabled = enabled;
            CallbackInfoReturnable<Boolean> dragged = new CallbackInfoReturnable<>("mouseDragged", true);
            press.invoke(gui, (double) geometry.x() + 60, (double) geometry.y() + 2, 0, new CallbackInfoReturnable<Boolean>("mouseClicked", true));
            drag.invoke(gui, (double) geometry.x() + 40, (double) geometry.y() + 2, 0, -20D, 0D, dragged);
            BattleMessagePaneLayout.finishInteraction();
            assertEquals(enabled, dragged.isCancelled());
            assertEquals(enabled ? x - 20 : x, pane.method_46426());
        }
    }

    @Test
    void theMovedExpandToggleIsLeftToThePaneAfterAResize() {
        // Dragging from just inside the bottom-right corner to beyond it resizes the pane, and the
        // assert expects the inner width plus 10. applyStoredLayout then reapplies the layout from
        // the saved geometry.
        dragFrom(geometry.x() + geometry.width() - 2, geometry.y() + geometry.height() - 2,
            geometry.x() + geometry.width() + 10, geometry.y() + geometry.height() + 8);
        assertEquals(geometry.innerWidth() + 10, pane.method_25368());
        applyStoredLayout();

        // BattleMessagePaneWindowMixin puts the toggle at x + width + 7 and the pane height below the frame top.
        int toggleX = pane.method_46426() + pane.method_25368() + 9;
        int toggleY = geometry.y() + pane.method_25364() + 2;
        // At 9 past the pane's right edge the point lies on the moved toggle, so the layout
        // declines it and leaves the click to the pane. Three pixels further right, the layout
        // takes the press again.
        assertFalse(BattleMessagePaneLayout.beginInteraction(pane, toggleX, toggleY, 0));
        assertTrue(BattleMessagePaneLayout.beginInteraction(pane, toggleX + 3, toggleY, 0));
        BattleMessagePaneLayout.finishInteraction();
    }

    @Test
    void keptMessagesAreRewrappedToTheNewWidth() {
        // A long message is recorded while the pane is wide. The line count is read after
        // beginHoverFrame, because that is when the pane's rows hold the wrapped lines.
        BattleMessagePaneTextLayout.record(battle.getMessages(), battle, List.of(class_2561.method_43470(
            "Bidoof used Tackle! It was super effective, and the wild Pidgey lost a large part of its health.")));
        BattleMessagePaneTextLayout.beginHoverFrame(pane);
        int wideLines = pane.method_25396().size();

        // Dragging the bottom-left corner 48 pixels right narrows the pane, so the same text must
        // wrap into more lines.
        dragFrom(geometry.x() + 2, geometry.y() + geometry.height() - 2, geometry.x() + 50, geometry.y() + geometry.height() - 2);
        BattleMessagePaneTextLayout.beginHoverFrame(pane);

        int lineWidth = BattleMessagePaneLayout.messageLineWidth();
        // The usable line width is the pane width plus 16 minus 23. Every wrapped line must fit
        // within it when measured by the client's font.
        assertEquals(pane.method_25368() + 16 - 23, lineWidth);
        assertTrue(pane.method_25396().size() > wideLines);
        class_327 font = class_310.method_1551().field_1772;
        pane.method_25396().forEach(line -> assertTrue(font.method_30880(line.getLine()) <= lineWidth));
    }

    @Test
    void hoverTooltipTurnDividerAndLatestButton() {
        class_2561 hoverText = class_2561.method_43470("Tackle: 40 power");
        // Eight copies of a move message carry a hover event with hoverText. A turn message is
        // inserted first, so row 0 is the turn divider and row 1 is the first move line.
        List<class_2561> messages = new ArrayList<>(Collections.nCopies(8, class_2561.method_43470("Bidoof used Tackle!")
            .method_10862(class_2583.field_24360.method_10949(new class_2568(class_2568.class_5247.field_24342, hoverText)))));
        messages.add(0, class_2561.method_43469("cobblemon.battle.turn", 1));
        BattleMessagePaneTextLayout.record(battle.getMessages(), battle, messages);
        BattleMessagePaneTextLayout.beginHoverFrame(pane);
        class_5481 divider = pane.method_25396().get(0).getLine();
        class_5481 move = pane.method_25396().get(1).getLine();
        List<class_2561> tooltips = new ArrayList<>();
        class_332 graphics = new class_332() {
            @Override
            public void method_51438(class_327 font, class_2561 text, int x, int y) {
                tooltips.add(text);
            }
        };

        // The same point, 110, 52, is passed to the capture and to the render. The overridden
        // tooltip method must then receive exactly hoverText and nothing else.
        BattleMessagePaneTextLayout.captureLineHover(pane, graphics, move, 100, 50, 146, 110, 52, true);
        BattleMessagePaneTextLayout.renderHoveredTooltip(pane, graphics, 110, 52);
        assertEquals(List.of(hoverText), tooltips);
        BattleMessagePaneTextLayout.beginHoverFrame(pane);
        // A new hover frame starts before the divider line is captured at the point 110, 42, which
        // isTurnDividerAt must then recognize.
        BattleMessagePaneTextLayout.captureLineHover(pane, graphics, divider, 100, 40, 146, 110, 42, true);
        assertTrue(BattleMessagePaneTextLayout.isTurnDividerAt(pane, 110, 42));

        pane.method_25307(0);
        BattleMessagePaneTextLayout.renderLatestButton(pane, graphics);
        // The latest button is hit 10 pixels in from the pane's right edge and 5 pixels up from
        // its bottom.
        int buttonX = pane.method_46426() + pane.method_25368() - 10;
        int buttonY = pane.method_46427() + pane.method_25364() - 5;
        assertTrue(BattleMessagePaneTextLayout.clickLatest(pane, buttonX, buttonY, 0));
        assertEquals(pane.method_25331(), pane.method_25341());
    }
}
