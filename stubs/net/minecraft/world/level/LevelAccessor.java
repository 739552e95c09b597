// Stand-in for Minecraft 1.20.1's LevelAccessor: what procedures are handed as their world.
package net.minecraft.world.level;

public interface LevelAccessor {
}
