package com.obnevio.jjkftweaks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to turn the caller's shrine stand on or off; it carries no payload.
 */
public class ToggleShrineStandMessage {
    /**
     * No payload either way. A field added later must be written here and read in decode, in the
     * same order.
     */
    public static void encode(ToggleShrineStandMessage message, FriendlyByteBuf buffer) {
    }

    public static ToggleShrineStandMessage decode(FriendlyByteBuf buffer) {
        return new ToggleShrineStandMessage();
    }

    public static void handle(ToggleShrineStandMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The toggle runs on the server thread because it touches player data; a missing sender is
        // dropped silently.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                JjkfTweaksAddon.toggleShrineStand(player);
            }
        });
        // Marked handled at once, before the queued toggle has run on the server thread.
        context.setPacketHandled(true);
    }
}
