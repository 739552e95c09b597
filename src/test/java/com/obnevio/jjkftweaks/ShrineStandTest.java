/*
 * Checks the shrine stand: once it is on, an open Malevolent Shrine domain moves the Sukuna user
 * to the nearest point of their own shrine and holds them against a fall. Closing the domain
 * returns them, and a toggle while the domain is open waits for the next one.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShrineStandTest {
	private final ServerLevel level = new ServerLevel();
	private final ServerPlayer sukuna = player(level, 1.0D, 0.0D);

	@BeforeAll
	static void loadMod() {
		load();
	}

	@BeforeEach
	void placeShrine() {
		sukuna.m_6021_(0.0D, 64.0D, 10.0D);
		connect(sukuna);
		// Facing -X, so the point on its right side, toward +Z, is nearest the player.
		shrine(level, sukuna, 0.0D, 0.0D, 90.0F);
		// Another player's shrine, nearer to the player at z 10 than their own, is ignored.
		shrine(level, player(level, 1.0D, 0.0D), 0.0D, 9.0D, 0.0F);
	}

	private void assertAt(double x, double y, double z) {
		assertEquals(x, sukuna.m_20185_(), 1e-9);
		assertEquals(y, sukuna.m_20186_(), 1e-9);
		assertEquals(z, sukuna.m_20189_(), 1e-9);
	}

	@Test
	void standingMovesToTheNearestPointCatchesAFallAndReturns() {
		press(KEY_K);
		openDomain(sukuna, 1.0D);
		level.tick();
		assertAt(0.0D, 68.08D, 3.55D);

		// Slightly below the point and falling: the tick puts them back, zeroes only the vertical
		// speed and resets f_19789_.
		sukuna.m_6021_(0.0D, 67.5D, 3.55D);
		sukuna.m_20256_(new Vec3(0.2D, -0.5D, 0.0D));
		sukuna.f_19789_ = 2.0F;
		level.tick();
		assertAt(0.0D, 68.08D, 3.55D);
		assertEquals(new Vec3(0.2D, 0.0D, 0.0D), sukuna.m_20184_());
		assertEquals(0.0F, sukuna.f_19789_);

		sukuna.m_20256_(new Vec3(0.0D, -1.0D, 0.0D));
		sukuna.f_19789_ = 3.0F;
		closeDomain(sukuna);
		level.tick();
		assertAt(0.0D, 64.0D, 10.0D);
		assertEquals(new Vec3(0.0D, 0.0D, 0.0D), sukuna.m_20184_());
		assertEquals(0.0F, sukuna.f_19789_);
	}

	@Test
	void toggleShowsItsStateAndDefersWhileTheDomainIsOpen() {
		press(KEY_K);
		assertEquals("神龛站立: 开启", sukuna.actionBar.getString());
		press(KEY_K);
		assertEquals("神龛站立: 关闭", sukuna.actionBar.getString());
		assertFalse(JjkfTweaksClientState.shrineStandEnabled);

		openDomain(sukuna, 1.0D);
		// Turned on while the domain is open, it does not move the player until the domain is
		// closed and opened again.
		press(KEY_K);
		level.tick();
		assertAt(0.0D, 64.0D, 10.0D);
		closeDomain(sukuna);
		level.tick();
		openDomain(sukuna, 1.0D);
		level.tick();
		assertAt(0.0D, 68.08D, 3.55D);
	}
}
