// Stand-in for jujutsucraft's JujutsucraftModMobEffects: its registered status effects.
package net.mcreator.jujutsucraft.init;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;

public class JujutsucraftModMobEffects {
	public static final Supplier<MobEffect> BRAIN_DAMAGE = register("brain_damage");
	public static final Supplier<MobEffect> CURSED_TECHNIQUE = register("cursed_technique");
	public static final Supplier<MobEffect> COOLDOWN_TIME_COMBAT = register("cooldown_time_combat");
	public static final Supplier<MobEffect> DOMAIN_EXPANSION = register("domain_expansion");

	private static Supplier<MobEffect> register(String name) {
		MobEffect effect = new MobEffect(name);
		// Usable at once here, unlike Forge's RegistryObject, which throws until registered.
		return () -> effect;
	}
}
