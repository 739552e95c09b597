/*
 * Checks what loading wires up: a range request sent from the client is applied on the server and
 * synced back, and the mixin config lists both mixins. The three keys sit in the jjkf category
 * with names in the English lang file, and a key acts once per press and only with a client
 * player.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.obnevio.jjkftweaks.mixin.LogicAttackDomainProcedureMixin;
import com.obnevio.jjkftweaks.mixin.MalevolentShrineActiveProcedureMixin;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
	@BeforeAll
	static void loadMod() {
		load();
	}

	@Test
	void rangeRequestFromTheClientIsAppliedOnTheServerAndSyncedBack() {
		ServerPlayer sukuna = player(new ServerLevel(), 1.0D, 0.0D);
		connect(sukuna);
		// A fresh player is at 100 percent, so one step down gives 80 and a damage factor of 1.1.
		JjkfTweaksAddon.NETWORK.sendToServer(new AdjustShrineRangeMessage(-1));
		assertEquals(80, sukuna.getPersistentData().m_128451_("JJKFTweaksShrineRangePercent"));
		assertEquals("领域范围: 80%  伤害x1.1", sukuna.actionBar.getString());
		assertEquals(80, JjkfTweaksClientState.shrineRangePercent);
	}

	private static String resource(String name) throws Exception {
		// A missing resource gives a null stream, so readAllBytes throws and the test fails.
		try (InputStream in = LoadingTest.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void mixinConfigAppliesBothMixins() throws Exception {
		String config = resource("/jjkftweaks.mixins.json");
		// Quotes around the name stop a longer name that merely contains it from matching.
		assertTrue(config.contains("\"" + LogicAttackDomainProcedureMixin.class.getSimpleName() + '"'));
		assertTrue(config.contains("\"" + MalevolentShrineActiveProcedureMixin.class.getSimpleName() + '"'));
	}

	@Test
	void keysAreRegisteredInTheCategoryAndNamedByTheLangFile() throws Exception {
		String lang = resource("/assets/jjkftweaks/lang/en_us.json");
		assertEquals(List.of(KEY_K, KEY_UP, KEY_DOWN), KEYS.mappings.stream().map(mapping -> mapping.key).toList());
		for (KeyMapping mapping : KEYS.mappings) {
			assertEquals("key.categories.jjkf", mapping.category);
			assertTrue(lang.contains('"' + mapping.name + '"'), mapping.name);
		}
		assertTrue(lang.contains("\"key.categories.jjkf\""));
	}

	@Test
	void aKeySendsOncePerPressAndOnlyWithAClientPlayer() {
		ServerPlayer sukuna = player(new ServerLevel(), 1.0D, 0.0D);
		// The client player is one static field shared by all tests, so one left by an earlier
		// test is cleared.
		Minecraft.m_91087_().f_91074_ = null;
		key(KEY_K, true);
		// Held since before the player appeared, so this repeat does not fire.
		connect(sukuna);
		key(KEY_K, true);
		assertNull(sukuna.actionBar);
		key(KEY_K, false);
		// Up then down is a new press and toggles once; the repeated down adds nothing.
		key(KEY_K, true);
		key(KEY_K, true);
		key(KEY_K, false);
		assertTrue(sukuna.getPersistentData().m_128471_("JJKFTweaksShrineStandEnabled"));
		assertEquals("神龛站立: 开启", sukuna.actionBar.getString());
	}
}
