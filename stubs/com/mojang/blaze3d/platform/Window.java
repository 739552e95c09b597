// Stand-in for Minecraft 1.20.1's Window: its height in GUI-scaled pixels.
package com.mojang.blaze3d.platform;

public class Window {
	private final int height;
	private final int guiScale;

	public Window(int height, int guiScale) {
		this.height = height;
		this.guiScale = guiScale;
	}

	// A part pixel counts as a whole one.
	public int m_85446_() {
		return (height + guiScale - 1) / guiScale;
	}
}
