// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: where a ray or move hit, and what.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) { this.f_82445_ = location; }

    public Vec3 m_82450_() { return f_82445_; }

    public abstract Type m_6662_();
}
