// Working replacement for Cloth Config's TextFieldBuilder (a multi-line text field).
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.class_2561;

public class TextFieldBuilder extends FieldBuilder<String, TextFieldBuilder> {
    public TextFieldBuilder(class_2561 fieldName, String value) {
        super(fieldName, value);
    }

    @Override
    protected String parse(String text) {
        return text;
    }
}
