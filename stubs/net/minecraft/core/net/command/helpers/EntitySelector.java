// Stand-in for the game's entity selector: finds the named player among those the server has.
package net.minecraft.core.net.command.helpers;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.server.MinecraftServer;

public class EntitySelector {
    private final String username;

    public EntitySelector(String username) {
        this.username = username;
    }

    public List<? extends Entity> get(CommandSource source) throws CommandSyntaxException {
        // Only an exact player name is matched here, among players made from console lines, while
        // the game's server looks among players that have logged in.
        Entity player = MinecraftServer.PLAYERS.get(username);
        if (player == null) {
            throw new CommandSyntaxException("No player was found: " + username);
        }
        return List.of(player);
    }
}
