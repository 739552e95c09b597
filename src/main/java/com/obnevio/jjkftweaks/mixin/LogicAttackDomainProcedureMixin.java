/*
 * Injects at the head of the procedure's execute. When UnlimitedVoidSafety reports that the pair
 * should be skipped, it cancels the call with a false return, so the procedure body never runs for
 * that target.
 */
package com.obnevio.jjkftweaks.mixin;

import com.obnevio.jjkftweaks.UnlimitedVoidSafety;

import net.mcreator.jujutsucraft.procedures.LogicAttackDomainProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 拦截 `LogicAttackDomainProcedure.execute(...)`，让无量空处领域不攻击施放者水平两格内的目标。
 */
@Mixin(value = LogicAttackDomainProcedure.class, remap = false)
public abstract class LogicAttackDomainProcedureMixin {
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void jjkftweaks$skipUnlimitedVoidNearCaster(
			LevelAccessor world,
			Entity entity,
			Entity immediatesourceentity,
			CallbackInfoReturnable<Boolean> cir
	) {
		if (entity == null || immediatesourceentity == null || entity == immediatesourceentity) {
			return;
		}
		// entity is passed as the caster and immediatesourceentity as the target. Swapping them
		// would change which one must hold the domain effect and the domain id.
		if (UnlimitedVoidSafety.shouldSkipTarget(entity, immediatesourceentity)) {
			cir.setReturnValue(false);
		}
	}
}
