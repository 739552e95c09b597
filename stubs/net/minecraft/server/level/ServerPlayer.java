// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server, keeping the action-bar message last shown.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public Component actionBar;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	/**
	 * A message with overlay false is dropped here, where Minecraft shows it in chat.
	 */
	public void m_5661_(Component message, boolean overlay) {
		if (overlay) {
			actionBar = message;
		}
	}
}
