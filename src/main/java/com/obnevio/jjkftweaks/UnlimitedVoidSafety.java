/*
 * Decides whether a domain attack spares a target. It does so only when the caster's persistent
 * data marks the unlimited-void domain id, the caster has the DOMAIN_EXPANSION effect, and the
 * target is within 2 blocks horizontally. Height is ignored, so a target directly above or below
 * still counts.
 */
package com.obnevio.jjkftweaks;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * 无量空处安全规则：
 * - 无量空处领域仍有效时，施放者水平两格内的其他目标不会被领域攻击判定命中。
 * - 这里通过领域编号、状态效果和水平距离三重条件判断。
 */
public final class UnlimitedVoidSafety {
	private static final double UNLIMITED_VOID_DOMAIN_ID = 2.0D;
	/**
	 * A squared radius compared with a squared distance, which avoids a square root. 4.0 means 2
	 * blocks: dx 1.5 and dz 1.2 give 2.25 + 1.44 = 3.69, which is inside.
	 */
	private static final double SAFE_HORIZONTAL_RADIUS_SQ = 4.0D;

	private UnlimitedVoidSafety() {
	}

	public static boolean shouldSkipTarget(Entity caster, Entity target) {
		// Null or self pairs are never skipped.
		if (caster == null || target == null || caster == target) {
			return false;
		}
		return isActiveUnlimitedVoidDomain(caster) && horizontalDistanceToSqr(caster, target) <= SAFE_HORIZONTAL_RADIUS_SQ;
	}

	public static boolean isActiveUnlimitedVoidDomain(Entity caster) {
		return isUnlimitedVoidDomain(caster) && hasDomainExpansion(caster);
	}

	public static boolean isUnlimitedVoidDomain(Entity caster) {
		double activeSkill = caster.getPersistentData().m_128459_("skill_domain");
		double selectedSkill = caster.getPersistentData().m_128459_("select");
		// Either key matching is enough, so a domain that is only selected also counts. Values
		// within 0.0001 of 2.0 match, which absorbs rounding in the stored doubles.
		return nearlyEquals(activeSkill, UNLIMITED_VOID_DOMAIN_ID) || nearlyEquals(selectedSkill, UNLIMITED_VOID_DOMAIN_ID);
	}

	private static boolean hasDomainExpansion(Entity caster) {
		return caster instanceof LivingEntity living
				&& living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
	}

	private static double horizontalDistanceToSqr(Entity caster, Entity target) {
		double dx = caster.m_20185_() - target.m_20185_();
		double dz = caster.m_20189_() - target.m_20189_();
		return dx * dx + dz * dz;
	}

	private static boolean nearlyEquals(double left, double right) {
		return Math.abs(left - right) < 0.0001D;
	}
}
