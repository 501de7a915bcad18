// Stand-in for the game's command library: one node of a command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S> {
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public List<ArgumentBuilder<S>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** Takes the word when this node matches it, putting what it parsed into arguments. */
    protected abstract boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    /** The first of the nodes that takes the word, or null. */
    public static <S> ArgumentBuilder<S> find(List<ArgumentBuilder<S>> nodes, String word, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S> node : nodes) {
            if (node.accepts(word, arguments)) {
                return node;
            }
        }
        return null;
    }
}
