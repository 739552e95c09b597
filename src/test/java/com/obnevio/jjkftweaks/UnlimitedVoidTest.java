/*
 * Checks the Unlimited Void safe zone around an active caster of domain 2: an entity 1.5 blocks
 * away loses its effects and a skill of -999 becomes 0. One at 3 blocks, the caster and entities
 * near an inactive caster keep theirs, and the domain-attack handler cancels an attack on a near
 * target with false.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import com.obnevio.jjkftweaks.mixin.LogicAttackDomainProcedureMixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class UnlimitedVoidTest {
	private final ServerLevel level = new ServerLevel();

	@BeforeAll
	static void loadMod() {
		load();
	}

	/**
	 * Every entity starts with all DEBUFFS at duration 0, so what a tick removes shows in the
	 * effect map.
	 */
	private LivingEntity entity(double x, double skill) {
		LivingEntity entity = new LivingEntity(level);
		entity.m_6021_(x, 64.0D, 0.0D);
		entity.getPersistentData().m_128347_("skill", skill);
		DEBUFFS.forEach(effect -> entity.addEffect(new MobEffectInstance(effect, 0)));
		return entity;
	}

	@Test
	void nearTargetOfAnActiveCasterIsCleared() {
		openDomain(entity(0.0D, 0.0D), 2.0D);
		LivingEntity target = entity(1.5D, -999.0D);
		level.tick();
		assertTrue(target.getActiveEffectsMap().isEmpty());
		assertEquals(0.0D, target.getPersistentData().m_128459_("skill"));
	}

	@Test
	void farTargetsTheCasterOtherSkillsAndInactiveCastersAreLeftAlone() {
		LivingEntity caster = entity(0.0D, -999.0D);
		openDomain(caster, 2.0D);
		LivingEntity far = entity(3.0D, -999.0D);
		LivingEntity otherSkill = entity(-1.5D, -5.0D);
		LivingEntity inactive = entity(100.0D, 0.0D);
		// A select of 2 without the domain effect does not make a caster active.
		inactive.getPersistentData().m_128347_("select", 2.0D);
		LivingEntity nearInactive = entity(101.0D, -999.0D);
		level.tick();
		for (LivingEntity kept : List.of(caster, far, nearInactive)) {
			// The caster also keeps its domain effect, hence one more.
			assertEquals(DEBUFFS.size() + (kept == caster ? 1 : 0), kept.getActiveEffectsMap().size());
			assertEquals(-999.0D, kept.getPersistentData().m_128459_("skill"));
		}
		// An entity at the same distance with skill -5 loses its effects but keeps its skill.
		assertTrue(otherSkill.getActiveEffectsMap().isEmpty());
		assertEquals(-5.0D, otherSkill.getPersistentData().m_128459_("skill"));
	}

	@Test
	void domainAttackSkipsANearTargetAndLetsAFarOneThrough() throws Exception {
		Method handler = LogicAttackDomainProcedureMixin.class.getDeclaredMethod("jjkftweaks$skipUnlimitedVoidNearCaster",
				LevelAccessor.class, Entity.class, Entity.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		LivingEntity caster = entity(0.0D, 0.0D);
		openDomain(caster, 2.0D);
		CallbackInfoReturnable<Boolean> near = new CallbackInfoReturnable<>("execute", true);
		CallbackInfoReturnable<Boolean> far = new CallbackInfoReturnable<>("execute", true);
		// The handler is private and is called by reflection; a target 1.5 blocks away is
		// cancelled, one at 3 blocks is let through.
		handler.invoke(null, level, caster, entity(1.5D, 0.0D), near);
		handler.invoke(null, level, caster, entity(3.0D, 0.0D), far);
		assertTrue(near.isCancelled());
		assertFalse(near.getReturnValue());
		assertFalse(far.isCancelled());
	}
}
