// Stand-in for jujutsucraft's EntityMalevolentShrine2Entity: the incomplete Malevolent Shrine, a tall entity.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityMalevolentShrine2Entity extends Entity {
	public EntityMalevolentShrine2Entity(Level level) {
		super(level);
		height = 4.0D;
	}
}
