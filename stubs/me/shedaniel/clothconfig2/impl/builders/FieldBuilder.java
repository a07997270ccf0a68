// Working replacement for Cloth Config's FieldBuilder: the value, default, save consumer and error check every field builder shares.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    private final class_2561 fieldName;
    private final T value;
    private Supplier<T> defaultValue;
    private Consumer<T> saveConsumer;
    private Function<T, Optional<class_2561>> errorSupplier;

    protected FieldBuilder(class_2561 fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = () -> defaultValue;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public SELF setErrorSupplier(Function<T, Optional<class_2561>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return self();
    }

    /**
     * The tooltip is dropped in this stub, unlike Cloth Config, which shows it when the entry is
     * hovered.
     */
    public SELF setTooltip(class_2561... tooltip) {
        return self();
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldName, value, defaultValue, saveConsumer, this::check, this::parse, this::print, List.of());
    }

    /** Reads typed text; throws when the field cannot hold it. */
    protected abstract T parse(String text);

    protected String print(T value) {
        return String.valueOf(value);
    }

    protected Optional<class_2561> check(T value) {
        return errorSupplier == null ? Optional.empty() : errorSupplier.apply(value);
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }
}
