// Working replacement for Cloth Config's ConfigBuilder: collects tabs and builds the settings screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43470("Config");
    private Runnable savingRunnable;

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    /**
     * Ignored here, unlike Cloth Config, where it decides whether leaving with unsaved changes
     * asks for confirmation first.
     */
    public ConfigBuilder setDoesConfirmSave(boolean confirmSave) {
        return this;
    }

    /**
     * Ignored here, unlike Cloth Config, where it draws the screen over the game instead of its
     * own background.
     */
    public ConfigBuilder setTransparentBackground(boolean transparentBackground) {
        return this;
    }

    public ConfigBuilder setAlwaysShowTabs(boolean alwaysShowTabs) {
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /**
     * The same title gives the same tab; tabs keep the order of their first request.
     */
    public ConfigCategory getOrCreateCategory(class_2561 categoryKey) {
        return categories.computeIfAbsent(categoryKey.getString(), key -> new ConfigCategory(categoryKey));
    }

    public class_437 build() {
        return new ClothConfigScreen(parent, title, new ArrayList<>(categories.values()), savingRunnable);
    }
}
