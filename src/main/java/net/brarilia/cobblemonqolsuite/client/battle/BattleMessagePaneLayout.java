/*
 * Keeps the size and screen position of a resizable, draggable battle message pane in a JSON
 * settings file and turns them into on-screen geometry. Settings hold a width, a content height
 * and margins from the right and bottom edges, so the pane stays anchored to the lower-right
 * corner when the screen size changes. resolve clamps those settings into the current screen on
 * every call. A press through beginInteraction, or through handlePointerState polling the left
 * button, records an Interaction snapshot; drag rewrites the settings from the pointer and pushes
 * new bounds to the pane; finishInteraction clears the snapshot and saves if anything changed.
 * Settings load lazily on first use, migrating an older file and its absolute x and y into
 * margins.
 */
package net.brarilia.cobblemonqolsuite.client.battle;

import com.cobblemon.mod.common.client.gui.battle.widgets.BattleMessagePane;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfigFiles;

import org.lwjgl.glfw.GLFW;

public final class BattleMessagePaneLayout {
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .create();
    /**
     * These defaults fill a fresh Settings, and migrateLegacyPosition falls back to the margin
     * defaults when no usable legacy position exists.
     */
    private static final int DEFAULT_WIDTH = 169;
    private static final int DEFAULT_CONTENT_HEIGHT = 46;
    private static final int DEFAULT_RIGHT_MARGIN = 12;
    private static final int DEFAULT_BOTTOM_MARGIN = 30;
    /**
     * These are lower bounds on width and content height; resolve lowers them further when the
     * screen has less room than the bound plus its fixed allowances.
     */
    private static final int MIN_WIDTH = 96;
    private static final int MIN_CONTENT_HEIGHT = 24;
    /**
     * Side length in pixels of the square corner zones where a press starts a resize instead of a
     * move.
     */
    private static final int RESIZE_HANDLE_SIZE = 12;
    /**
     * Height of the move strip at the top of the frame; applyToPane places the pane itself this
     * many pixels below the frame's y.
     */
    public static final int MOVE_HANDLE_HEIGHT = 6;

    /**
     * Replaced as a whole on load and mutated in place by drag and migration.
     */
    private static Settings settings = new Settings();
    /**
     * Set before any file is read, so a missing or broken file is tried only once.
     */
    private static boolean loaded;
    /**
     * Marks drag changes that are not yet saved; it is cleared only by a successful save.
     */
    private static boolean dirty;
    private static Interaction interaction;
    /**
     * Last expandedExtra given to resolve, reused by beginInteraction, which is not passed one.
     */
    private static int currentExpandedExtra;
    /**
     * Button state from the previous poll, used to turn polled state into press and release edges.
     */
    private static boolean wasMouseDown;
    /**
     * Absolute position from an older file, or -1 when absent; only migrateLegacyPosition reads
     * it.
     */
    private static int legacyX = -1;
    private static int legacyY = -1;

    private BattleMessagePaneLayout() {
    }

    /**
     * Returns the frame for the given screen by clamping the stored settings into it; non-positive
     * sizes become 1 and a negative expandedExtra becomes 0. Example: screen 427x240,
     * expandedExtra 0, defaults: width 169, content height limit 240-8-9=223 so 46, outer height
     * 55, x 427-169-12=246, y 240-55-30=155, innerWidth 153.
     */
    public static Geometry resolve(int screenWidth, int screenHeight, int expandedExtra) {
        loadIfNeeded();
        screenWidth = Math.max(1, screenWidth);
        screenHeight = Math.max(1, screenHeight);
        expandedExtra = Math.max(0, expandedExtra);
        // Stored so that a later beginInteraction resolves with the same value as the last render.
        currentExpandedExtra = expandedExtra;
        // Runs before the clamps so that margins loadIfNeeded set to -1 are replaced with real
        // values first.
        migrateLegacyPosition(screenWidth, screenHeight, expandedExtra);

        int maximumWidth = Math.max(1, screenWidth - 8);
        int minimumWidth = Math.min(MIN_WIDTH, maximumWidth);
        int width = clamp(settings.width, minimumWidth, maximumWidth);

        // Leaves 8 pixels plus expandedExtra and the fixed 9 that outerHeight adds back; the
        // minimum shrinks to fit when this budget is under MIN_CONTENT_HEIGHT.
        int maximumHeight = Math.max(1, screenHeight - 8 - expandedExtra - 9);
        int minimumHeight = Math.min(MIN_CONTENT_HEIGHT, maximumHeight);
        int contentHeight = clamp(settings.contentHeight, minimumHeight, maximumHeight);
        int outerHeight = contentHeight + expandedExtra + 9;

        // Position is derived from the margins and clamped so the frame stays on screen; a margin
        // larger than the free space pins the frame to 0.
        int x = clamp(screenWidth - width - settings.rightMargin, 0, Math.max(0, screenWidth - width));
        int y = clamp(screenHeight - outerHeight - settings.bottomMargin, 0, Math.max(0, screenHeight - outerHeight));
        return new Geometry(x, y, width, outerHeight, Math.max(1, width - 16), contentHeight);
    }

