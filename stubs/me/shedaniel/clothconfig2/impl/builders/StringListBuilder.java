// Working replacement for Cloth Config's StringListBuilder: a list typed as comma-separated cells, each checked by the cell error supplier.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.class_2561;

public class StringListBuilder extends FieldBuilder<List<String>, StringListBuilder> {
    private Function<String, Optional<class_2561>> cellErrorSupplier;

    public StringListBuilder(class_2561 fieldName, List<String> value) {
        super(fieldName, value);
    }

    /**
     * The flag is ignored here; in Cloth Config it decides whether the list starts unfolded.
     */
    public StringListBuilder setExpanded(boolean expanded) {
        return this;
    }

    public StringListBuilder setCellErrorSupplier(Function<String, Optional<class_2561>> cellErrorSupplier) {
        this.cellErrorSupplier = cellErrorSupplier;
        return this;
    }

    @Override
    protected List<String> parse(String text) {
        List<String> cells = new ArrayList<>();
        if (!text.isBlank()) {
            for (String cell : text.split(",")) {
                cells.add(cell.trim());
            }
        }
        return cells;
    }

    @Override
    protected String print(List<String> value) {
        return "[" + String.join(", ", value) + "]";
    }

    @Override
    protected Optional<class_2561> check(List<String> value) {
        for (String cell : value) {
            Optional<class_2561> error = cellErrorSupplier == null ? Optional.empty() : cellErrorSupplier.apply(cell);
            if (error.isPresent()) {
                return error;
            }
        }
        return super.check(value);
    }
}
