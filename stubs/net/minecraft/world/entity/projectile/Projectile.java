// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: an entity with an owner, shot along a rotation.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Empty here, while Minecraft's projectile passes entity and block hits on to their own handlers.
 */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) { this.owner = owner; }
    public Entity m_19749_() { return owner; }

    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0075 * inaccuracy;
        dir = dir.m_82520_(m_9236_().f_46441_.m_188583_() * spread, m_9236_().f_46441_.m_188583_() * spread,
                m_9236_().f_46441_.m_188583_() * spread);
        m_20256_(dir.m_82490_(speed));
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float speed, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        m_6686_(x, y, z, speed, inaccuracy);
        Vec3 sm = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sm.f_82479_, shooter.m_20096_() ? 0 : sm.f_82480_, sm.f_82481_));
    }

    protected void m_6532_(HitResult result) {}

    /**
     * Nothing is saved here, unlike Minecraft's projectile, which saves its owner.
     */
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
}
