// Stand-in for the game's command library: holds the registered command trees and runs one line
// by walking a tree a word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = ArgumentBuilder.find(roots, words[0], arguments);
        if (node == null) {
            throw new CommandSyntaxException("Unknown command: " + words[0]);
        }
        for (int i = 1; i < words.length; i++) {
            node = ArgumentBuilder.find(node.getChildren(), words[i], arguments);
            if (node == null) {
                throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
