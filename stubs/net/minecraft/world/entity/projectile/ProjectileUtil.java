// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil: what a projectile meets along its next move.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 move = projectile.m_20184_();
        Vec3 from = projectile.m_20182_(), to = from.m_82549_(move);
        HitResult block = projectile.m_9236_().m_45547_(
                new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        AABB swept = projectile.m_20191_().m_82369_(move).m_82400_(1.0);
        Entity nearest = null;
        Vec3 nearestAt = null;
        for (Entity e : projectile.m_9236_().m_45976_(Entity.class, swept)) {
            if (e == projectile || !filter.test(e)) continue;
            Vec3 at = e.m_20191_().m_82400_(0.3).m_82371_(from, to).orElse(null);
            if (at != null && (nearestAt == null || from.m_82557_(at) < from.m_82557_(nearestAt))) {
                nearest = e;
                nearestAt = at;
            }
        }
        return nearest != null ? new EntityHitResult(nearest, nearestAt) : block;
    }
}
