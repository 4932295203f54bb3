// Stand-in for Minecraft's net.minecraft.nbt.ListTag: a list of NBT values of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Any tag can be added here; Minecraft's list refuses an element whose type differs from the
 * list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return 9; }

    public byte elementType() { return isEmpty() ? 0 : get(0).m_7060_(); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof ValueTag v && v.id() == 6 ? (Double) v.value() : 0.0;
    }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (Tag t : this) t.m_6434_(out);
    }

    static ListTag readBody(DataInput in) throws IOException {
        byte id = in.readByte();
        int n = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) list.add(Tag.read(id, in));
        return list;
    }
}