    /**
     * Repeats resolve's width clamp against the current window width, so the caller needs no
     * screen size, then subtracts 23 with a floor of 1; the default 169 on a wide screen gives
     * 146.
     */
    public static int messageLineWidth() {
        loadIfNeeded();
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        int maximumWidth = Math.max(1, minecraft.method_22683().method_4486() - 8);
        int width = clamp(settings.width, Math.min(MIN_WIDTH, maximumWidth), maximumWidth);
        return Math.max(1, width - 23);
    }

    /**
     * Returns true only when a left-button press starts a move or a resize, so the caller can
     * withhold that press from the pane. Presses outside the frame, on the expand toggle or on the
     * scrollbar return false.
     */
    public static boolean beginInteraction(BattleMessagePane pane, double mouseX, double mouseY, int button) {
        if (pane == null || button != 0) {
            return false;
        }
        // Keeps at most one interaction at a time; a previous one is closed and saved if it is
        // dirty.
        finishInteraction();

        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();
        loadIfNeeded();
        // Relies on resolve having run with the pane's real expandedExtra; otherwise this stays 0.
        int expandedExtra = currentExpandedExtra;
        Geometry geometry = resolve(screenWidth, screenHeight, expandedExtra);

        if (mouseX < geometry.x() || mouseX >= geometry.x() + geometry.width()
            || mouseY < geometry.y() || mouseY >= geometry.y() + geometry.height()) {
            return false;
        }
        if (isNativeExpandToggle(pane, geometry, mouseX, mouseY, expandedExtra)
            || isScrollbar(pane, geometry, mouseX, mouseY)) {
            return false;
        }

        // The casts truncate toward zero, so fractional pointer positions fall into the lower
        // pixel.
        int relativeX = (int) mouseX - geometry.x();
        int relativeY = (int) mouseY - geometry.y();
        boolean left = relativeX < RESIZE_HANDLE_SIZE;
        boolean right = relativeX >= geometry.width() - RESIZE_HANDLE_SIZE;
        boolean top = relativeY < RESIZE_HANDLE_SIZE;
        boolean bottom = relativeY >= geometry.height() - RESIZE_HANDLE_SIZE;
        // A frame no wider than twice the handle size lets both flags hold, and the nearer half
        // wins. Example: width 20, relativeX 9 satisfies both tests, and 9 < 10 keeps left.
        if (left && right) {
            left = relativeX < geometry.width() / 2;
            right = !left;
        }
        if (top && bottom) {
            top = relativeY < geometry.height() / 2;
            bottom = !top;
        }

        // Outside the four corners, only presses within the top MOVE_HANDLE_HEIGHT rows start an
        // interaction, a move with all edge flags cleared; the rest fall through to the pane.
        boolean resizing = (left || right) && (top || bottom);
        if (!resizing && relativeY >= MOVE_HANDLE_HEIGHT) {
            return false;
        }
        // Snapshot of the starting frame and the press point; drag measures from these rather than
        // from its previous step, so rounding does not build up.
        interaction = new Interaction(button, mouseX, mouseY, geometry, resizing && left, resizing && right, resizing && top, resizing && bottom, expandedExtra);
        // Marks the button as held, so the next poll in handlePointerState does not start a second
        // interaction.
        wasMouseDown = true;
        return true;
    }

