/*
 * Registers a /share command that takes one username argument. A player who runs it gets an entry
 * in a shared static map from their UUID to the named player's UUID, and is then asked to punch
 * the chest they want to modify.
 */
package net.lannebex.lockedandloaded.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.builder.ArgumentBuilderRequired;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.net.command.arguments.ArgumentTypeEntity;
import net.minecraft.core.net.command.helpers.EntitySelector;

public class ShareCommand implements CommandManager.CommandRegistry {
    @Override
    public void register(CommandDispatcher<CommandSource> commandDispatcher) {
        List<String> aliases = Arrays.asList("share");

        for (String alias : aliases) {
            commandDispatcher.register(
                    ArgumentBuilderLiteral.<CommandSource>literal(alias)
                            .then(ArgumentBuilderRequired.<CommandSource, EntitySelector>argument("member", ArgumentTypeEntity.username())
                                    .executes(this::exec)
                            )
            );
        }
    }

    private int exec(
            com.mojang.brigadier.context.CommandContext<CommandSource> ctx
    ) throws CommandSyntaxException {
        // Without a sending player there is no key for the map, so nothing is recorded.
        if( ctx.getSource().getSender() == null ) {
            return 0;
        }
        EntitySelector member = ctx.getArgument("member", EntitySelector.class);
        // The selector result is read at index 0 and cast to Player, so the first matched entity
        // becomes the member.
        pendingShares.put(ctx.getSource().getSender().uuid, ((Player) member.get(ctx.getSource()).get(0)).uuid);
        ctx.getSource().sendMessage(TextFormatting.BLUE + "Please punch the chest that you would like to modify.");
        return 0;
    }

    /**
     * Keyed by the sender's UUID, so a second /share before the chest is punched replaces the
     * earlier target; for example, sharing with A and then B leaves only B pending.
     */
    public static HashMap<UUID, UUID> pendingShares = new HashMap<>();
}
