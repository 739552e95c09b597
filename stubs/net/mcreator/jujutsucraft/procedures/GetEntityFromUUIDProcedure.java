// Stand-in for jujutsucraft's GetEntityFromUUIDProcedure: finds an entity of the level by its UUID.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class GetEntityFromUUIDProcedure {
	public static Entity execute(LevelAccessor world, String uuid) {
		if (world instanceof ServerLevel level) {
			for (Entity entity : level.m_8583_()) {
				if (entity.m_20149_().equals(uuid)) {
					return entity;
				}
			}
		}
		return null;
	}
}
