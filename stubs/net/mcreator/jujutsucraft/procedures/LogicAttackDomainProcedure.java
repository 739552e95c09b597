// Stand-in for jujutsucraft's LogicAttackDomainProcedure: whether a domain may hit a target; plain, it may.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LogicAttackDomainProcedure {
	public static boolean execute(LevelAccessor world, Entity entity, Entity immediatesourceentity) {
		return true;
	}
}
