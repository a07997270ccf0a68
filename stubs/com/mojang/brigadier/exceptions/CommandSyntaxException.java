// Working replacement for brigadier's CommandSyntaxException (unknown or malformed command input).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

/**
 * It is built from plain text, where brigadier's exceptions take an exception type and a Message.
 */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** A plain error with no parse position (the host's stand-ins raise these). */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    private CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** A parse error at the reader's cursor. */
    public static CommandSyntaxException at(StringReader reader, String message) {
        return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
    }

    /** The message, then where in the typed line the error is. */
    @Override
    public String getMessage() {
        if (input == null) {
            return super.getMessage();
        }
        int start = Math.max(0, cursor - 10);
        return super.getMessage() + " at position " + cursor + ": " + (start > 0 ? "..." : "")
            + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }

    public int getCursor() {
        return cursor;
    }
}
