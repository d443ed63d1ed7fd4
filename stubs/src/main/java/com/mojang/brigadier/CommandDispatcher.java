// Stand-in for Brigadier's CommandDispatcher (not the real library): parses a typed command
// along the registered literal/argument tree (children filtered by `requires`) and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseChildren(root, reader, source, new Parse<>(0, Map.of(), null, null));
        reader.setCursor(parse.cursor());
        if (parse.cursor() < input.length() && parse.error() != null) {
            throw parse.error();
        }
        if (parse.cursor() < input.length() || parse.command() == null) {
            String message = parse.cursor() == 0 || parse.command() == null && parse.cursor() == input.length()
                    ? "Unknown command" : "Incorrect argument for command";
            throw new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
        }
        // The context gets only the source and the parsed arguments. Brigadier's context also
        // holds the input, nodes and range, and its execute follows redirects and forks, which
        // this stub does not.
        return parse.command().run(new CommandContext<>(source, parse.arguments()));
    }

    // Reads the children of `node` from the reader's position; keeps the parse that got furthest.
    private Parse<S> parseChildren(ArgumentBuilder<S, ?> node, StringReader reader, S source, Parse<S> here) {
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", -1)[0];
        List<ArgumentBuilder<S, ?>> children = node.getArguments().stream()
                .filter(child -> child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)).toList();
        if (children.isEmpty()) {
            children = node.getArguments().stream().filter(child -> child instanceof RequiredArgumentBuilder).toList();
        }
        Parse<S> best = here;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> arguments = new LinkedHashMap<>(here.arguments());
            Parse<S> parse;
            try {
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(reader));
                } else {
                    reader.setCursor(start + word.length());
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new SimpleCommandExceptionType(new LiteralMessage(
                            "Expected whitespace to end one argument, but found trailing data")).createWithContext(reader);
                }
                parse = new Parse<>(reader.getCursor(), arguments, child.getCommand(), null);
                if (reader.canRead()) {
                    reader.skip();
                    parse = parseChildren(child, reader, source, parse);
                }
            } catch (CommandSyntaxException e) {
                parse = new Parse<>(here.cursor(), here.arguments(), here.command(), e);
            }
            if (parse.cursor() > best.cursor() || parse.cursor() == best.cursor() && parse.error() != null && best.error() == null) {
                best = parse;
            }
        }
        return best;
    }

    private record Parse<S>(int cursor, Map<String, Object> arguments, Command<S> command, CommandSyntaxException error) {
    }
}
