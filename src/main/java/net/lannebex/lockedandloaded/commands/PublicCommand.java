/*
 * Registers a /public command with no arguments. Running it as a player queues that player's UUID
 * in a shared static list and asks them to punch the chest to release.
 */
package net.lannebex.lockedandloaded.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;

public class PublicCommand implements CommandManager.CommandRegistry {
    @Override
    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        List<String> aliases = Arrays.asList("public");

        for (String alias : aliases) {
            commandDispatcher.register(
                    ArgumentBuilderLiteral.<CommandSource>literal(alias)
                            .executes(this::exec)
            );
        }
    }

    private int exec(
            com.mojang.brigadier.context.CommandContext<CommandSource> ctx
    ) throws CommandSyntaxException {
        // A source with no sending player has no UUID to queue, so the command does nothing.
        if( ctx.getSource().getSender() == null ) {
            return 0;
        }
        // The list keeps duplicates, so running the command twice queues the same UUID twice.
        pendingReleases.add(ctx.getSource().getSender().uuid);
        ctx.getSource().sendMessage(TextFormatting.BLUE + "Please punch the chest that you would like to release.");
        return 0;
    }
    public static List<UUID> pendingReleases = new ArrayList<>();
}
