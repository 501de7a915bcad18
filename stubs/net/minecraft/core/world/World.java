// Stand-in for the game's world, kept in memory: the block, its meta and its tile entity at each
// position.
package net.minecraft.core.world;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.block.BlockLogicChest;
import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

public class World {
    private final Map<List<Integer>, BlockLogicChest> blocks = new HashMap<>();
    private final Map<List<Integer>, Integer> data = new HashMap<>();
    private final Map<List<Integer>, TileEntity> tileEntities = new HashMap<>();

    /**
     * Blocks are kept here in hash maps keyed by coordinates, not in chunks as in the game's
     * world.
     */
    private static List<Integer> key(TilePosc pos) {
        return List.of(pos.x(), pos.y(), pos.z());
    }

    public BlockLogicChest getBlockType(TilePosc pos) {
        return blocks.get(key(pos));
    }

    public int getBlockData(TilePosc pos) {
        return data.getOrDefault(key(pos), 0);
    }

    public void setBlockData(TilePosc pos, int meta) {
        data.put(key(pos), meta);
    }

    public TileEntity getTileEntity(TilePosc pos) {
        return tileEntities.get(key(pos));
    }

    public void setBlock(TilePosc pos, BlockLogicChest block, int meta, TileEntity tileEntity) {
        blocks.put(key(pos), block);
        data.put(key(pos), meta);
        tileEntity.tilePos = new TilePos(pos);
        tileEntities.put(key(pos), tileEntity);
    }

    public void removeBlock(TilePosc pos) {
        blocks.remove(key(pos));
        data.remove(key(pos));
        tileEntities.remove(key(pos));
    }

    /** Nothing here draws or sends blocks, so there is nothing to refresh. */
    public void markBlockDirty(TilePosc pos) {
    }
}
