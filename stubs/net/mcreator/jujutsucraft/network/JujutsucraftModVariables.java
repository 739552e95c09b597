// Stand-in for jujutsucraft's JujutsucraftModVariables: the technique values attached to each player.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

	/**
	 * Attaches the player's variables on first use, as jujutsucraft does for every player.
	 */
	public static PlayerVariables of(Player player) {
		return (PlayerVariables) player.capabilities.computeIfAbsent(PLAYER_VARIABLES_CAPABILITY, key -> new PlayerVariables());
	}

	public static class PlayerVariables {
		public double PlayerCurseTechnique;
		public double PlayerCurseTechnique2;
	}
}
