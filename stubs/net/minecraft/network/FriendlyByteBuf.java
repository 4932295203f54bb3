// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a netty ByteBuf with the game's string, NBT and BlockPos codecs.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public int readableBytes() { return source.readableBytes(); }

    /**
     * Strings get a four-byte length and no size limit here; Minecraft writes a VarInt length and
     * caps string size.
     */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Null writes -1 and tags are length-prefixed here; Minecraft writes raw tag bytes, or one
     * zero byte for null.
     */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeInt(-1);
            return this;
        }
        byte[] bytes = tag.toBytes();
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public CompoundTag m_130260_() {
        int n = source.readInt();
        if (n < 0) return null;
        byte[] bytes = new byte[n];
        source.readBytes(bytes);
        return CompoundTag.fromBytes(bytes);
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
}
