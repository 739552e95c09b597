package com.obnevio.jjkftweaks.mixin;

import com.obnevio.jjkftweaks.JjkfTweaksAddon;

import net.mcreator.jujutsucraft.procedures.MalevolentShrineActiveProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Sends each Malevolent Shrine slash through the shrine range setting of its caster.
 */
@Mixin(value = MalevolentShrineActiveProcedure.class, remap = false)
public abstract class MalevolentShrineActiveProcedureMixin {
	/**
	 * Every call to RangeAttackProcedure.execute with this descriptor inside execute is replaced.
	 * remap is off because both targets are jujutsucraft's own names.
	 */
	@Redirect(method = "execute", at = @At(value = "INVOKE",
			target = "Lnet/mcreator/jujutsucraft/procedures/RangeAttackProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V"),
			remap = false)
	private static void jjkftweaks$scaleShrineSlash(LevelAccessor world, double x, double y, double z, Entity entity) {
		// The caster's Range and Damage are scaled before the slash reads them.
		Vec3 point = JjkfTweaksAddon.applyMalevolentShrineRangeScaling(world, entity, x, y, z);
		// The redirect replaces the call, so the slash happens only because it is made again here,
		// at the adjusted point.
		RangeAttackProcedure.execute(world, point.m_7096_(), point.m_7098_(), point.m_7094_(), entity);
	}
}
