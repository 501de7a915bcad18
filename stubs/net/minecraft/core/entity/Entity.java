// Stand-in for the game's entity.
package net.minecraft.core.entity;

public abstract class Entity {
}
