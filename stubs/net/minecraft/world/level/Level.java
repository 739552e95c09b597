// Stand-in for Minecraft 1.20.1's Level: its side, game time and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Level implements LevelAccessor {
	protected final List<Entity> entities = new ArrayList<>();
	protected long gameTime;
	private final boolean clientSide;

	public Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean m_5776_() {
		return clientSide;
	}

	public long m_46467_() {
		return gameTime;
	}

	public void addFreshEntity(Entity entity) {
		// Just appends, firing no entity join event as Forge would.
		entities.add(entity);
	}
}
