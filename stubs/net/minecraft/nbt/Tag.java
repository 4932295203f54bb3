// Stand-in for Minecraft's net.minecraft.nbt.Tag: one NBT value that writes itself in NBT's binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_();

    void m_6434_(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ValueTag(id, in.readByte());
            case 3: return new ValueTag(id, in.readInt());
            case 5: return new ValueTag(id, in.readFloat());
            case 6: return new ValueTag(id, in.readDouble());
            case 8: return new ValueTag(id, in.readUTF());
            case 9: return ListTag.readBody(in);
            case 10: return CompoundTag.readBody(in);
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ValueTag(id, a);
            }
            // Short, long, byte-array and long-array tags fail here with an IOException, while
            // Minecraft reads them.
            default: throw new IOException("Unknown NBT tag id " + id);
        }
    }

    record ValueTag(byte id, Object value) implements Tag {
        @Override public byte m_7060_() { return id; }

        @Override public void m_6434_(DataOutput out) throws IOException {
            switch (id) {
                case 1 -> out.writeByte((Byte) value);
                case 3 -> out.writeInt((Integer) value);
                case 5 -> out.writeFloat((Float) value);
                case 6 -> out.writeDouble((Double) value);
                case 8 -> out.writeUTF((String) value);
                case 11 -> {
                    int[] a = (int[]) value;
                    out.writeInt(a.length);
                    for (int v : a) out.writeInt(v);
                }
                default -> throw new IOException("Unknown NBT tag id " + id);
            }
        }
    }
}
