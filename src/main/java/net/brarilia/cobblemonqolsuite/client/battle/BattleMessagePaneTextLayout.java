/*
 * Stores every battle message unwrapped, per message queue, and rebuilds a pane's lines from them
 * whenever the pane width or the message count changes. The expected order is: record after each
 * packet and attach to link a pane to its queue; then, in each frame, beginHoverFrame, then
 * captureLineHover for each drawn line, then renderLatestButton and renderHoveredTooltip. Click
 * handlers use the hover and button positions saved in the most recent frame.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleMessageQueue;
import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Keeps each battle's messages unwrapped, so the pane can re-wrap them to its width, and tracks the
 * hovered line of each frame for tooltips and the "latest" button.
 */
public final class BattleMessagePaneTextLayout {
    /**
     * Assumed height of one pane line, used only for the divider hit test.
     */
    private static final int ROW_HEIGHT = 10;
    private static final int LATEST_BUTTON_HEIGHT = 11;
    private static final class_2561 LATEST_LABEL =
        class_2561.method_43471("text.cobblemon_qol_suite.battle.latest");

    /**
     * Weakly keyed, because a queue lives only as long as its battle and a pane only as long as its
     * screen or overlay.
     */
    private static final Map<ClientBattleMessageQueue, List<class_2561>> KEPT_MESSAGES = new WeakHashMap<>();
    /**
     * Per-pane state, weakly keyed like the kept messages.
     */
    private static final Map<BattleMessagePane, PaneState> PANES = new WeakHashMap<>();

    private BattleMessagePaneTextLayout() {
    }

    /**
     * Without an attach, beginHoverFrame has no queue for the pane and never rebuilds its lines.
     */
    public static void attach(ClientBattleMessageQueue queue, BattleMessagePane pane) {
        if (queue == null || pane == null) {
            return;
        }
        state(pane).queue = queue;
    }

    /**
     * Rebuilds the pane's lines from the kept messages when its line width or the number of kept
     * messages changed since the last build. A pane scrolled to the bottom stays there.
     */
    public static void reflowIfNeeded(BattleMessagePane pane, ClientBattleMessageQueue queue) {
        List<class_2561> messages = KEPT_MESSAGES.get(queue);
        class_310 minecraft = class_310.method_1551();
        if (pane == null || messages == null || minecraft == null || minecraft.field_1772 == null) {
            return;
        }
        PaneState state = state(pane);
        int width = BattleMessagePaneLayout.messageLineWidth();
        // Runs every frame, so this check keeps idle frames cheap. Messages are only ever
        // appended, so a change in size shows that new ones arrived.
        if (width == state.wrapWidth && messages.size() == state.builtMessages) {
            return;
        }
        // Measured before the lines are cleared, because clearing changes the maximum scroll.
        boolean atBottom = pane.method_25341() >= pane.method_25331();
        List<BattleMessagePane.BattleMessageLine> lines = pane.method_25396();
        // The pane's own line list is refilled from all kept messages, so a width change re-wraps
        // the whole history.
        lines.clear();
        state.dividers.clear();
        for (class_2561 message : messages) {
            // Every wrapped piece of a turn message becomes a divider. The identity set matches
            // only these exact line objects, not equal-looking lines from other messages.
            boolean divider = BattleHudState.isTurnMessage(message);
            for (class_5481 line : minecraft.field_1772.method_1728(message, width)) {
                if (divider) {
                    state.dividers.add(line);
                }
                lines.add(new BattleMessagePane.BattleMessageLine(pane, line));
            }
        }
        state.wrapWidth = width;
        state.builtMessages = messages.size();
        // For example, new messages raise the maximum scroll, and a pane that was at the bottom is
        // moved to the new maximum so the latest line stays in view.
        if (atBottom) {
            pane.method_25307(pane.method_25331());
        }
    }

    /**
     * Called after Cobblemon has handled the packet; the messages are kept as sent, before
     * wrapping.
     */
    public static void record(ClientBattleMessageQueue queue, ClientBattle battle, List<class_2561> packetMessages) {
        if (queue == null || packetMessages == null) {
            return;
        }
        // Appended in arrival order, one list per queue; this class never removes messages from
        // it.
        KEPT_MESSAGES.computeIfAbsent(queue, ignored -> new ArrayList<>()).addAll(packetMessages);
    }

    /**
     * Clears the hover captured in the last frame and re-wraps the lines if the pane was resized or
     * new messages arrived.
     */
    public static void beginHoverFrame(BattleMessagePane pane) {
        // Must run before the lines are drawn. Otherwise a line hovered in the previous frame
        // would survive when the cursor leaves the pane.
        PaneState state = state(pane);
        state.hoveredLine = null;
        state.hoveredStyle = null;
        if (state.queue != null) {
            reflowIfNeeded(pane, state.queue);
        }
    }

