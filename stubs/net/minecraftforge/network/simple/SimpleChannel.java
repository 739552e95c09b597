// Stand-in for Forge 47's SimpleChannel: encodes each message, decodes it by its id on the other side and hands it to its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	public final ResourceLocation name;
	private final Supplier<String> version;
	private final Predicate<String> clientAcceptedVersions;
	private final Predicate<String> serverAcceptedVersions;
	private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
	private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

	public SimpleChannel(ResourceLocation name, Supplier<String> version,
			Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
		this.name = name;
		this.version = version;
		this.clientAcceptedVersions = clientAcceptedVersions;
		this.serverAcceptedVersions = serverAcceptedVersions;
	}

	public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
			Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
		byType.put(type, codec);
		byIndex.put(index, codec);
	}

	/**
	 * From the client's player to its player on the server.
	 */
	public <M> void sendToServer(M message) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		transmit(message, NetworkDirection.PLAY_TO_SERVER, player.serverPlayer, true);
	}

	/**
	 * Only one client runs here: a message for another player's client is encoded and goes no further.
	 */
	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		LocalPlayer client = Minecraft.m_91087_().f_91074_;
		transmit(message, NetworkDirection.PLAY_TO_CLIENT, null, client != null && client.serverPlayer == target.player());
	}

	@SuppressWarnings("unchecked")
	private <M> void transmit(M message, NetworkDirection direction, ServerPlayer sender, boolean arrives) {
		Codec<M> codec = (Codec<M>) byType.get(message.getClass());
		if (codec == null) {
			throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
		}
		Predicate<String> receiver = direction == NetworkDirection.PLAY_TO_SERVER ? serverAcceptedVersions : clientAcceptedVersions;
		// Forge compares versions once, at connection time; here every send checks and throws if
		// the receiving side refuses.
		if (!receiver.test(version.get())) {
			throw new IllegalStateException("Channel " + name + " version " + version.get() + " is refused");
		}
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		// The id goes out as an int; Forge writes it as an unsigned byte.
		buffer.writeInt(codec.index());
		codec.encoder().accept(message, buffer);
		if (arrives) {
			Codec<Object> received = (Codec<Object>) byIndex.get(buffer.readInt());
			NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
			// Decoding and the handler run inside the sending call, where Forge queues them on the
			// receiving side's network thread.
			received.handler().accept(received.decoder().apply(buffer), () -> context);
		}
	}

	private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}
}
