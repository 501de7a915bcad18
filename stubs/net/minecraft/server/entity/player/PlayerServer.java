// Stand-in for the game's server-side player: its UUID comes from its name, and its controller
// breaks and mines blocks in the server's world.
package net.minecraft.server.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.entity.player.Player;
import net.minecraft.server.world.ServerPlayerController;
import net.minecraft.server.world.WorldServer;

public class PlayerServer extends Player {
    public final ServerPlayerController playerController;

    public PlayerServer(String username, WorldServer world) {
        super(username, UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)));
        playerController = new ServerPlayerController(world, this);
    }
}
