// Stand-in for the game's per-player block breaking and mining on the server.
package net.minecraft.server.world;

import net.minecraft.core.block.BlockLogicChest;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.pos.TilePos;

public class ServerPlayerController {
    public Player player;
    public WorldServer thisWorld;

    public ServerPlayerController(WorldServer world, Player player) {
        this.thisWorld = world;
        this.player = player;
    }

    /** Removes the block and its tile entity; the chests beside it then check their halves. */
    public boolean destroyBlock(int x, int y, int z, Side side) {
        TilePos pos = new TilePos(x, y, z);
        thisWorld.removeBlock(pos);
        System.out.println(player + " broke the chest at " + pos);
        for (Direction direction : Direction.values()) {
            TilePos beside = new TilePos(x + direction.leftX, y, z + direction.leftZ);
            BlockLogicChest chest = thisWorld.getBlockType(beside);
            if (chest != null) {
                chest.checkIfOtherHalfExists(thisWorld, beside);
            }
        }
        return true;
    }

    /** Mining needs the game's ticks, which the stand-in does not run; a hit starts nothing here. */
    public void startMining(int x, int y, int z, Side side) {
    }
}
