/*
 * Checks the Heavenly Restriction armor bonus on server players whose second technique is -1: it
 * is added once as a +7 addition, removed when the value changes, and not added on a start-phase
 * tick or on the client.
 */
package com.obnevio.jjkftweaks;

import static com.obnevio.jjkftweaks.example.Example.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HeavenlyRestrictionTest {
	@BeforeAll
	static void loadMod() {
		load();
	}

	@Test
	void armorBonusIsAddedOnceAndGoesWithTheTechnique() {
		ServerLevel level = new ServerLevel();
		ServerPlayer player = player(level, 0.0D, -1.0D);
		// Three ticks still leave one modifier, so the bonus is not stacked per tick.
		for (int i = 0; i < 3; i++) {
			level.tick();
		}
		List<AttributeModifier> modifiers = List.copyOf(player.m_21051_(Attributes.f_22284_).getModifiers());
		assertEquals(1, modifiers.size());
		assertEquals(7.0D, modifiers.get(0).amount());
		assertEquals(AttributeModifier.Operation.ADDITION, modifiers.get(0).operation());

		// With technique2 set to 0, the next tick takes the modifier off.
		JujutsucraftModVariables.of(player).PlayerCurseTechnique2 = 0.0D;
		level.tick();
		assertTrue(player.m_21051_(Attributes.f_22284_).getModifiers().isEmpty());
	}

	@Test
	void startPhaseAndClientTicksChangeNothing() {
		Player onServer = player(new ServerLevel(), 0.0D, -1.0D);
		// Built by hand on a client level, because player() only makes server players.
		Player onClient = new Player(new Level(true));
		JujutsucraftModVariables.of(onClient).PlayerCurseTechnique2 = -1.0D;
		// Each post misses one condition: the server player gets a start phase, the client player
		// an end phase.
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, onServer));
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, onClient));
		assertTrue(onServer.m_21051_(Attributes.f_22284_).getModifiers().isEmpty());
		assertTrue(onClient.m_21051_(Attributes.f_22284_).getModifiers().isEmpty());
	}
}
