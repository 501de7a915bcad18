// Stand-in for the game's type of what a player can pick up and carry.
package net.minecraft.core.world;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.world.pos.TilePosc;

public interface ICarriable {
    ICarriable pickup(World world, Entity holder, TilePosc pos);
}
