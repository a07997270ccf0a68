// Stand-in for Minecraft's NbtCompound (host): named values that come back as they were stored. Saved as JSON,
// each value tagged with its NBT type id.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        // The new element is returned here, while Minecraft's NbtCompound.put returns the element
        // it replaced, or null.
        values.put(key, element);
        return element;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0L;
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        // elementType is ignored here, while Minecraft gives an empty list when a non-empty stored
        // list holds another element type.
        return values.get(key) instanceof class_2499 value ? value : new class_2499();
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    public boolean method_10573(String key, int type) {
        Object value = values.get(key);
        int actual = typeOf(value);
        // A Boolean has type 1 but fails the numeric case 99 here and reads as 0 from
        // method_10550, while Minecraft stores booleans as bytes, which match 99 and read as 1.
        return actual == type || (type == 99 && value instanceof Number);
    }

    private static int typeOf(Object value) {
        if (value instanceof class_2520 element) {
            return element.method_10711();
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Integer) {
            return 3;
        }
        if (value instanceof Long) {
            return 4;
        }
        if (value instanceof Double) {
            return 6;
        }
        return value instanceof String ? 8 : 0;
    }

    public String toJson() {
        return toJsonElement(this).toString();
    }

    public static class_2487 fromJson(String json) {
        return (class_2487) fromJsonElement(JsonParser.parseString(json));
    }

    static JsonElement toJsonElement(Object value) {
        JsonArray tagged = new JsonArray();
        tagged.add(typeOf(value));
        if (value instanceof class_2487 compound) {
            JsonObject object = new JsonObject();
            compound.values.forEach((key, child) -> object.add(key, toJsonElement(child)));
            tagged.add(object);
        } else if (value instanceof class_2499 list) {
            JsonArray array = new JsonArray();
            list.forEach(child -> array.add(toJsonElement(child)));
            tagged.add(array);
        } else if (value instanceof class_2519 string) {
            tagged.add(string.method_10714());
        } else if (value instanceof Boolean flag) {
            tagged.add(flag);
        } else if (value instanceof Number number) {
            tagged.add(number);
        } else {
            tagged.add(String.valueOf(value));
        }
        return tagged;
    }

    static Object fromJsonElement(JsonElement element) {
        JsonArray tagged = element.getAsJsonArray();
        int type = tagged.get(0).getAsInt();
        JsonElement value = tagged.get(1);
        switch (type) {
            case 10 -> {
                class_2487 compound = new class_2487();
                value.getAsJsonObject().entrySet().forEach(entry -> compound.values.put(entry.getKey(), fromJsonElement(entry.getValue())));
                return compound;
            }
            case 9 -> {
                class_2499 list = new class_2499();
                value.getAsJsonArray().forEach(child -> {
                    Object item = fromJsonElement(child);
                    list.add(item instanceof String string ? new class_2519(string) : (class_2520) item);
                });
                return list;
            }
            case 1 -> {
                return value.getAsBoolean();
            }
            case 3 -> {
                return value.getAsInt();
            }
            case 4 -> {
                return value.getAsLong();
            }
            case 6 -> {
                return value.getAsDouble();
            }
            default -> {
                return value.getAsString();
            }
        }
    }
}