    /**
     * Rebuilds the frame from the snapshot and the current pointer, then writes it to settings and
     * to the pane. Returns false for another button, for no active interaction, or for a pointer
     * that rounds to the press point on both axes.
     */
    public static boolean drag(BattleMessagePane pane, int button, double mouseX, double mouseY) {
        if (pane == null || interaction == null || interaction.button != button) {
            return false;
        }
        if (round(mouseX - interaction.mouseX) == 0 && round(mouseY - interaction.mouseY) == 0) {
            return false;
        }
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        int screenWidth = minecraft.method_22683().method_4486();
        int screenHeight = minecraft.method_22683().method_4502();
        int minimumWidth = Math.min(MIN_WIDTH, Math.max(1, screenWidth - 8));
        int maximumWidth = Math.max(minimumWidth, screenWidth - 8);
        // These limits apply to the outer frame, so the minimum adds expandedExtra and 9 to
        // MIN_CONTENT_HEIGHT; both limits are capped by the screen.
        int minimumHeight = Math.min(MIN_CONTENT_HEIGHT + interaction.expandedExtra + 9, Math.max(1, screenHeight - 8));
        int maximumHeight = Math.max(minimumHeight, screenHeight - 8);

        int x = interaction.startX;
        int y = interaction.startY;
        int width = interaction.startWidth;
        int outerHeight = interaction.startHeight;
        // A corner moves one horizontal edge and one vertical edge while the opposite edges stay
        // at their starting positions.
        if (interaction.isResizing()) {
            if (interaction.left) {
                int fixedRight = interaction.startX + interaction.startWidth;
                // The left edge follows the pointer but stops minimumWidth short of the fixed
                // right edge. Example: start x 246, width 169, fixedRight 415; a pointer at 380 is
                // clamped to 319, giving width 96.
                x = clamp(round(mouseX), 0, Math.max(0, fixedRight - minimumWidth));
                width = fixedRight - x;
            } else if (interaction.right) {
                int fixedLeft = interaction.startX;
                // The right edge stays at least minimumWidth from the left edge and no further
                // than the screen width.
                int newRight = clamp(round(mouseX), fixedLeft + minimumWidth, Math.max(fixedLeft + minimumWidth, screenWidth));
                width = newRight - fixedLeft;
            }
            if (interaction.top) {
                int fixedBottom = interaction.startY + interaction.startHeight;
                y = clamp(round(mouseY), 0, Math.max(0, fixedBottom - minimumHeight));
                outerHeight = fixedBottom - y;
            } else if (interaction.bottom) {
                int fixedTop = interaction.startY;
                int newBottom = clamp(round(mouseY), fixedTop + minimumHeight, Math.max(fixedTop + minimumHeight, screenHeight));
                outerHeight = newBottom - fixedTop;
            }
            // The size is capped at the screen limits first, and then the position is pulled back
            // so the frame fits.
            width = clamp(width, minimumWidth, maximumWidth);
            outerHeight = clamp(outerHeight, minimumHeight, maximumHeight);
            x = clamp(x, 0, Math.max(0, screenWidth - width));
            y = clamp(y, 0, Math.max(0, screenHeight - outerHeight));
            settings.width = width;
            // The fixed overhead is subtracted again, and MIN_CONTENT_HEIGHT is stored even when a
            // small screen forced a shorter frame.
            settings.contentHeight = Math.max(MIN_CONTENT_HEIGHT, outerHeight - interaction.expandedExtra - 9);
        } else {
            // A move keeps the starting size and shifts by the rounded pointer offset, kept on
            // screen.
            x = clamp(interaction.startX + round(mouseX - interaction.mouseX), 0, Math.max(0, screenWidth - width));
            y = clamp(interaction.startY + round(mouseY - interaction.mouseY), 0, Math.max(0, screenHeight - outerHeight));
        }
        // Stored as margins so the next resolve keeps the same distances from the right and bottom
        // edges after a screen resize.
        settings.rightMargin = Math.max(0, screenWidth - x - width);
        settings.bottomMargin = Math.max(0, screenHeight - y - outerHeight);
        // The file is written later, by finishInteraction.
        dirty = true;
        applyToPane(pane, x, y, width, outerHeight, interaction.expandedExtra);
        return true;
    }

    /**
     * Reads the left button straight from the window instead of relying on mouse events, and
     * drives the same begin, drag and finish steps from the change since the last poll.
     */
    public static void handlePointerState(BattleMessagePane pane, int mouseX, int mouseY) {
        net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
        long window = minecraft.method_22683().method_4490();
        boolean mouseDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS;
        if (mouseDown && !wasMouseDown) {
            // Only a fresh press starts an interaction; a button that is already held when polling
            // begins is ignored.
            beginInteraction(pane, mouseX, mouseY, 0);
        }
        if (mouseDown && interaction != null) {
            drag(pane, 0, mouseX, mouseY);
        } else if (!mouseDown && interaction != null) {
            finishInteraction();
        }
        wasMouseDown = mouseDown;
    }

