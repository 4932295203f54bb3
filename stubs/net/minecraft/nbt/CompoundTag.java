// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named NBT values, read and written in NBT's binary form.
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, so they are written in put order; Minecraft's compound uses
     * a hash map with no fixed order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    public void m_128405_(String key, int v) { tags.put(key, new ValueTag((byte) 3, v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new ValueTag((byte) 1, (byte) (v ? 1 : 0))); }
    public void m_128359_(String key, String v) { tags.put(key, new ValueTag((byte) 8, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new ValueTag((byte) 5, v)); }
    public void m_128347_(String key, double v) { tags.put(key, new ValueTag((byte) 6, v)); }
    public Tag m_128365_(String key, Tag v) { return tags.put(key, v); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new ValueTag((byte) 11, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /**
     * Getters find a value only under its exact stored tag type here. Minecraft's numeric getters
     * accept any numeric tag, so an int read from a byte or double tag gives 0 here but the
     * converted value there.
     */
    private Object value(String key, int id) {
        Tag t = tags.get(key);
        return t instanceof ValueTag v && v.id() == id ? v.value() : null;
    }

    public int m_128451_(String key) { Object v = value(key, 3); return v == null ? 0 : (Integer) v; }
    public boolean m_128471_(String key) { Object v = value(key, 1); return v != null && (Byte) v != 0; }
    public String m_128461_(String key) { Object v = value(key, 8); return v == null ? "" : (String) v; }
    public float m_128457_(String key) { Object v = value(key, 5); return v == null ? 0f : (Float) v; }
    public double m_128459_(String key) { Object v = value(key, 6); return v == null ? 0.0 : (Double) v; }

    public boolean m_128403_(String key) { Object v = value(key, 11); return v != null && ((int[]) v).length == 4; }

    public UUID m_128342_(String key) {
        int[] a = (int[]) value(key, 11);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == elementType)) return l;
        return new ListTag();
    }

    public Tag m_128423_(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public void m_128473_(String key) { tags.remove(key); }

    @Override public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }

    static CompoundTag readBody(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(10);
            out.writeUTF("");
            m_6434_(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static CompoundTag fromBytes(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
            in.readUTF();
            return readBody(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
