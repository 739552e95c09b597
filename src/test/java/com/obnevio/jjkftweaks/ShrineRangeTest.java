/*
 * Checks the Malevolent Shrine range setting: keys step it by 20 between 20 and 100 percent, and a
 * player of another technique is reset and only synced. The slash redirect scales a domain slash's
 * Range, Damage and point toward the domain centre, using the owner's setting for a shikigami.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;

import com.obnevio.jjkftweaks.mixin.MalevolentShrineActiveProcedureMixin;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShrineRangeTest {
	private static final String RANGE = "JJKFTweaksShrineRangePercent";

	private final ServerLevel level = new ServerLevel();

	@BeforeAll
	static void loadMod() {
		load();
	}

	/**
	 * Range 10 and Damage 5 keep the numbers plain: at 60 percent Range becomes 6 and Damage 6,
	 * that is 5 times 1.2.
	 */
	private static CompoundTag slash(Entity caster, int rangePercent, boolean domainAttack) {
		CompoundTag data = caster.getPersistentData();
		data.m_128405_(RANGE, rangePercent);
		data.m_128347_("skill", 105.0D);
		data.m_128379_("DomainAttack", domainAttack);
		data.m_128347_("Range", 10.0D);
		data.m_128347_("Damage", 5.0D);
		return data;
	}

	@Test
	void rangeStopsAtTwentyAndAtAHundred() {
		// A technique2 of 1 counts as well, so either technique value makes a Sukuna user.
		ServerPlayer sukuna = player(level, 0.0D, 1.0D);
		connect(sukuna);
		// Five steps down go 80, 60, 40, 20 and stay at 20; the damage factors shown fit 1 plus
		// (100 minus percent) over 200.
		for (int i = 0; i < 5; i++) {
			press(KEY_DOWN);
		}
		assertEquals("领域范围: 20%  伤害x1.4", sukuna.actionBar.getString());
		for (int i = 0; i < 5; i++) {
			press(KEY_UP);
		}
		assertEquals("领域范围: 100%  伤害x1.0", sukuna.actionBar.getString());
	}

	@Test
	void otherPlayersAreResetAndOnlySynced() {
		// Technique 2 is not the Sukuna one, so a key press resets this player's setting and stand
		// and syncs the client without an action bar message.
		ServerPlayer other = player(level, 2.0D, 0.0D);
		other.getPersistentData().m_128405_(RANGE, 40);
		other.getPersistentData().m_128379_("JJKFTweaksShrineStandEnabled", true);
		connect(other);
		JjkfTweaksClientState.updateShrineSettings(40, true, true);
		press(KEY_DOWN);
		assertEquals(100, other.getPersistentData().m_128451_(RANGE));
		assertFalse(other.getPersistentData().m_128471_("JJKFTweaksShrineStandEnabled"));
		assertNull(other.actionBar);
		assertEquals(100, JjkfTweaksClientState.shrineRangePercent);
		assertFalse(JjkfTweaksClientState.showShrineRangeHud);
	}

	@Test
	void shrineSlashIsScaledAndPulledTowardTheDomainCentre() throws Exception {
		Method handler = MalevolentShrineActiveProcedureMixin.class.getDeclaredMethod("jjkftweaks$scaleShrineSlash",
				LevelAccessor.class, double.class, double.class, double.class, Entity.class);
		handler.setAccessible(true);
		ServerPlayer sukuna = player(level, 1.0D, 0.0D);
		CompoundTag data = slash(sukuna, 60, true);
		data.m_128347_("x_pos_doma", 0.0D);
		data.m_128347_("y_pos_doma", 80.0D);
		data.m_128347_("z_pos_doma", 0.0D);
		// The handler is private, so it is reached by reflection; on x and z the offset from the
		// centre (0, 0) scales by 0.6, so 10 becomes 6 and -5 becomes -3, while the test expects y
		// 75 to become 71.
		handler.invoke(null, level, 10.0D, 75.0D, -5.0D, sukuna);
		assertEquals(6.0D, data.m_128459_("Range"), 1e-9);
		assertEquals(6.0D, data.m_128459_("Damage"), 1e-9);
		assertEquals(new Vec3(6.0D, 71.0D, -3.0D), round(RangeAttackProcedure.lastPoint));
	}

	@Test
	void slashesOutsideTheRulesAreLeftAloneAndShikigamiUseTheirOwner() {
		ServerPlayer sukuna = player(level, 1.0D, 0.0D);
		ServerPlayer other = player(level, 0.0D, 0.0D);
		// Neither full range nor a non-Sukuna player changes the point or Range.
		for (Entity attacker : new Entity[] {sukuna, other}) {
			CompoundTag data = slash(attacker, attacker == sukuna ? 100 : 40, true);
			assertEquals(new Vec3(10.0D, 5.0D, 0.0D), JjkfTweaksAddon.applyMalevolentShrineRangeScaling(level, attacker, 10.0D, 5.0D, 0.0D));
			assertEquals(10.0D, data.m_128459_("Range"));
		}
		// A slash that is not a domain attack is left alone even at 40 percent.
		CompoundTag data = slash(sukuna, 40, false);
		assertEquals(new Vec3(10.0D, 5.0D, 0.0D), JjkfTweaksAddon.applyMalevolentShrineRangeScaling(level, sukuna, 10.0D, 5.0D, 0.0D));
		assertEquals(5.0D, data.m_128459_("Damage"));

		Entity shikigami = new Entity(level);
		CompoundTag shikigamiData = slash(shikigami, 0, true);
		// slash() wrote 0 here; removing the key leaves the shikigami no setting, so its owner's
		// 40 applies: x 10 becomes 4 and Range 4.
		shikigamiData.m_128473_(RANGE);
		shikigamiData.m_128347_("x_pos_doma", 0.0D);
		shikigamiData.putString("OWNER_UUID", sukuna.m_20149_());
		sukuna.getPersistentData().m_128405_(RANGE, 40);
		assertEquals(new Vec3(4.0D, 5.0D, 0.0D), JjkfTweaksAddon.applyMalevolentShrineRangeScaling(level, shikigami, 10.0D, 5.0D, 0.0D));
		assertEquals(4.0D, shikigamiData.m_128459_("Range"), 1e-9);
	}

	/**
	 * Rounding to six decimals lets exact Vec3 equality survive float error from the scaling.
	 */
	private static Vec3 round(Vec3 point) {
		return new Vec3(Math.round(point.x() * 1e6) / 1e6, Math.round(point.y() * 1e6) / 1e6, Math.round(point.z() * 1e6) / 1e6);
	}
}