    /**
     * Clears the held-button state even when no interaction exists, and saves only when a drag
     * changed settings; a failed save leaves dirty set for the next finish.
     */
    public static void finishInteraction() {
        wasMouseDown = false;
        if (interaction == null) {
            return;
        }
        interaction = null;
        if (dirty) {
            save();
        }
    }

    /**
     * Passes method_55444 the width less 16, the content height plus expandedExtra, x, and y moved
     * down by MOVE_HANDLE_HEIGHT, so the move strip stays above the pane.
     */
    private static void applyToPane(BattleMessagePane pane, int x, int y, int width, int outerHeight, int expandedExtra) {
        int contentHeight = Math.max(1, outerHeight - expandedExtra - 9);
        pane.method_55444(Math.max(1, width - 16), contentHeight + expandedExtra, x, y + MOVE_HANDLE_HEIGHT);
    }

    private static boolean isNativeExpandToggle(BattleMessagePane pane, Geometry geometry, double mouseX, double mouseY, int expandedExtra) {
        // A 5x5 hotspot, exclusive on all sides, where BattleMessagePaneWindowMixin moves the
        // toggle: width + 7 right of the pane's x and its height below the frame top.
        int toggleY = geometry.y() + pane.method_25364();
        return mouseX > pane.method_46426() + pane.method_25368() + 7
            && mouseX < pane.method_46426() + pane.method_25368() + 7 + 5
            && mouseY > toggleY
            && mouseY < toggleY + 5;
    }

    /**
     * A 3-pixel column starting one pixel past the pane's method_46426 plus method_25368, running
     * from the frame's y plus MOVE_HANDLE_HEIGHT for method_25364 pixels; presses there stay with
     * the pane.
     */
    private static boolean isScrollbar(BattleMessagePane pane, Geometry geometry, double mouseX, double mouseY) {
        int scrollbarX = pane.method_46426() + pane.method_25368() + 1;
        int paneTop = geometry.y() + MOVE_HANDLE_HEIGHT;
        int paneBottom = paneTop + pane.method_25364();
        return mouseX >= scrollbarX && mouseX < scrollbarX + 3 && mouseY >= paneTop && mouseY < paneBottom;
    }

    /**
     * The legacy file is used when it exists and the current path is null, missing or older;
     * without a regular file the defaults remain.
     */
    private static void loadIfNeeded() {
        if (loaded) {
            return;
        }
        loaded = true;
        Path currentFile = settingsPath();
        Path legacyFile = legacySettingsPath();
        Path file = currentFile;
        if (legacyFile != null
            && Files.exists(legacyFile)
            && (currentFile == null || !Files.exists(currentFile) || isNewer(legacyFile, currentFile))) {
            file = legacyFile;
        }
        if (file == null || !Files.isRegularFile(file)) {
            return;
        }
        try {
            JsonElement parsed = JsonParser.parseString(Files.readString(file));
            if (!parsed.isJsonObject()) {
                return;
            }
            JsonObject json = parsed.getAsJsonObject();
            // Gson builds Settings through its no-argument constructor, so fields absent from the
            // JSON keep their defaults.
            Settings loadedSettings = GSON.fromJson(json, Settings.class);
            if (loadedSettings != null) {
                settings = loadedSettings;
            }
            // Only raised to 1 here; resolve applies the real minimums against the screen.
            settings.width = Math.max(1, settings.width);
            settings.contentHeight = Math.max(1, settings.contentHeight);
            // Older files stored absolute x and y, which are kept for migrateLegacyPosition.
            legacyX = json.has("x") ? json.get("x").getAsInt() : -1;
            legacyY = json.has("y") ? json.get("y").getAsInt() : -1;
            // A missing margin becomes -1, which tells migrateLegacyPosition to compute it.
            if (!json.has("rightMargin")) {
                settings.rightMargin = -1;
            }
            if (!json.has("bottomMargin")) {
                settings.bottomMargin = -1;
            }
            // Once a legacy file has been read, it is copied to the current path and deleted, so
            // later loads use the current file. A failed copy keeps the settings read and leaves
            // the legacy file for the next load.
            if (!file.equals(currentFile) && currentFile != null) {
                try {
                    Files.createDirectories(currentFile.getParent());
                    Files.copy(file, currentFile, StandardCopyOption.REPLACE_EXISTING);
                    Files.deleteIfExists(file);
                } catch (IOException ignored) {
                }
            }
        } catch (Exception ignored) {
            // Any read, parse or type error falls back to all defaults; loaded stays true, so the
            // file is not retried.
            settings = new Settings();
        }
    }

