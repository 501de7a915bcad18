// Stand-in for the game's entity argument: a player's name.
package net.minecraft.core.net.command.arguments;

import com.mojang.brigadier.arguments.ArgumentType;

import net.minecraft.core.net.command.helpers.EntitySelector;

public class ArgumentTypeEntity {
    public static ArgumentType<EntitySelector> username() {
        return EntitySelector::new;
    }
}
