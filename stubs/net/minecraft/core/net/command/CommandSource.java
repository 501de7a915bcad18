// Stand-in for the game's command source: a player's, or the server console's with no sender.
package net.minecraft.core.net.command;

import net.minecraft.core.entity.player.Player;

public class CommandSource {
    private final Player sender;

    public CommandSource(Player sender) {
        this.sender = sender;
    }

    public Player getSender() {
        return sender;
    }

    public void sendMessage(String message) {
        if (sender != null) {
            sender.sendMessage(message);
        } else {
            System.out.println(message);
        }
    }
}
