/*
 * Checks that the Sukuna user's shrine settings reach the client state on the tenth tick of an
 * open domain, and that the HUD draws the range line only after that.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudTest {
	@BeforeAll
	static void loadMod() {
		load();
	}

	@Test
	void settingsAreSyncedEveryTenTicksAndTheHudFollowsThem() {
		ServerLevel level = new ServerLevel();
		ServerPlayer sukuna = player(level, 1.0D, 0.0D);
		connect(sukuna);
		// Start with the HUD off so the sync shows.
		JjkfTweaksClientState.updateShrineSettings(100, false, false);
		openDomain(sukuna, 1.0D);
		for (int i = 0; i < 9; i++) {
			level.tick();
		}
		assertFalse(JjkfTweaksClientState.showShrineRangeHud);
		assertTrue(renderHud(new Window(480, 2)).isEmpty());
		level.tick();
		assertTrue(JjkfTweaksClientState.showShrineRangeHud);
		// A 480 high window at scale 2 is 240 scaled pixels, putting the line at y 184; a 100 high
		// window, 50 scaled, keeps it at y 8.
		assertEquals(List.of(new GuiGraphics.Text("领域范围: 100%", 8, 184, 0xFFE7C36A)), renderHud(new Window(480, 2)));
		assertEquals(8, renderHud(new Window(100, 2)).get(0).y());
	}
}
