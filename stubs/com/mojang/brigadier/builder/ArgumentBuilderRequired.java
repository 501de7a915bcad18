// Stand-in for the game's command library: a node that parses one word as a named argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class ArgumentBuilderRequired<S, T> extends ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<T> type;

    private ArgumentBuilderRequired(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> ArgumentBuilderRequired<S, T> argument(String name, ArgumentType<T> type) {
        return new ArgumentBuilderRequired<>(name, type);
    }

    @Override
    protected boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        arguments.put(name, type.parse(word));
        return true;
    }
}
