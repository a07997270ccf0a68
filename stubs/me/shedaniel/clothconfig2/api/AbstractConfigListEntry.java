// Working replacement for Cloth Config's AbstractConfigListEntry: one entry with its value, default, error check and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private T value;
    private String invalidText;
    private final Supplier<T> defaultValue;
    private final Consumer<T> saveConsumer;
    private final Function<T, Optional<class_2561>> errorSupplier;
    private final Function<String, T> parser;
    private final Function<T, String> printer;
    private final List<AbstractConfigListEntry> children;

    /**
     * A text line or subcategory passes a null parser; its children are saved and checked with it.
     */
    public AbstractConfigListEntry(class_2561 fieldName, T value, Supplier<T> defaultValue, Consumer<T> saveConsumer,
            Function<T, Optional<class_2561>> errorSupplier, Function<String, T> parser, Function<T, String> printer,
            List<AbstractConfigListEntry> children) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.errorSupplier = errorSupplier;
        this.parser = parser;
        this.printer = printer;
        this.children = children;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public void setValue(T value) {
        this.value = value;
        this.invalidText = null;
    }

    public boolean isEditable() {
        return parser != null;
    }

    public List<AbstractConfigListEntry> getChildren() {
        return children;
    }

    /**
     * Types text into the field. Text the field cannot read stays in it and shows an error.
     */
    public void setValueText(String text) {
        try {
            setValue(parser.apply(text));
        } catch (RuntimeException exception) {
            invalidText = text;
        }
    }

    public String getValueText() {
        return invalidText != null ? invalidText : printer.apply(value);
    }

    /**
     * The entry's own error, else the first error among its children.
     */
    public Optional<class_2561> getError() {
        if (invalidText != null) {
            return Optional.of(class_2561.method_43470("Invalid value: " + invalidText));
        }
        Optional<class_2561> error = errorSupplier == null ? Optional.empty() : errorSupplier.apply(value);
        for (AbstractConfigListEntry<?> child : children) {
            error = error.isPresent() ? error : child.getError();
        }
        return error;
    }

    /**
     * Hands the value to the save consumer, changed or not, then saves the children.
     */
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
        for (AbstractConfigListEntry<?> child : children) {
            child.save();
        }
    }

    /**
     * Search tags are dropped here, unlike Cloth Config, which keeps them so the screen's search
     * can find the entry.
     */
    public void appendSearchTags(Iterable<String> tags) {
    }
}
