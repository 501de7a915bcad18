// Stand-in for the game's horizontal facing. leftX and leftZ give where the other half of a LEFT
// chest half stands; a RIGHT half's is the opposite.
package net.minecraft.core.util.helper;

public enum Direction {
    NORTH(-1, 0), EAST(0, -1), SOUTH(1, 0), WEST(0, 1);

    public final int leftX;
    public final int leftZ;

    Direction(int leftX, int leftZ) {
        this.leftX = leftX;
        this.leftZ = leftZ;
    }
}
