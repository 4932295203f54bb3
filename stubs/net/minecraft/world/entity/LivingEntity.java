// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, hurt and death, effects, hands, simple walking physics.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    private boolean dead;
    public int f_20919_;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    /**
     * Max health is fixed at 20 here; Minecraft reads it from the max-health attribute.
     */
    public float m_21233_() { return 20.0f; }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * Damage here lands in full on each call, with no armor, resistance, invulnerability ticks or
     * hurt event as in Minecraft.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_21224_() || amount <= 0) return false;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        // Cancelling this event changes nothing here, whereas under Forge a cancelled death event
        // stops the death.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
    }

    @Override
    protected void onFireTick() { m_6469_(m_9236_().m_269111_().m_269387_(), 1.0f); }

    // ── effects ─────────────────────────────────────────────────────────────

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    // ── hands ───────────────────────────────────────────────────────────────

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    // ── tick ────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        activeEffects.replaceAll((e, i) -> new MobEffectInstance(e, i.m_19557_() - 1, i.m_19564_()));
        activeEffects.values().removeIf(i -> i.m_19557_() <= 0);
        if (m_21224_()) {
            if (!(this instanceof Player) && ++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
            return;
        }
        travel();
    }

    protected boolean hasGravity() { return true; }

    /**
     * Movement checks only the block at the target point and lifts the entity onto it; Minecraft
     * sweeps the bounding box against block shapes.
     */
    private void travel() {
        Vec3 m = m_20184_();
        double nx = m_20185_() + m.f_82479_, ny = m_20186_() + m.f_82480_, nz = m_20189_() + m.f_82481_;
        f_19861_ = false;
        if (m_9236_().isSolid(BlockPos.m_274561_(nx, ny, nz))) {
            ny = Math.floor(ny) + 1;
            m = new Vec3(m.f_82479_, 0, m.f_82481_);
            f_19861_ = true;
        }
        m_6034_(nx, ny, nz);
        double fy = hasGravity() ? (m.f_82480_ - 0.08) * 0.98 : m.f_82480_ * 0.6;
        double friction = f_19861_ ? 0.6 * 0.91 : 0.91;
        m_20334_(m.f_82479_ * friction, f_19861_ && fy < 0 ? 0 : fy, m.f_82481_ * friction);
    }

    @Override protected void m_8097_() {}

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) health = tag.m_128457_("Health"); }
}
