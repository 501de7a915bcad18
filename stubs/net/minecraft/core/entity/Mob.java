// Stand-in for the game's living entity.
package net.minecraft.core.entity;

public abstract class Mob extends Entity {
}
