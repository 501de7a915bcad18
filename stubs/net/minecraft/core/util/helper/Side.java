// Stand-in for the game's block side that a player hits.
package net.minecraft.core.util.helper;

public enum Side {
    TOP
}
