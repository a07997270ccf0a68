// Working replacement for Cloth Config's IntFieldBuilder: whole numbers inside min..max.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;

import net.minecraft.class_2561;

public class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public IntFieldBuilder(class_2561 fieldName, int value) {
        super(fieldName, value);
    }

    public IntFieldBuilder setMin(int min) {
        this.min = min;
        return this;
    }

    public IntFieldBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    @Override
    protected Integer parse(String text) {
        return Integer.parseInt(text.trim());
    }

    /**
     * These messages are fixed English text, unlike Cloth Config's translatable errors.
     */
    @Override
    protected Optional<class_2561> check(Integer value) {
        if (value < min) {
            return Optional.of(class_2561.method_43470("Value too small! Min: " + min));
        }
        if (value > max) {
            return Optional.of(class_2561.method_43470("Value too large! Max: " + max));
        }
        return super.check(value);
    }
}
