// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt (with Forge's settable damage): strikes on its first tick, unless visual only.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private float damage = 5.0f;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setDamage(float damage) { this.damage = damage; }
    public float getDamage() { return damage; }
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !m_9236_().m_5776_() && !visualOnly) {
            AABB area = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 9, m_20189_() + 3);
            // Only living entities in the box are hurt and set alight here, while Minecraft's bolt
            // calls thunderHit on every entity there and also starts fires.
            for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, area)) {
                if (damage > 0) e.m_6469_(m_9236_().m_269111_().m_269548_(), damage);
                e.m_20254_(8);
            }
        }
        if (f_19797_ >= 3) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
