// Stand-in for Minecraft's PersistentStateManager (host): loads each state from <world>/data/<id>.json on first
// use and writes the dirty ones on save.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            Path file = directory.resolve(key + ".json");
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try {
                return type.reader().apply(class_2487.fromJson(Files.readString(file, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                // A read failure throws here; Minecraft logs it and starts the state new.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void method_125() {
        for (Map.Entry<String, class_18> entry : loaded.entrySet()) {
            if (!entry.getValue().method_79()) {
                continue;
            }
            try {
                Files.createDirectories(directory);
                Files.writeString(directory.resolve(entry.getKey() + ".json"), entry.getValue().method_75(new class_2487()).toJson(), StandardCharsets.UTF_8);
                entry.getValue().method_78(false);
            } catch (IOException e) {
                // A write failure throws and skips the later states; Minecraft logs it and goes
                // on.
                throw new UncheckedIOException(e);
            }
        }
    }
}
