// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with its amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
	public final MobEffect effect;
	private final int amplifier;

	public MobEffectInstance(MobEffect effect, int amplifier) {
		this.effect = effect;
		this.amplifier = amplifier;
	}

	public int m_19564_() {
		return amplifier;
	}
}
