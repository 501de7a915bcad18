// Stand-in for the game's block list: the two oak plank chests.
package net.minecraft.core.block;

public class Blocks {
    public static final BlockLogicChest CHEST_PLANKS_OAK = new BlockLogicChest();
    public static final BlockLogicChest CHEST_PLANKS_OAK_PAINTED = new BlockLogicChest();
}
