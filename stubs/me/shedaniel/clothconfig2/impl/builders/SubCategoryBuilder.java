// Working replacement for Cloth Config's SubCategoryBuilder: a list of entries built into one collapsible entry.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class SubCategoryBuilder extends ArrayList<AbstractConfigListEntry> {
    private final class_2561 fieldName;

    public SubCategoryBuilder(class_2561 fieldName, List<AbstractConfigListEntry> entries) {
        super(entries);
        this.fieldName = fieldName;
    }

    /**
     * Ignored here, as is setTooltip; Cloth Config uses them for unfolding and hover text.
     */
    public SubCategoryBuilder setExpanded(boolean expanded) {
        return this;
    }

    public SubCategoryBuilder setTooltip(class_2561... tooltip) {
        return this;
    }

    public AbstractConfigListEntry<Object> build() {
        return new AbstractConfigListEntry<>(fieldName, null, null, null, null, null, null, new ArrayList<>(this));
    }
}
