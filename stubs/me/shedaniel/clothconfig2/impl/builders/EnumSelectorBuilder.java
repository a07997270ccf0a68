// Working replacement for Cloth Config's EnumSelectorBuilder: one of the enum's constants, shown through the name provider.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;

import net.minecraft.class_2561;

public class EnumSelectorBuilder<T extends Enum<?>> extends FieldBuilder<T, EnumSelectorBuilder<T>> {
    private final Class<T> type;
    private Function<Enum, class_2561> enumNameProvider = value -> class_2561.method_43470(value.name());

    public EnumSelectorBuilder(class_2561 fieldName, Class<T> type, T value) {
        super(fieldName, value);
        this.type = type;
    }

    public EnumSelectorBuilder<T> setEnumNameProvider(Function<Enum, class_2561> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    /** Accepts a constant's name or its shown name. */
    @Override
    protected T parse(String text) {
        for (T constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(text.trim()) || print(constant).equalsIgnoreCase(text.trim())) {
                return constant;
            }
        }
        throw new IllegalArgumentException(text);
    }

    @Override
    protected String print(T value) {
        return enumNameProvider.apply(value).getString();
    }
}
