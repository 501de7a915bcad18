// Stand-in for the game's player: a name, a UUID, and chat messages printed as [NAME] text.
package net.minecraft.core.entity.player;

import java.util.UUID;

import net.minecraft.core.entity.Mob;

public abstract class Player extends Mob {
    public final String username;
    public final UUID uuid;

    protected Player(String username, UUID uuid) {
        this.username = username;
        this.uuid = uuid;
    }

    public void sendMessage(String message) {
        System.out.println("[" + username + "] " + message);
    }

    @Override
    public String toString() {
        return username;
    }
}
