/*
 * Network message carrying one int, written and read with writeInt/readInt in the same order,
 * whose handler passes it with the sending player to JjkfTweaksAddon.adjustShrineRange on the game
 * thread.
 */
package com.obnevio.jjkftweaks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AdjustShrineRangeMessage {
    private final int direction;

    public AdjustShrineRangeMessage(int direction) {
        this.direction = direction;
    }

    public AdjustShrineRangeMessage(FriendlyByteBuf buffer) {
        this.direction = buffer.readInt();
    }

    public static void encode(AdjustShrineRangeMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.direction);
    }

    public static AdjustShrineRangeMessage decode(FriendlyByteBuf buffer) {
        return new AdjustShrineRangeMessage(buffer);
    }

    /**
     * Work is queued through enqueueWork so the player's data changes on the game thread; a null
     * sender is dropped, and the packet is marked handled either way.
     */
    public static void handle(AdjustShrineRangeMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                JjkfTweaksAddon.adjustShrineRange(player, message.direction);
            }
        });
        context.setPacketHandled(true);
    }
}
