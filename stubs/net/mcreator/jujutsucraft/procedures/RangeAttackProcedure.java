// Stand-in for jujutsucraft's RangeAttackProcedure: an attack at a point, kept as the last point struck.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class RangeAttackProcedure {
	public static Vec3 lastPoint;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		lastPoint = new Vec3(x, y, z);
	}
}
