// Stand-in for the game's command registry: the server hands its dispatcher to each registry.
package net.minecraft.core.net.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CommandManager {
    public static final List<CommandRegistry> REGISTRIES = new ArrayList<>();

    public static void registerCommand(CommandRegistry registry) {
        REGISTRIES.add(registry);
    }

    public interface CommandRegistry {
        void register(CommandDispatcher<CommandSource> dispatcher);
    }
}