    /**
     * Replaces each negative margin with the distance implied by the legacy x or y, or with the
     * default when that position is missing or would push the frame past the screen, then saves.
     * It runs on every resolve but acts only while a margin is negative. Example: screen 427,
     * width 169, legacy x 200 gives right margin 58.
     */
    private static void migrateLegacyPosition(int screenWidth, int screenHeight, int expandedExtra) {
        boolean migrated = false;
        int outerHeight = Math.max(1, settings.contentHeight) + expandedExtra + 9;
        if (settings.rightMargin < 0) {
            settings.rightMargin = legacyX >= 0 && legacyX + settings.width <= screenWidth
                ? Math.max(0, screenWidth - legacyX - settings.width)
                : DEFAULT_RIGHT_MARGIN;
            migrated = true;
        }
        if (settings.bottomMargin < 0) {
            settings.bottomMargin = legacyY >= 0 && legacyY + outerHeight <= screenHeight
                ? Math.max(0, screenHeight - legacyY - outerHeight)
                : DEFAULT_BOTTOM_MARGIN;
            migrated = true;
        }
        if (migrated) {
            save();
        }
    }

    /**
     * Falls back to config/cobblemon_qol_suite under minecraft.field_1697 when no config directory
     * is loaded; a null result disables both loading and saving.
     */
    private static Path settingsPath() {
        Path configDirectory = CobblemonQoLConfig.loadedConfigDirectory();
        if (configDirectory == null) {
            net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
            if (minecraft == null || minecraft.field_1697 == null) {
                return null;
            }
            configDirectory = minecraft.field_1697.toPath().resolve("config").resolve("cobblemon_qol_suite");
        }
        return CobblemonQoLConfigFiles.battleMessagePane(configDirectory);
    }

    /**
     * Resolves the directory the same way as settingsPath but names the older file.
     */
    private static Path legacySettingsPath() {
        Path configDirectory = CobblemonQoLConfig.loadedConfigDirectory();
        if (configDirectory == null) {
            net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
            if (minecraft == null || minecraft.field_1697 == null) {
                return null;
            }
            configDirectory = minecraft.field_1697.toPath().resolve("config").resolve("cobblemon_qol_suite");
        }
        return CobblemonQoLConfigFiles.legacyBattleMessagePane(configDirectory);
    }

    /**
     * An unreadable timestamp counts as not newer, so the current file is kept.
     */
    private static boolean isNewer(Path candidate, Path current) {
        try {
            return Files.getLastModifiedTime(candidate).compareTo(Files.getLastModifiedTime(current)) > 0;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Writes the whole settings object as pretty JSON; dirty is cleared only when the write
     * succeeds.
     */
    private static void save() {
        Path file = settingsPath();
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(settings));
            dirty = false;
        } catch (IOException ignored) {
        }
    }

    /**
     * Math.round rounds halves upward, so 2.5 becomes 3 and -0.5 becomes 0.
     */
    private static int round(double value) {
        return (int) Math.round(value);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * height is the outer frame including expandedExtra and 9; innerWidth is width less 16 with a
     * floor of 1; contentHeight excludes both.
     */
    public record Geometry(int x, int y, int width, int height, int innerWidth, int contentHeight) {
    }

    /**
     * Field names double as JSON keys; a margin of -1 marks one still to be migrated.
     */
    private static final class Settings {
        private int width = DEFAULT_WIDTH;
        private int contentHeight = DEFAULT_CONTENT_HEIGHT;
        private int rightMargin = DEFAULT_RIGHT_MARGIN;
        private int bottomMargin = DEFAULT_BOTTOM_MARGIN;
    }

    /**
     * Immutable snapshot taken when a press begins; all four edge flags false means a move.
     */
    private static final class Interaction {
        private final int button;
        private final double mouseX;
        private final double mouseY;
        private final int startX;
        private final int startY;
        private final int startWidth;
        private final int startHeight;
        private final boolean left;
        private final boolean right;
        private final boolean top;
        private final boolean bottom;
        private final int expandedExtra;

        private Interaction(int button, double mouseX, double mouseY, Geometry geometry, boolean left, boolean right,
            boolean top, boolean bottom, int expandedExtra) {
            this.button = button;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
            this.startX = geometry.x();
            this.startY = geometry.y();
            this.startWidth = geometry.width();
            this.startHeight = geometry.height();
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.expandedExtra = expandedExtra;
        }

        private boolean isResizing() {
            return left || right || top || bottom;
        }
    }
}
