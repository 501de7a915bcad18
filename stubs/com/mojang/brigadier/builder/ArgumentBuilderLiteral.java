// Stand-in for the game's command library: a node that takes one fixed word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class ArgumentBuilderLiteral<S> extends ArgumentBuilder<S> {
    private final String literal;

    private ArgumentBuilderLiteral(String literal) {
        this.literal = literal;
    }

    public static <S> ArgumentBuilderLiteral<S> literal(String name) {
        return new ArgumentBuilderLiteral<>(name);
    }

    @Override
    protected boolean accepts(String word, Map<String, Object> arguments) {
        return literal.equals(word);
    }
}
