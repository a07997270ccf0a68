// Stand-in for Minecraft's MutableText / MutableComponent (host). getString() resolves translation keys
// from the assets/*/lang/en_us.json files on the classpath, with their arguments.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final String[] LANG_NAMESPACES = {"minecraft", "cobblemon", "cobblemon_qol_suite"};
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> lang;

    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27696(class_2583 fill) {
        this.style = style.fillWith(fill);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = style.method_10977(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) {
            method_27692(formatting);
        }
        return this;
    }

    @Override
    public class_7417 method_10851() {
        return key != null ? new class_2588(key, args) : class_7417.field_39004;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, fallback, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public List<class_2561> getSiblings() {
        return siblings;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** The text as printed by the example: its string, then any hover texts and click values in brackets. */
    public static String describe(class_2561 text) {
        StringBuilder out = new StringBuilder(text.getString());
        appendHovers(text, out);
        return out.toString();
    }

    private static void appendHovers(class_2561 text, StringBuilder out) {
        class_2568 hover = text.method_10866().method_10969();
        class_2561 shown = hover == null ? null : hover.method_10891(class_2568.class_5247.field_24342);
        if (shown != null) {
            out.append(" [hover: ").append(shown.getString().replace("\n", " | ")).append(']');
        }
        class_2558 click = text.method_10866().method_10970();
        if (click != null) {
            out.append(" [click: ").append(click.method_10844().replace("\n", " | ")).append(']');
        }
        if (text instanceof class_5250 mutable) {
            for (Object arg : mutable.args) {
                if (arg instanceof class_2561 argText) {
                    appendHovers(argText, out);
                }
            }
            mutable.siblings.forEach(sibling -> appendHovers(sibling, out));
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        String pattern = lang().get(key);
        if (pattern == null) {
            return fallback != null ? fallback : key;
        }
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            // Both %s and %d are filled in here, while Minecraft's translatable text supports only
            // %s and %%.
            if ("%".equals(matcher.group(2))) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An index past the arguments gives an empty string here, while Minecraft's
                // translatable text treats it as an error.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            for (String namespace : LANG_NAMESPACES) {
                try {
                    Enumeration<URL> files = class_5250.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(entry -> lang.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                } catch (Exception ignored) {
                    // a missing or broken language file leaves the keys untranslated
                }
            }
        }
        return lang;
    }
}
