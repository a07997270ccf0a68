/*
 * Decides whether the config UI can be offered by checking that the Cloth Config builder class is
 * visible to this class's loader. createScreen and createScreenOrUnavailable return the home
 * screen, and the second substitutes ClothConfigUnavailableScreen for null. createSettingsScreen
 * builds the screen for one scope through reflection. Every entry point checks isAvailable first,
 * so each call repeats the class lookup.
 */
package net.brarilia.cobblemonqolsuite.client.config;

import java.lang.reflect.Method;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.minecraft.class_437;

public final class ClothConfigCompat {
    private static final String CLOTH_CONFIG_BUILDER_CLASS = "me.shedaniel.clothconfig2.api.ConfigBuilder";
    private static final String SCREEN_FACTORY_CLASS = "net.brarilia.cobblemonqolsuite.client.config.CobblemonQoLClothConfigScreen";

    private ClothConfigCompat() {
    }

    public static boolean isAvailable() {
        try {
            // The false flag only locates the class without running its static initializers, and a
            // LinkageError counts as unavailable just as a missing class does.
            Class.forName(CLOTH_CONFIG_BUILDER_CLASS, false, ClothConfigCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }

    public static class_437 createScreen(class_437 parent) {
        if (!isAvailable()) {
            return null;
        }

        return new CobblemonQoLConfigHomeScreen(parent);
    }

    public static class_437 createSettingsScreen(class_437 parent, ConfigScope scope) {
        if (!isAvailable()) {
            return null;
        }

        // The Cloth Config screen is loaded reflectively so this class never links against Cloth Config directly.
        try {
            Class<?> screenFactoryClass = Class.forName(
                    SCREEN_FACTORY_CLASS,
                    true,
                    ClothConfigCompat.class.getClassLoader()
            );
            Method createMethod = screenFactoryClass.getMethod("create", class_437.class, ConfigScope.class);
            // The receiver is null, so create must be static; an exception thrown inside it
            // arrives as an InvocationTargetException, which the ReflectiveOperationException
            // clause below catches.
            Object screen = createMethod.invoke(null, parent, scope);
            // A null result or an object that is not a class_437 also becomes null, with nothing
            // logged.
            return screen instanceof class_437 castScreen ? castScreen : null;
        } catch (ReflectiveOperationException | LinkageError exception) {
            CobblemonQoLSuite.log("Failed to build the Cloth Config screen: " + exception.getMessage());
            return null;
        }
    }

    public static class_437 createScreenOrUnavailable(class_437 parent) {
        class_437 screen = createScreen(parent);
        return screen == null ? new ClothConfigUnavailableScreen(parent) : screen;
    }
}
