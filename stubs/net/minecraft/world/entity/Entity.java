// Stand-in for Minecraft 1.20.1's Entity, with Forge's persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
	public float f_19789_;
	public final Map<Capability<?>, Object> capabilities = new HashMap<>();
	protected double height = 1.8D;
	private final Level level;
	private final UUID uuid = UUID.randomUUID();
	private final CompoundTag persistentData = new CompoundTag();
	private double x;
	private double y;
	private double z;
	private float yRot;
	private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
	private boolean onGround;

	/**
	 * An entity made in a level is added to it.
	 */
	public Entity(Level level) {
		this.level = level;
		// Minecraft adds an entity to a level only through addFreshEntity; this stub adds it on
		// construction.
		level.addFreshEntity(this);
	}

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	public float m_146908_() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public AABB m_20191_() {
		// Only the top is set, from y plus height; Minecraft's box has all six bounds.
		return new AABB(y + height);
	}

	public Level m_9236_() {
		return level;
	}

	public String m_20149_() {
		return uuid.toString();
	}

	public void m_6021_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void m_20256_(Vec3 motion) {
		deltaMovement = motion;
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public boolean m_20096_() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	@SuppressWarnings("unchecked")
	public <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) {
		return LazyOptional.of((T) capabilities.get(capability));
	}
}
