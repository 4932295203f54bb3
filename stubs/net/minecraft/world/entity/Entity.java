// Stand-in for Minecraft's net.minecraft.world.entity.Entity (with Forge's capability, persistent-data and spawn-packet patches).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Only position, motion, rotation, fire, removal, UUID and Forge data live here; Minecraft's
 * entity also tracks passengers, fluids, collision and much more.
 */
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private final Level level;
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19811_;
    public boolean f_19864_;
    protected boolean f_19798_;
    protected boolean f_19861_;
    protected UUID f_19820_ = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private AABB bb;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> capabilityListeners;
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        this.dimensions = m_6972_(Pose.STANDING);
        m_6034_(0, 0, 0);
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<>(event.getCapabilities());
        this.capabilityListeners = new ArrayList<>(event.getListeners());
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return f_19820_; }

    /**
     * Fire here burns down one tick at a time until it runs out. Minecraft also puts it out in
     * water and makes fire-immune entities shed it four ticks at a time.
     */
    public void m_8119_() {
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) onFireTick();
            remainingFireTicks--;
        }
    }

    protected void onFireTick() {}

    // ── position and movement ───────────────────────────────────────────────

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = dimensions.f_20377_ / 2f;
        this.bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + m_6380_(Pose.STANDING, dimensions); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85f; }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean m_20096_() { return f_19861_; }
    public boolean m_20069_() { return f_19798_; }

    // ── size ────────────────────────────────────────────────────────────────

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
        m_6034_(x, y, z);
    }

    public AABB m_20191_() { return bb; }
    public float m_20206_() { return dimensions.f_20378_; }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    // ── state ───────────────────────────────────────────────────────────────

    public boolean m_5833_() { return false; }
    public boolean m_7578_() { return false; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        removalReason = reason;
        invalidateCaps();
    }

    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    // ── Forge: persistent data and capabilities ─────────────────────────────

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
        capabilityListeners.forEach(Runnable::run);
    }

    public void reviveCaps() { capabilitiesValid = true; }

    // ── save and load ───────────────────────────────────────────────────────

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // Rotation is saved as doubles here, where Minecraft saves floats. Fire is saved as an int
        // here but as a short in Minecraft, which also saves many more keys.
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128362_("UUID", f_19820_);
        tag.m_128405_("Fire", remainingFireTicks);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> s) caps.m_128365_(id.toString(), s.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_20258_(CompoundTag tag) {
        // Rotation is read only from a double list, so a float list written by Minecraft loads as
        // zero rotation here.
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 6);
        m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        yRot = (float) rot.m_128772_(0);
        xRot = (float) rot.m_128772_(1);
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable s && caps.m_128441_(id.toString()))
                s.deserializeNBT(caps.m_128423_(id.toString()));
        });
        m_7378_(tag);
        // Position is applied after the subclass load here; Minecraft sets it before reading the
        // subclass data.
        m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new Tag.ValueTag((byte) 6, v));
        return list;
    }
}
