// Stand-in for the game's tile entity: picking it up takes its block out of the world.
package net.minecraft.core.block.entity;

import net.minecraft.core.entity.Entity;
import net.minecraft.core.world.ICarriable;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

public class TileEntity implements ICarriable {
    public TilePos tilePos;

    @Override
    public ICarriable pickup(World world, Entity holder, TilePosc pos) {
        world.removeBlock(pos);
        System.out.println(holder + " carries the chest from " + pos);
        return this;
    }
}
