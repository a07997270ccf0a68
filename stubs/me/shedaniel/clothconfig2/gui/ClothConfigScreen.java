// Working replacement for Cloth Config's ClothConfigScreen: tabs of entries, Cancel and Save & Quit.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /**
     * Only the Cancel and Save & Quit buttons are added here, with no tab buttons and no list of
     * entries, unlike Cloth Config's screen, which shows each tab's entries for editing.
     */
    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                .method_46434(this.field_22789 / 2 - 154, this.field_22790 - 26, 150, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save & Quit"), button -> {
            if (saveAll()) {
                method_25419();
            }
        }).method_46434(this.field_22789 / 2 + 4, this.field_22790 - 26, 150, 20).method_46431());
    }

    /**
     * "Tab/Subcategory/Entry: message" for every field that reports an error.
     */
    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                collectErrors(entry, category.getCategoryKey().getString(), errors);
            }
        }
        return errors;
    }

    /**
     * Refuses while any entry reports an error; otherwise runs every entry's save consumer, tab by
     * tab, then the saving runnable.
     */
    public boolean saveAll() {
        if (!getErrors().isEmpty()) {
            return false;
        }
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                entry.save();
            }
        }
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        return true;
    }

    /**
     * Entries whose "Tab/Subcategory/.../Label" path is the given path or ends with "/" + path.
     */
    public List<AbstractConfigListEntry<?>> findEntries(String path) {
        List<AbstractConfigListEntry<?>> found = new ArrayList<>();
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                find(entry, category.getCategoryKey().getString(), path, found);
            }
        }
        return found;
    }

    /**
     * One line per tab and entry, indented by depth, with values and errors.
     */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (ConfigCategory category : categories) {
            lines.add("[" + category.getCategoryKey().getString() + "]");
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                describe(entry, "  ", lines);
            }
        }
        return lines;
    }

    /**
     * This stub goes straight back to the parent screen, unlike Cloth Config, which first asks for
     * confirmation when edits would be lost.
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    private static void collectErrors(AbstractConfigListEntry<?> entry, String parentPath, List<String> errors) {
        String path = parentPath + "/" + entry.getFieldName().getString();
        if (entry.getChildren().isEmpty()) {
            Optional<class_2561> error = entry.getError();
            error.ifPresent(message -> errors.add(path + ": " + message.getString()));
        }
        for (AbstractConfigListEntry<?> child : entry.getChildren()) {
            collectErrors(child, path, errors);
        }
    }

    private static void find(AbstractConfigListEntry<?> entry, String parentPath, String wanted, List<AbstractConfigListEntry<?>> found) {
        String path = parentPath + "/" + entry.getFieldName().getString();
        if (entry.isEditable() && (path.equals(wanted) || path.endsWith("/" + wanted))) {
            found.add(entry);
        }
        for (AbstractConfigListEntry<?> child : entry.getChildren()) {
            find(child, path, wanted, found);
        }
    }

    private static void describe(AbstractConfigListEntry<?> entry, String indent, List<String> lines) {
        String line = indent + entry.getFieldName().getString();
        if (entry.isEditable()) {
            line += " = " + entry.getValueText();
            Optional<class_2561> error = entry.getError();
            if (error.isPresent()) {
                line += "   <- " + error.get().getString();
            }
        }
        lines.add(line);
        for (AbstractConfigListEntry<?> child : entry.getChildren()) {
            describe(child, indent + "  ", lines);
        }
    }
}
