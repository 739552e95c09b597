/*
 * Carries the range percent, stand flag and HUD flag as an int followed by two booleans. encode
 * and the buffer constructor must keep this same order, or values would land in the wrong fields.
 * handle defers the state update to the context's work queue and marks the packet handled at once.
 */
package com.obnevio.jjkftweaks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * 领域设置下行同步包：
 * - 服务端把“当前领域范围百分比 / 站桩开关 / HUD 可见性”同步给客户端。
 * - 客户端收到后交给 `JjkfTweaksClientState` 更新 HUD 显示。
 */
public class SyncShrineSettingsMessage {
	private final int rangePercent;
	private final boolean standEnabled;
	private final boolean showHud;

	public SyncShrineSettingsMessage(int rangePercent, boolean standEnabled, boolean showHud) {
		this.rangePercent = rangePercent;
		this.standEnabled = standEnabled;
		this.showHud = showHud;
	}

	public SyncShrineSettingsMessage(FriendlyByteBuf buf) {
		this.rangePercent = buf.readInt();
		this.standEnabled = buf.readBoolean();
		this.showHud = buf.readBoolean();
	}

	public static void encode(SyncShrineSettingsMessage message, FriendlyByteBuf buf) {
		buf.writeInt(message.rangePercent);
		buf.writeBoolean(message.standEnabled);
		buf.writeBoolean(message.showHud);
	}

	public static SyncShrineSettingsMessage decode(FriendlyByteBuf buf) {
		return new SyncShrineSettingsMessage(buf);
	}

	public static void handle(SyncShrineSettingsMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// A message arriving in any other direction is dropped, so a copy sent toward the
			// server never writes JjkfTweaksClientState.
			if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
				JjkfTweaksClientState.updateShrineSettings(
						message.rangePercent,
						message.standEnabled,
						message.showHud
				);
			}
		});
		// Set right after queuing, before the queued update has run; the state changes only when
		// the queue is processed.
		context.setPacketHandled(true);
	}
}