    public static void captureLineHover(BattleMessagePane pane, class_332 graphics, class_5481 line, int rowLeft, int rowTop,
        int rowWidth, int mouseX, int mouseY, boolean isHovered) {
        class_310 minecraft = class_310.method_1551();
        if (!isHovered || line == null || minecraft == null || minecraft.field_1772 == null) {
            return;
        }
        PaneState state = state(pane);
        state.hoveredLine = line;
        state.hoveredLeft = rowLeft;
        state.hoveredTop = rowTop;
        state.hoveredWidth = rowWidth;
        // The style at the cursor's horizontal offset within the row; renderHoveredTooltip uses it
        // later.
        state.hoveredStyle = minecraft.field_1772.method_27527().method_30876(line, mouseX - rowLeft);
    }

    /**
     * Shown while the pane is scrolled up from its newest line, in the pane's bottom-right corner.
     */
    public static void renderLatestButton(BattleMessagePane pane, class_332 graphics) {
        PaneState state = state(pane);
        class_310 minecraft = class_310.method_1551();
        // Recomputed every frame, so clickLatest always tests the position drawn last.
        state.latestVisible = pane.method_25341() < pane.method_25331() && minecraft != null && minecraft.field_1772 != null;
        if (!state.latestVisible) {
            return;
        }
        class_327 font = minecraft.field_1772;
        // The label width plus 6, placed 2 pixels in from the right and bottom edges. For a pane
        // at y 100 that is 80 high, the button's y is 100+80-11-2 = 167.
        state.latestWidth = font.method_27525(LATEST_LABEL) + 6;
        state.latestX = pane.method_46426() + pane.method_25368() - state.latestWidth - 2;
        state.latestY = pane.method_46427() + pane.method_25364() - LATEST_BUTTON_HEIGHT - 2;
        graphics.method_25294(state.latestX, state.latestY, state.latestX + state.latestWidth,
            state.latestY + LATEST_BUTTON_HEIGHT, 0xC0202020);
        graphics.method_27534(font, LATEST_LABEL, state.latestX + state.latestWidth / 2, state.latestY + 2, 0xFFFFFF);
    }

    /**
     * Draws the hover text of the style under the cursor, as captured by this frame's lines.
     */
    public static void renderHoveredTooltip(BattleMessagePane pane, class_332 graphics, int mouseX, int mouseY) {
        // Uses get rather than state, so tooltips and clicks never create state for a pane that
        // has not been drawn.
        PaneState state = PANES.get(pane);
        class_2568 hover = state == null || state.hoveredStyle == null ? null : state.hoveredStyle.method_10969();
        // Returns null when the hover event has no value for this action, and then nothing is
        // drawn.
        class_2561 text = hover == null ? null : hover.method_10891(class_2568.class_5247.field_24342);
        if (text != null) {
            graphics.method_51438(class_310.method_1551().field_1772, text, mouseX, mouseY);
        }
    }

    /**
     * Uses the row hovered in the last frame, which is the row under a click between frames.
     */
    public static boolean isTurnDividerAt(BattleMessagePane pane, double mouseX, double mouseY) {
        PaneState state = PANES.get(pane);
        // The hit box is the hovered row's left edge and width, and ROW_HEIGHT below its top.
        return state != null
            && state.hoveredLine != null
            && state.dividers.contains(state.hoveredLine)
            && mouseX >= state.hoveredLeft && mouseX < state.hoveredLeft + state.hoveredWidth
            && mouseY >= state.hoveredTop && mouseY < state.hoveredTop + ROW_HEIGHT;
    }

    /**
     * A left click on the visible "latest" button scrolls to the newest line and is consumed.
     */
    public static boolean clickLatest(BattleMessagePane pane, double mouseX, double mouseY, int button) {
        PaneState state = PANES.get(pane);
        // Only button 0, the left button, is accepted.
        if (state == null || !state.latestVisible || button != 0
            || mouseX < state.latestX || mouseX >= state.latestX + state.latestWidth
            || mouseY < state.latestY || mouseY >= state.latestY + LATEST_BUTTON_HEIGHT) {
            return false;
        }
        pane.method_25307(pane.method_25331());
        // Hidden at once, so a second click before the next frame is not consumed.
        state.latestVisible = false;
        return true;
    }

    private static PaneState state(BattleMessagePane pane) {
        return PANES.computeIfAbsent(pane, ignored -> new PaneState());
    }

    /**
     * wrapWidth and builtMessages start at -1, so the first reflow always rebuilds.
     */
    private static final class PaneState {
        private ClientBattleMessageQueue queue;
        private int wrapWidth = -1;
        private int builtMessages = -1;
        private final Set<class_5481> dividers = Collections.newSetFromMap(new IdentityHashMap<>());
        private class_5481 hoveredLine;
        private class_2583 hoveredStyle;
        private int hoveredLeft;
        private int hoveredTop;
        private int hoveredWidth;
        private boolean latestVisible;
        private int latestX;
        private int latestY;
        private int latestWidth;
    }
}
