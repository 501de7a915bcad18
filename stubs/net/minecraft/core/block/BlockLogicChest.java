// Stand-in for the game's chest logic. The meta holds the facing (low two bits) and the half type.
package net.minecraft.core.block;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.pos.TilePosc;

public class BlockLogicChest {
    public enum Type {
        SINGLE, LEFT, RIGHT
    }

    public static Type getTypeFromMeta(int meta) {
        return Type.values()[meta >> 2 & 3];
    }

    public static Direction getDirectionFromMeta(int meta) {
        return Direction.values()[meta & 3];
    }

    public static void setType(World world, TilePosc pos, Type type) {
        world.setBlockData(pos, world.getBlockData(pos) & 3 | type.ordinal() << 2);
    }

    public static boolean isChest(World world, TilePos pos) {
        return world.getBlockType(pos) != null;
    }

    /** Where the other half of a LEFT or RIGHT half stands. */
    private static TilePos otherHalf(TilePosc pos, Direction facing, Type type) {
        int sign = type == Type.LEFT ? 1 : -1;
        return new TilePos(pos.x() + sign * facing.leftX, pos.y(), pos.z() + sign * facing.leftZ);
    }

    /** Pairs the new chest with a SINGLE chest beside it that faces the same way. */
    public void onPlacedByMob(World world, TilePosc pos, Side side, Mob mob, double xHit, double yHit) {
        Direction facing = getDirectionFromMeta(world.getBlockData(pos));
        for (Type type : new Type[]{Type.LEFT, Type.RIGHT}) {
            TilePos other = otherHalf(pos, facing, type);
            if (getTypeFromMeta(world.getBlockData(pos)) == Type.SINGLE && isChest(world, other)
                    && world.getBlockData(other) == facing.ordinal()) {
                setType(world, pos, type);
                setType(world, other, type == Type.LEFT ? Type.RIGHT : Type.LEFT);
            }
        }
    }

    public boolean onInteracted(World world, TilePosc pos, Player player, Side side, double xHit, double yHit) {
        checkIfOtherHalfExists(world, pos);
        int meta = world.getBlockData(pos);
        Type type = getTypeFromMeta(meta);
        if (type == Type.SINGLE) {
            System.out.println(player + " opened the single chest at " + pos);
        } else {
            System.out.println(player + " opened the double chest at " + pos + " with its other half at "
                    + otherHalf(pos, getDirectionFromMeta(meta), type));
        }
        return true;
    }

    /** Turns a LEFT or RIGHT half SINGLE when its other half is not a chest of the opposite type facing the same way. */
    public void checkIfOtherHalfExists(World world, TilePosc pos) {
        int meta = world.getBlockData(pos);
        Type type = getTypeFromMeta(meta);
        if (type == Type.SINGLE) {
            return;
        }
        TilePos other = otherHalf(pos, getDirectionFromMeta(meta), type);
        Type opposite = type == Type.LEFT ? Type.RIGHT : Type.LEFT;
        if (!isChest(world, other) || world.getBlockData(other) != (meta & 3 | opposite.ordinal() << 2)) {
            setType(world, pos, Type.SINGLE);
        }
    }
}
