/*
 * Runs the mod outside the game: load repeats FML's loading once, and the other helpers build
 * players, shrines and domains, press keys and render the HUD for main's sample session and for
 * the tests, which import them statically. The client's mappings land on KEYS during load and key
 * looks them up there, so load must come first. A press reaches a server player only after
 * connect.
 */
package com.obnevio.jjkftweaks.example;

import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.obnevio.jjkftweaks.JjkfTweaksAddon;
import com.obnevio.jjkftweaks.JjkfTweaksClient;

import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The start: loads the mod as Forge does, plays the host's part (Minecraft's server and client)
 * and prints what a player would see. The tests load the mod through it too.
 */
public final class Example {
	/**
	 * GLFW codes of the three bound keys; LoadingTest expects the mappings in the order K, up,
	 * down.
	 */
	public static final int KEY_K = 75;
	public static final int KEY_UP = 265;
	public static final int KEY_DOWN = 264;
	public static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
	/**
	 * What Unlimited Void leaves on its targets, and the safe zone takes off.
	 */
	public static final List<MobEffect> DEBUFFS = List.of(JujutsucraftModMobEffects.BRAIN_DAMAGE.get(),
			JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(),
			MobEffects.f_19597_, MobEffects.f_19610_, MobEffects.f_19613_);
	/**
	 * Set on the first load, so each later call returns at once.
	 */
	private static boolean loaded;

	private Example() {
	}

	/**
	 * What FML does, once: constructs the @Mod class, registers the client's event subscribers and
	 * posts common setup and key registration.
	 */
	public static synchronized void load() {
		if (loaded) {
			return;
		}
		// Set before the work, so if a step below throws, later calls do not retry.
		loaded = true;
		new JjkfTweaksAddon();
		FMLJavaModLoadingContext.get().getModEventBus().register(JjkfTweaksClient.ModBus.class);
		MinecraftForge.EVENT_BUS.register(JjkfTweaksClient.ForgeBus.class);
		FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
		FMLJavaModLoadingContext.get().getModEventBus().post(KEYS);
	}

	/**
	 * Both technique values go into the jujutsucraft variables, which are attached on first use;
	 * the tests use technique 1 for a Sukuna user and technique2 -1 for Heavenly Restriction.
	 */
	public static ServerPlayer player(ServerLevel level, double technique, double technique2) {
		ServerPlayer player = new ServerPlayer(level);
		JujutsucraftModVariables.PlayerVariables variables = JujutsucraftModVariables.of(player);
		variables.PlayerCurseTechnique = technique;
		variables.PlayerCurseTechnique2 = technique2;
		return player;
	}

	/**
	 * Makes the client's player the one this server player is playing as.
	 */
	public static void connect(ServerPlayer player) {
		// Replaces any earlier client player, so later key presses act for this server player.
		Minecraft.m_91087_().f_91074_ = new LocalPlayer(new Level(true), player);
	}

	public static Entity shrine(ServerLevel level, ServerPlayer owner, double x, double z, float yaw) {
		Entity shrine = new EntityMalevolentShrineEntity(level);
		// The owner is named by UUID, and the shrine takes the owner's current height, so place
		// the owner first.
		shrine.getPersistentData().putString("OWNER_UUID", owner.m_20149_());
		shrine.m_6021_(x, owner.m_20186_(), z);
		shrine.setYRot(yaw);
		return shrine;
	}

	public static void openDomain(LivingEntity caster, double domain) {
		// The tests use 1 for the Malevolent Shrine and 2 for Unlimited Void.
		caster.getPersistentData().m_128347_("skill_domain", domain);
		caster.addEffect(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 1));
	}

	public static void closeDomain(LivingEntity caster) {
		// Only the effect goes; skill_domain keeps its number.
		caster.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
	}

	/**
	 * Sets every key mapping bound to this GLFW code down or up, as the keyboard handler does.
	 */
	public static void key(int code, boolean down) {
		for (KeyMapping mapping : KEYS.mappings) {
			if (mapping.key == code) {
				mapping.m_7249_(down);
			}
		}
	}

	public static void press(int code) {
		// A down then an up make one press; a second down without an up between does not act
		// again, as LoadingTest shows.
		key(code, true);
		key(code, false);
	}

	public static List<GuiGraphics.Text> renderHud(Window window) {
		// A fresh GuiGraphics per call, so the list holds only this post's text, and is empty when
		// nothing is drawn.
		GuiGraphics graphics = new GuiGraphics();
		MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics));
		return graphics.drawn;
	}

	public static void main(String[] args) {
		load();
		ServerLevel level = new ServerLevel();
		ServerPlayer sukuna = player(level, 1.0D, 0.0D);
		sukuna.m_6021_(0.0D, 64.0D, 0.0D);
		connect(sukuna);
		shrine(level, sukuna, 10.0D, 0.0D, 0.0F);
		ServerPlayer heavenly = player(level, 0.0D, -1.0D);
		// A target 1.5 blocks from an Unlimited Void caster, with skill -999 and every debuff; a
		// tick should leave it no effects and skill 0.
		LivingEntity caster = new LivingEntity(level);
		caster.m_6021_(50.0D, 64.0D, 50.0D);
		openDomain(caster, 2.0D);
		LivingEntity target = new LivingEntity(level);
		target.m_6021_(51.5D, 64.0D, 50.0D);
		target.getPersistentData().m_128347_("skill", -999.0D);
		DEBUFFS.forEach(effect -> target.addEffect(new MobEffectInstance(effect, 0)));

		// From 100 the range goes 80, 60 and back to 80, then K turns the shrine stand on.
		for (int code : new int[] {KEY_DOWN, KEY_DOWN, KEY_UP, KEY_K}) {
			press(code);
			System.out.println("key " + code + " -> action bar: " + sukuna.actionBar.getString());
		}
		System.out.println("Sukuna user before the domain: " + position(sukuna));
		openDomain(sukuna, 1.0D);
		// Ten ticks because the settings reach the client on the tenth, as HudTest shows; the
		// first tick already moves the player onto the stand.
		for (int i = 0; i < 10; i++) {
			level.tick();
		}
		System.out.println("Sukuna user on the shrine stand: " + position(sukuna));
		// A 480 high window at scale 2 is 240 scaled pixels high, which puts the range line at (8,
		// 184).
		for (GuiGraphics.Text text : renderHud(new Window(480, 2))) {
			System.out.printf("HUD: %s at (%d, %d), colour %08X%n", text.text(), text.x(), text.y(), text.colour());
		}
		closeDomain(sukuna);
		level.tick();
		System.out.println("Sukuna user after the domain: " + position(sukuna));
		System.out.println("Heavenly Restriction armor modifiers: " + heavenly.m_21051_(Attributes.f_22284_).getModifiers());
		System.out.println("Spared target's effects: " + target.getActiveEffectsMap().keySet()
				+ ", skill " + target.getPersistentData().m_128459_("skill"));
	}

	private static String position(Entity entity) {
		return String.format("(%.2f, %.2f, %.2f)", entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
	}
}
