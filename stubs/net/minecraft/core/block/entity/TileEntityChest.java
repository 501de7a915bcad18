// Stand-in for the game's chest tile entity.
package net.minecraft.core.block.entity;

public class TileEntityChest extends TileEntity {
}
