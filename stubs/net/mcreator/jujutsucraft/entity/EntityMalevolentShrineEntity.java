// Stand-in for jujutsucraft's EntityMalevolentShrineEntity: the Malevolent Shrine, a tall entity.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityMalevolentShrineEntity extends Entity {
	public EntityMalevolentShrineEntity(Level level) {
		super(level);
		height = 4.0D;
	}
}
