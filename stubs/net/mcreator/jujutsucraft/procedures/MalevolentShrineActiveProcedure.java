// Stand-in for jujutsucraft's MalevolentShrineActiveProcedure: sends one domain slash at the domain's edge.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MalevolentShrineActiveProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		CompoundTag data = entity.getPersistentData();
		double range = data.m_128459_("Range");
		data.m_128347_("skill", 105.0D);
		data.m_128379_("DomainAttack", true);
		RangeAttackProcedure.execute(world, data.m_128459_("x_pos_doma") + range,
				data.m_128459_("y_pos_doma") + range * 0.25D - 15.0D, data.m_128459_("z_pos_doma"), entity);
	}
}
