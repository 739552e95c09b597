// Stand-in for Minecraft 1.20.1's GuiGraphics: keeps the text drawn on it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
	public final List<Text> drawn = new ArrayList<>();

	public void m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
		drawn.add(new Text(text, x, y, colour));
	}

	public record Text(String text, int x, int y, int colour) {
	}
}
