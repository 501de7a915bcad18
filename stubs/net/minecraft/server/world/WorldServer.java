// Stand-in for the game's server world.
package net.minecraft.server.world;

import net.minecraft.core.world.World;

public class WorldServer extends World {
}
