/*
 * Checks that two PC mixins return the stock Cobblemon icon ids while the base texture offset is
 * zero, and the suite's own ids once the offset is non-zero. Each mixin method is called by
 * reflection on an empty anonymous subclass, and the returned id is compared as a string.
 */
package net.brarilia.cobblemonqolsuite.client.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.config.PcConfig;
import net.brarilia.cobblemonqolsuite.mixin.FilterWidgetIconMixin;
import net.brarilia.cobblemonqolsuite.mixin.PcGuiIconOverrideMixin;
import org.junit.jupiter.api.Test;

class PcIconMixinTest {
    @Test
    void iconsAreSwappedOnlyWhileTheBaseTextureIsShifted() throws Exception {
        CobblemonQoLConfig.pc = PcConfig.createDefault();
        CobblemonQoLConfig.pc.nativeFrame.pcBaseTextureOffsetY = 0;
        // With the offset at 0 the filter icon stays as Cobblemon's texture; at 4 below, it
        // becomes the transparent texture.
        assertEquals("cobblemon:textures/gui/pc/pc_icon_filter.png", icon(new FilterWidgetIconMixin() { }, "cobblemonQolSuite$hideFilterIcon"));
        assertEquals("cobblemon:textures/gui/pc/pc_icon_options.png", icon(new PcGuiIconOverrideMixin() { }, "cobblemonQolSuite$replaceOptionsIcon"));

        CobblemonQoLConfig.pc.nativeFrame.pcBaseTextureOffsetY = 4;
        assertEquals("cobblemon_qol_suite:textures/gui/pc/transparent.png", icon(new FilterWidgetIconMixin() { }, "cobblemonQolSuite$hideFilterIcon"));
        assertEquals("cobblemon_qol_suite:textures/gui/pc/pc_icon_options.png", icon(new PcGuiIconOverrideMixin() { }, "cobblemonQolSuite$replaceOptionsIcon"));
    }

    /**
     * The instance passed in is an anonymous subclass, so the method is looked up on its
     * superclass, where the mixin declares it. getDeclaredMethod takes no parameter types here, so
     * the named method must take no arguments. setAccessible lets a private method be called. The
     * result's toString is the namespaced id compared by the test.
     */
    private static String icon(Object mixin, String name) throws Exception {
        Method method = mixin.getClass().getSuperclass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(mixin).toString();
    }
}
