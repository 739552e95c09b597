// Stand-in for Minecraft 1.20.1's AABB: a bounding box, of which only the top is read.
package net.minecraft.world.phys;

public class AABB {
	public final double f_82292_;

	public AABB(double maxY) {
		this.f_82292_ = maxY;
	}
}
