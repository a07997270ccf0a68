// Stand-in for Minecraft's CommandManager (host): the server's brigadier dispatcher and its builder factories.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /**
     * Runs a typed command line (without its slash); a syntax error is shown to the source as an error, any other
     * exception as the game's "command failed" message with the exception's message as its hover.
     */
    public void method_44252(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Only the message is shown here, while Minecraft also sends the typed command up to
            // the error's cursor, ending in its "here" marker.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (Exception e) {
            class_2561 detail = class_2561.method_43470(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            source.method_9213(class_2561.method_43471("command.failed")
                .method_10862(class_2583.field_24360.method_10949(new class_2568(class_2568.class_5247.field_24342, detail))));
        }
    }

    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
