/*
 * Binds three client keys that send shrine toggle or range-adjust messages to the server through
 * JjkfTweaksAddon.NETWORK, and draws a range readout near the left edge of the screen. The mod-bus
 * subscriber registers the keys. The Forge-bus subscriber reads JjkfTweaksClientState, which
 * server sync messages fill, so nothing is drawn until showShrineRangeHud becomes true.
 */
package com.obnevio.jjkftweaks;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class JjkfTweaksClient {
	private static final int KEY_K = 75;
	private static final int KEY_ARROW_UP = 265;
	private static final int KEY_ARROW_DOWN = 264;

	private static final KeyMapping TOGGLE_SHRINE_STAND_KEY = edgeKey("key.jjkftweaks.toggle_shrine_stand", KEY_K, () -> JjkfTweaksAddon.NETWORK.sendToServer(new ToggleShrineStandMessage()));
	private static final KeyMapping SHRINE_RANGE_UP_KEY = edgeKey("key.jjkftweaks.shrine_range_up", KEY_ARROW_UP, () -> JjkfTweaksAddon.NETWORK.sendToServer(new AdjustShrineRangeMessage(1)));
	private static final KeyMapping SHRINE_RANGE_DOWN_KEY = edgeKey("key.jjkftweaks.shrine_range_down", KEY_ARROW_DOWN, () -> JjkfTweaksAddon.NETWORK.sendToServer(new AdjustShrineRangeMessage(-1)));

	private JjkfTweaksClient() {
	}

	/**
	 * Fires onPress once per press. The override compares each down flag with the previous one, so
	 * a held key sends one message, not one per call.
	 */
	private static KeyMapping edgeKey(String description, int keyCode, Runnable onPress) {
		return new KeyMapping(description, keyCode, "key.categories.jjkf") {
			private boolean wasDown;

			@Override
			public void m_7249_(boolean down) {
				super.m_7249_(down);
				if (!wasDown && down && Minecraft.m_91087_().f_91074_ != null) {
					onPress.run();
				}
				// Updated even when the press was ignored, so a press begun while f_91074_ was
				// null won't fire later without a release.
				wasDown = down;
			}
		};
	}

	@Mod.EventBusSubscriber(modid = JjkfTweaksAddon.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class ModBus {
		private ModBus() {
		}

		@SubscribeEvent
		public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
			event.register(TOGGLE_SHRINE_STAND_KEY);
			event.register(SHRINE_RANGE_UP_KEY);
			event.register(SHRINE_RANGE_DOWN_KEY);
		}
	}

	@Mod.EventBusSubscriber(modid = JjkfTweaksAddon.MODID, value = Dist.CLIENT)
	public static final class ForgeBus {
		private ForgeBus() {
		}

		@SubscribeEvent
		public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
			if (!JjkfTweaksClientState.showShrineRangeHud) {
				return;
			}

			Minecraft minecraft = Minecraft.m_91087_();
			if (minecraft.f_91074_ == null) {
				return;
			}

			GuiGraphics guiGraphics = event.getGuiGraphics();
			String text = "领域范围: " + JjkfTweaksClientState.shrineRangePercent + "%";
			int x = 8;
			// Sits 56 pixels above the value from m_85446_, clamped to at least 8; for example,
			// 300 gives 244 and 40 gives 8.
			int y = Math.max(8, event.getWindow().m_85446_() - 56);
			guiGraphics.m_280056_(minecraft.f_91062_, text, x, y, 0xFFE7C36A, true);
		}
	}
}
