// Working replacement for Cloth Config's ColorFieldBuilder: an RGB int typed as #RRGGBB.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.class_2561;

public class ColorFieldBuilder extends FieldBuilder<Integer, ColorFieldBuilder> {
    public ColorFieldBuilder(class_2561 fieldName, int value) {
        super(fieldName, value);
    }

    @Override
    protected Integer parse(String text) {
        String hex = text.trim();
        if (!hex.matches("#?[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException(text);
        }
        return Integer.parseInt(hex.replace("#", ""), 16);
    }

    /**
     * Alpha is dropped here, while Cloth Config's alpha mode keeps it.
     */
    @Override
    protected String print(Integer value) {
        return String.format("#%06X", value & 0xFFFFFF);
    }
}
