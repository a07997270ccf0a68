// Working replacement for brigadier's CommandDispatcher (parses a typed command line and runs it).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the line (without a leading slash) against the nodes the source may use, then runs
     * the command of the last node. Unknown, incomplete or malformed input throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier throws its parse error only when exactly one was raised, and otherwise a
        // generic unknown command or unknown argument error; this stub throws the error that got
        // furthest into the line.
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        CommandNode<S> last = parseNodes(root, reader, source, arguments, error);
        if (last == null) {
            throw error[0] != null ? error[0] : CommandSyntaxException.at(reader, "Unknown command");
        }
        // Redirects and forks, which brigadier follows, are not handled; only the last node's
        // command runs.
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseNodes(
        CommandNode<S> node,
        StringReader reader,
        S source,
        Map<String, Object> arguments,
        CommandSyntaxException[] error
    ) {
        if (!reader.canRead()) {
            if (node != root && node.getCommand() != null) {
                return node;
            }
            keepFurthest(error, CommandSyntaxException.at(reader, "Unknown or incomplete command"));
            return null;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                keepFurthest(error, CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data"));
                return null;
            }
            reader.skip();
            if (!reader.canRead()) {
                keepFurthest(error, CommandSyntaxException.at(reader, "Expected argument"));
                return null;
            }
        }

        int start = reader.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        // A matching literal wins over arguments, as in brigadier.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && child.canUse(source)
                && reader.getString().startsWith(literal.getLiteral(), start)) {
                int end = start + literal.getLiteral().length();
                if (end == reader.getString().length() || reader.getString().charAt(end) == ' ') {
                    candidates.add(child);
                }
            }
        }
        if (candidates.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof LiteralCommandNode) && child.canUse(source)) {
                    candidates.add(child);
                }
            }
        }
        if (candidates.isEmpty()) {
            keepFurthest(error, CommandSyntaxException.at(reader, "Unknown command"));
            return null;
        }

        // The first candidate that parses to the end of the line wins, while brigadier parses
        // every candidate and keeps the best.
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                Object value = child.parse(reader);
                if (!(child instanceof LiteralCommandNode)) {
                    childArguments.put(child.getName(), value);
                }
            } catch (CommandSyntaxException e) {
                keepFurthest(error, e);
                continue;
            }
            CommandNode<S> last = parseNodes(child, reader, source, childArguments, error);
            if (last != null) {
                arguments.putAll(childArguments);
                return last;
            }
        }
        return null;
    }

    private static void keepFurthest(CommandSyntaxException[] error, CommandSyntaxException candidate) {
        if (error[0] == null || candidate.getCursor() >= error[0].getCursor()) {
            error[0] = candidate;
        }
    }
}
