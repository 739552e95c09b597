// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: hands on to a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readInt() {
		return source.readInt();
	}

	public void writeInt(int value) {
		source.writeInt(value);
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}
}
