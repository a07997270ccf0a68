// Working replacement for Cloth Config's DoubleFieldBuilder: decimal numbers inside min..max.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;

import net.minecraft.class_2561;

public class DoubleFieldBuilder extends FieldBuilder<Double, DoubleFieldBuilder> {
    private double min = -Double.MAX_VALUE;
    private double max = Double.MAX_VALUE;

    public DoubleFieldBuilder(class_2561 fieldName, double value) {
        super(fieldName, value);
    }

    public DoubleFieldBuilder setMin(double min) {
        this.min = min;
        return this;
    }

    public DoubleFieldBuilder setMax(double max) {
        this.max = max;
        return this;
    }

    @Override
    protected Double parse(String text) {
        return Double.parseDouble(text.trim());
    }

    /**
     * Error texts here are literal English; Cloth Config uses translatable error keys.
     */
    @Override
    protected Optional<class_2561> check(Double value) {
        if (value < min) {
            return Optional.of(class_2561.method_43470("Value too small! Min: " + min));
        }
        if (value > max) {
            return Optional.of(class_2561.method_43470("Value too large! Max: " + max));
        }
        return super.check(value);
    }
}
