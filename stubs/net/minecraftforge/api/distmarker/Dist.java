// Stand-in for Forge 47's Dist: the physical side.
package net.minecraftforge.api.distmarker;

public enum Dist {
	CLIENT
}
