// Stand-in for Forge 47's RenderGuiOverlayEvent: the window and graphics a HUD draws on.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;

public class RenderGuiOverlayEvent {
	private final Window window;
	private final GuiGraphics guiGraphics;

	public RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics) {
		this.window = window;
		this.guiGraphics = guiGraphics;
	}

	public Window getWindow() {
		return window;
	}

	public GuiGraphics getGuiGraphics() {
		return guiGraphics;
	}

	/**
	 * Unlike Forge, Post names no overlay, so handlers cannot tell overlays apart.
	 */
	public static class Post extends RenderGuiOverlayEvent {
		public Post(Window window, GuiGraphics guiGraphics) {
			super(window, guiGraphics);
		}
	}
}
