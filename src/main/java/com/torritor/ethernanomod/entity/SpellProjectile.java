/*
 * Runs a spell projectile whose flight and impact are tuned by integer parameters that it reads by
 * name from a SpellConfig. The Player-based constructor places and aims the shot with fan and
 * random spread, and a private constructor spawns split children with a given velocity. Each
 * m_8119_ call applies gravity, homing and boomerang steering, then moves the entity, emits
 * particles and, when m_5776_() is false, checks lifetime and hits. Entity hits go through
 * onEntityHit (pierce, or explosion, chain and split), and block hits go through onBlockHit
 * (bounce, or explosion and split). Scale and element sit in synced data, and all mutable state is
 * written to and read from NBT.
 */
package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellType;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class SpellProjectile extends Projectile {

    /**
     * Visual scale, set from the "size" param (halved for split children). m_6972_ also reads it
     * to size the hitbox.
     */
    private static final EntityDataAccessor<Float>  DATA_SCALE   = SynchedEntityData.m_135353_(SpellProjectile.class, EntityDataSerializers.f_135029_);
    /**
     * Element name stored as a String. The constructors and NBT loading write
     * config.element.name() here.
     */
    private static final EntityDataAccessor<String> DATA_ELEMENT = SynchedEntityData.m_135353_(SpellProjectile.class, EntityDataSerializers.f_135030_);

    /**
     * Stays null after the (EntityType, Level) constructor until m_7378_ finds a "SpellConfig"
     * tag, which is why every stat helper has a null fallback.
     */
    public  SpellConfig spellConfig;
    /**
     * Multiplies every damage value, and split children get half of the parent's value.
     */
    private float  chargeMultiplier = 1.0f;
    /**
     * Counts down once per living target passed through, and at zero the next entity hit ends the
     * projectile.
     */
    private int    pierceRemaining  = 0;
    /**
     * Counts down once per block reflection, and at zero the next block hit ends the projectile.
     */
    private int    bounceRemaining  = 0;
    /**
     * Ticks since spawn, driving lifetime, damage ramp and damage falloff, and saved to NBT so
     * they carry on after a reload.
     */
    private int    ticksAlive       = 0;
    /**
     * Set once the boomerang range is reached. Nothing but NBT loading clears it, and it switches
     * off gravity, homing and block hits.
     */
    private boolean returning       = false;
    /**
     * Launch origin, used to measure boomerang distance.
     */
    private double  startX, startY, startZ;
    /**
     * Marks split children so they never split again.
     */
    private boolean isSplit         = false;
    /**
     * UUIDs of entities already pierced, excluded from the hit query so the same target is not
     * struck again on the following ticks.
     */
    private final Set<UUID> pierced = new HashSet<>();

    // Constructors
    public SpellProjectile(EntityType<? extends SpellProjectile> type, Level level) {
        // Leaves spellConfig null, so the helpers fall back to defaults until NBT supplies a
        // config.
        super(type, level);
    }
    public SpellProjectile(Level level, Player shooter, SpellConfig config) {
        // fanTotal 1 means no fan yaw offset, only the random spread.
        this(level, shooter, config, 1.0f, 0, 1);
    }
    public SpellProjectile(Level level, Player shooter, SpellConfig config, float chargeMult) {
        this(level, shooter, config, chargeMult, 0, 1);
    }
    public SpellProjectile(Level level, Player shooter, SpellConfig config, float chargeMult, int fanIndex, int fanTotal) {
        super(TorritorRegistry.SPELL_PROJECTILE_ENTITY.get(), level);
        this.spellConfig     = config;
        this.chargeMultiplier = chargeMult;
        this.pierceRemaining  = config.getParam("pierce");
        this.bounceRemaining  = config.getParam("bounce");
        m_5602_(shooter);
        f_19804_.m_135381_(DATA_SCALE,   getScaleForSize(config.getParam("size")));
        f_19804_.m_135381_(DATA_ELEMENT, config.element.name());
        // Called after DATA_SCALE is set, since m_6972_ builds the box from that synced value.
        m_6210_();
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        // Record where we were launched from (for boomerang)
        this.startX = shooter.m_20185_();
        this.startY = shooter.m_20188_() - 0.1;
        this.startZ = shooter.m_20189_();
        float fanYawOffset = 0f;
        if (fanTotal > 1) {
            // With spread 2 and fanTotal 3, totalSpread is 32, so index 0, 1 and 2 get offsets of
            // -16, 0 and +16 degrees. The fanTotal > 1 guard keeps the divisor nonzero.
            float totalSpread = 20f + config.getParam("spread") * 6f;
            fanYawOffset = -totalSpread / 2f + (totalSpread / (fanTotal - 1)) * fanIndex;
        }
        // Random jitter on top of the fan, scaled by spread. With spread 0, spreadDeg is 0 and the
        // shot follows the shooter's rotation plus the fan offset exactly.
        float spreadDeg = config.getParam("spread") * 5.0f;
        float randPitch = (level.f_46441_.m_188501_() - 0.5f) * spreadDeg;
        float randYaw   = (level.f_46441_.m_188501_() - 0.5f) * spreadDeg;
        // Launch speed comes from getSpeed(), so a "speed" param of 2 gives 2.0.
        m_37251_(shooter, shooter.m_146909_() + randPitch, shooter.m_146908_() + fanYawOffset + randYaw, 0f, getSpeed(), 0.1f);
    }

    // Split child spawn — bypasses the rotation-based launch
    private SpellProjectile(Level level, Entity owner, SpellConfig config, float chargeMult, Vec3 pos, Vec3 velocity) {
        super(TorritorRegistry.SPELL_PROJECTILE_ENTITY.get(), level);
        this.spellConfig      = config;
        this.chargeMultiplier = chargeMult;
        // pierce and bounce are not read here, so children stop at their first hit of any kind.
        this.isSplit          = true;
        m_5602_(owner);
        // Half the parent scale with a floor of 0.3: size 1 gives 0.6 halved to 0.3, and size 3
        // gives 1.3 halved to 0.65.
        f_19804_.m_135381_(DATA_SCALE,   Math.max(0.3f, getScaleForSize(config.getParam("size")) * 0.5f));
        f_19804_.m_135381_(DATA_ELEMENT, config.element.name());
        m_6210_();
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.startX = pos.f_82479_; this.startY = pos.f_82480_; this.startZ = pos.f_82481_;
        // Velocity is set directly instead of derived from rotation, so children can fan out in
        // any horizontal direction.
        m_20256_(velocity);
    }

    /**
     * Defaults of 0.6 scale and "FIRE", which the constructors and NBT loading overwrite.
     */
    @Override protected void m_8097_() {
        f_19804_.m_135372_(DATA_SCALE,   0.6f);
        f_19804_.m_135372_(DATA_ELEMENT, "FIRE");
    }

    public float      getVisualScale()  { return f_19804_.m_135370_(DATA_SCALE); }
    public String     getSyncedElement(){ return f_19804_.m_135370_(DATA_ELEMENT); }
    public SpellConfig getSpellConfig() { return spellConfig; }
    /**
     * Sizes below 1 are clamped to 1, so size 0 gives 0.6, size 2 gives 0.95 and size 4 gives
     * 1.65.
     */
    public static float getScaleForSize(int size) { return 0.25f + Math.max(1, size) * 0.35f; }

    @Override public EntityDimensions m_6972_(Pose pose) {
        // The box is a square of side equal to the synced scale, with 0.5 used when no synced data
        // exists yet.
        float s = f_19804_ == null ? 0.5f : f_19804_.m_135370_(DATA_SCALE);
        return EntityDimensions.m_20395_(s, s);
    }

    // --- Stat helpers ---

    private float getSpeed() {
        if (spellConfig == null) return 1.5f;
        // Each speed point adds 0.5: speed 0 gives 1.0 and speed 3 gives 2.5.
        return 1.0f + spellConfig.getParam("speed") * 0.5f;
    }
    private float getRadius() {
        if (spellConfig == null) return 1.5f;
        // Only scales impact particle count and spread in applyImpactEffects. Size 2 gives 2.0.
        return 0.8f + spellConfig.getParam("size") * 0.6f;
    }
    /**
     * Recomputed on every call, so the value depends on ticksAlive at the moment of impact,
     * explosion or chain. Example: damage 3 gives base 7, ramp 2 after 40 ticks adds 4 for 11, and
     * a charge of 1.5 makes 16.5.
     */
    private float getDamage() {
        if (spellConfig == null) return 3f * chargeMultiplier;
        // ULTIMATE falls back to its "power" param when "damage" is unset
        int dmgParam = spellConfig.getParam("damage");
        if (dmgParam == 0 && spellConfig.type == SpellType.ULTIMATE)
            dmgParam = Math.max(1, spellConfig.getParam("power"));
        float base = 1f + dmgParam * 2f;
        // Apply dynamic damage modifiers
        int ramp = spellConfig.getParam("damageRamp");
        if (ramp > 0) {
            // Grows by ramp damage per second alive
            base += (ticksAlive / 20f) * ramp;
        }
        int falloff = spellConfig.getParam("damageFalloff");
        if (falloff > 0) {
            // Loses falloff * 0.5 damage per 0.5s alive, never below 1
            base = Math.max(1f, base - (ticksAlive / 10f) * falloff * 0.5f);
        }
        return base * chargeMultiplier;
    }
    private int getMaxLifetime() {
        // In ticks: duration 0 allows 60 and duration 2 allows 120.
        return 60 + (spellConfig == null ? 0 : spellConfig.getParam("duration")) * 30;
    }
    private float getBoomerangRange() {
        // Distance from the launch point at which the boomerang turns back, e.g. maxDist 3 gives
        // 30.
        return 15f + (spellConfig == null ? 0 : spellConfig.getParam("maxDist")) * 5f;
    }
    private SimpleParticleType getParticle() {
        if (spellConfig == null) return ParticleTypes.f_123771_;
        // The switch expression has no default, so it compiles only if these four cases cover
        // every element constant.
        return switch (spellConfig.element) {
            case FIRE      -> ParticleTypes.f_123744_;
            case WATER     -> ParticleTypes.f_123803_;
            case WIND      -> ParticleTypes.f_123796_;
            case LIGHTNING -> ParticleTypes.f_175830_;
        };
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incremented after super.m_8119_(), so damage and lifetime checks later in this tick see
        // the new count.
        ticksAlive++;
        Vec3 mv = m_20184_();
        boolean isBoomerang = spellConfig != null && spellConfig.getParam("boomerang") > 0;

        // Gravity: pulls the projectile downward each tick (lobs / arc shots)
        if (!returning && spellConfig != null && spellConfig.getParam("gravity") > 0) {
            // Each gravity point takes 0.02 per tick off vertical motion, so gravity 2 gives -0.04
            // per tick, compounding into an arc.
            mv = new Vec3(mv.f_82479_, mv.f_82480_ - 0.02 * spellConfig.getParam("gravity"), mv.f_82481_);
            m_20256_(mv);
        }

        // Homing: curve toward nearest living entity
        if (!returning && !m_9236_().m_5776_() && spellConfig != null && spellConfig.getParam("homing") > 0) {
            applyHoming(mv, spellConfig.getParam("homing"));
        }

        if (isBoomerang && !m_9236_().m_5776_()) {
            double distFromStart = m_20182_().m_82554_(new Vec3(startX, startY, startZ));
            // distFromStart is a straight-line distance from the launch point, so a shot that
            // curves or bounces may turn back sooner or later along its path.
            if (!returning && distFromStart >= getBoomerangRange()) returning = true;
            if (returning) {
                Entity owner = m_19749_();
                // With no owner to return to, the returning projectile calls m_146870_() and stops
                // this tick.
                if (owner == null) { m_146870_(); return; }
                Vec3 toOwner = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.5, 0).m_82546_(m_20182_());
                // Caught once within 1.2 blocks of the owner's mid-height point.
                if (toOwner.m_82553_() < 1.2) { m_146870_(); return; }
                // Replaces the velocity every tick at 1.2× launch speed, so the return path tracks
                // a moving owner.
                m_20256_(toOwner.m_82541_().m_82490_(getSpeed() * 1.2));
            }
        }

        // Re-read because gravity, homing or boomerang may have replaced the motion through
        // m_20256_.
        mv = m_20184_();
        m_6034_(m_20185_() + mv.f_82479_, m_20186_() + mv.f_82480_, m_20189_() + mv.f_82481_);
        // Each component is scaled by 0.99 every tick, so without gravity or steering a shot at
        // speed 2 is down to about 1.64 after 20 ticks.
        m_20334_(mv.f_82479_ * 0.99, mv.f_82480_ * 0.99, mv.f_82481_ * 0.99);

        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel sl) {
            float scale  = getVisualScale();
            // Trail density follows scale: 0.95 gives 4 particles, and small shots still get at
            // least 2.
            int   count  = Math.max(2, (int)(scale * 5f));
            double spr   = scale * 0.25;
            sl.m_8767_(getParticle(), m_20185_(), m_20186_(), m_20189_(), count, spr, spr, spr, 0.02);
            // The extra trail runs only on even values of f_19797_.
            if (f_19797_ % 2 == 0)
                sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    Math.max(1, (int)(scale * 2f)), spr * 0.5, spr * 0.5, spr * 0.5, 0.01);
            if (returning)
                sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                    4, spr * 0.8, spr * 0.8, spr * 0.8, 0.05);
        }

        // Lifetime and hit handling run only where m_5776_() is false, so they happen in one
        // place.
        if (m_9236_().m_5776_()) return;
        // Strictly greater, so with a 60-tick lifetime the shot ends on the tick ticksAlive
        // reaches 61.
        if (ticksAlive > getMaxLifetime()) { m_146870_(); return; }

        // The filter skips the owner, entities where m_5833_() is true, and pierced targets.
        HitResult hit = ProjectileUtil.m_278158_(this,
            e -> !e.m_5833_() && e != m_19749_() && !pierced.contains(e.m_20148_()));
        if      (hit.m_6662_() == HitResult.Type.ENTITY) onEntityHit((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK && !returning) onBlockHit((BlockHitResult) hit);
    }

    private void applyHoming(Vec3 currentVel, int strength) {
        // Strength 1 gives a 24-block search cube and a 0.09 turn weight, and strength 3 gives 40
        // and 0.19.
        float searchR      = 16.0f + strength * 8.0f;   // radius to search
        float turnRate     = 0.04f + strength * 0.05f;  // how aggressively it turns
        AABB  box          = new AABB(m_20185_()-searchR, m_20186_()-searchR, m_20189_()-searchR,
                                      m_20185_()+searchR, m_20186_()+searchR, m_20189_()+searchR);
        // The search box is a cube, and the target is the candidate with the smallest
        // m_20280_(this).
        Optional<LivingEntity> nearest = m_9236_().m_45976_(LivingEntity.class, box).stream()
            .filter(e -> e != m_19749_() && !e.m_5833_())
            .min(Comparator.comparingDouble(e -> e.m_20280_(this)));

        nearest.ifPresent(target -> {
            Vec3 toTarget    = target.m_20182_().m_82520_(0, target.m_20206_()*0.5, 0)
                                   .m_82546_(m_20182_()).m_82541_();
            // Adds a weighted unit vector toward the target to the current direction,
            // renormalises, then restores the old speed. Homing bends the path but never speeds
            // the shot up or slows it down.
            Vec3 newVel      = currentVel.m_82541_().m_82549_(toTarget.m_82490_(turnRate)).m_82541_()
                                   .m_82490_(currentVel.m_82553_());
            m_20256_(newVel);
        });
    }

    private void onEntityHit(EntityHitResult hit) {
        // Non-living entities stop nothing and take no effect, so the projectile keeps flying.
        if (!(hit.m_82443_() instanceof LivingEntity target)) return;
        if (target == m_19749_() && !returning) return;
        // A returning boomerang that touches its owner is caught without dealing damage.
        if (target == m_19749_() && returning) { m_146870_(); return; }
        // Runs before the pierce check, so every pierced target still takes full impact damage and
        // status effects.
        applyImpactEffects(target, hit.m_82450_());
        if (pierceRemaining > 0) { pierceRemaining--; pierced.add(target.m_20148_()); return; }
        // Final hit only: explosion, chain and split fire once, then the projectile calls
        // m_146870_().
        triggerExplosion(hit.m_82450_());
        chainToNearby(hit.m_82450_(), target);
        spawnSplitChildren(hit.m_82450_());
        m_146870_();
    }

    private void onBlockHit(BlockHitResult hit) {
        // Reflects velocity as v − 2(v·n)n with n the unit face vector, then keeps 85%. Example:
        // (0.5, −1, 0) hitting a floor becomes (0.5, 1, 0), then (0.425, 0.85, 0).
        if (bounceRemaining > 0) {
            bounceRemaining--;
            Vec3 norm = Vec3.m_82528_(hit.m_82434_().m_122436_());
            Vec3 vel  = m_20184_();
            m_20256_(vel.m_82546_(norm.m_82490_(2 * vel.m_82526_(norm))).m_82490_(0.85));
        } else {
            // A block hit with no bounces left still explodes and splits, but never chains.
            triggerExplosion(hit.m_82450_());
            spawnSplitChildren(hit.m_82450_());
            m_146870_();
        }
    }

    // Fires split + 1 diverging children when split > 0
    private void spawnSplitChildren(Vec3 pos) {
        if (isSplit || spellConfig == null) return;
        int splitCount = spellConfig.getParam("split");
        if (splitCount <= 0) return;
        Entity owner = m_19749_();
        if (owner == null) return;
        // Children spread evenly around a horizontal circle: split 2 gives 3 children at 0°, 120°
        // and 240°, each at 0.7× launch speed with an upward component of 0.2 plus a random
        // amount.
        int numChildren = splitCount + 1;  // need at least 2: split=1 → 2 children
        for (int i = 0; i < numChildren; i++) {
            double angle = (Math.PI * 2 / numChildren) * i;
            double speed = getSpeed() * 0.7;
            Vec3 vel = new Vec3(Math.cos(angle) * speed,
                0.2 + m_9236_().f_46441_.m_188500_() * 0.3,
                Math.sin(angle) * speed);
            // Each child gets half the charge multiplier and therefore half the damage, and shares
            // the parent's SpellConfig object.
            m_9236_().m_7967_(new SpellProjectile(m_9236_(), owner, spellConfig, chargeMultiplier * 0.5f, pos, vel));
        }
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(getParticle(), pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.3, 0.3, 0.3, 0.15);
            sl.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 8, 0.2, 0.2, 0.2, 0.08);
        }
    }

    private void applyImpactEffects(LivingEntity target, Vec3 pos) {
        // Damage is computed once, so the direct hit and the lightning bolt use the same value.
        float damage = getDamage();
        float radius = getRadius();
        float scale  = getVisualScale();

        if (m_9236_() instanceof ServerLevel sl) {
            // Burst size scales with radius and scale: radius 2 and scale 0.95 give 34 particles.
            sl.m_8767_(getParticle(), pos.f_82479_, pos.f_82480_, pos.f_82481_, (int)(radius * 18 * scale), radius*0.35, radius*0.35, radius*0.35, 0.12);
            sl.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_, pos.f_82481_, (int)(8*scale), radius*0.2, radius*0.2, radius*0.2, 0.05);
        }

        target.m_6469_(m_9236_().m_269111_().m_269425_(), damage);

        // impKnockback: explicit knockback strength — fires before element knockback
        if (spellConfig != null && spellConfig.getParam("impKnockback") > 0) {
            int kb = spellConfig.getParam("impKnockback");
            Vec3 from = m_19749_() != null ? m_19749_().m_20182_() : pos;
            // Pushes away from the owner's position, or from the impact point when there is no
            // owner, with horizontal strength kb × 0.8 and lift 0.3 + kb × 0.1.
            Vec3 push = target.m_20182_().m_82546_(from).m_82541_().m_82490_(kb * 0.8);
            target.m_20334_(push.f_82479_, 0.3 + kb * 0.1, push.f_82481_);
        }

        // impEffect overrides the element's default on-hit status
        int impEff = spellConfig == null ? 0 : spellConfig.getParam("impEffect");
        // Any positive impEffect replaces the element branch entirely, including the WATER and
        // WIND pushes and the lightning bolt.
        if (impEff > 0) {
            // 1=Ignite  2=Slow  3=WeakStop(Slowness+Weakness+Mining Fatigue+Blindness)
            applyNamedEffect(target, impEff);
        } else if (spellConfig != null) {
            switch (spellConfig.element) {
                // Size 2 passes 4 to m_20254_.
                case FIRE      -> target.m_20254_(2 + spellConfig.getParam("size"));
                case WATER     -> {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                    // Pushes away from the impact point with strength 0.8 + 0.4 per size point.
                    Vec3 push = target.m_20182_().m_82546_(pos).m_82541_().m_82490_(0.8 + spellConfig.getParam("size")*0.4);
                    target.m_20334_(push.f_82479_, 0.3, push.f_82481_);
                }
                case WIND      -> {
                    // Strongest element push: 1.5 + 0.6 per size point horizontally, with lift
                    // growing 0.15 per size point.
                    Vec3 push = target.m_20182_().m_82546_(pos).m_82541_().m_82490_(1.5 + spellConfig.getParam("size")*0.6);
                    target.m_20334_(push.f_82479_, 0.6 + spellConfig.getParam("size")*0.15, push.f_82481_);
                }
                case LIGHTNING -> {
                    LightningBolt bolt = new LightningBolt(EntityType.f_20465_, m_9236_());
                    bolt.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                    // The bolt carries the same damage value, and the target also takes
                    // bolt.getDamage() directly through a second damage source, so a lightning hit
                    // deals the damage twice.
                    bolt.setDamage(damage);
                    bolt.m_20874_(true);
                    m_9236_().m_7967_(bolt);
                    target.m_6469_(m_9236_().m_269111_().m_269548_(), bolt.getDamage());
                    target.m_20254_(8);
                }
            }
        }
    }

    // Maps impEffect param to actual effects
    private void applyNamedEffect(LivingEntity target, int impEff) {
        // Values above 3 match no case and add nothing, yet they still suppress the element effect
        // in applyImpactEffects.
        switch (impEff) {
            case 1 /*Ignite*/       -> target.m_20254_(5);
            case 2 /*Slow*/         -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
            case 3 /*WeakStop*/     -> {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 10));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 3));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 5));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
            }
        }
    }

    private void triggerExplosion(Vec3 pos) {
        // An "explodeR" of 0 disables the explosion, and explodeR 1 gives a reach of 2.7.
        if (spellConfig == null || spellConfig.getParam("explodeR") == 0) return;
        float er = 1.5f + spellConfig.getParam("explodeR") * 1.2f;
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(getParticle(), pos.f_82479_, pos.f_82480_, pos.f_82481_, (int)(er*25), er*0.4, er*0.3, er*0.4, 0.15);
            sl.m_8767_(ParticleTypes.f_123813_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 3, er*0.2, 0.1, er*0.2, 0.05);
        }
        // A cube of half-width er, so corner entities up to er·√3 away are included.
        AABB box = new AABB(pos.f_82479_-er, pos.f_82480_-er, pos.f_82481_-er, pos.f_82479_+er, pos.f_82480_+er, pos.f_82481_+er);
        m_9236_().m_45976_(LivingEntity.class, box).forEach(e -> {
            // Only the owner is excluded, so the entity just hit directly also takes 60% of
            // getDamage() and the push.
            if (e == m_19749_()) return;
            e.m_6469_(m_9236_().m_269111_().m_269425_(), getDamage()*0.6f);
            Vec3 push = e.m_20182_().m_82546_(pos).m_82541_().m_82490_(er*0.5);
            // Vertical motion is fixed at 0.5, and horizontal push is er × 0.5 away from the blast
            // centre.
            e.m_20334_(push.f_82479_, 0.5, push.f_82481_);
        });
    }

    private void chainToNearby(Vec3 pos, LivingEntity hitTarget) {
        if (spellConfig == null || spellConfig.getParam("chain") == 0) return;
        int chain = spellConfig.getParam("chain");
        // Chain 2 searches a 7-block cube and strikes at most 2 other entities.
        float cr  = 4.0f + chain * 1.5f;
        AABB box  = new AABB(pos.f_82479_-cr, pos.f_82480_-cr, pos.f_82481_-cr, pos.f_82479_+cr, pos.f_82480_+cr, pos.f_82481_+cr);
        // A one-element array acts as a counter the lambda can decrement, since captured locals
        // must be effectively final.
        int[] rem = {chain};
        m_9236_().m_45976_(LivingEntity.class, box).forEach(e -> {
            // Targets are taken in the order m_45976_ returns them, not nearest first, and the
            // direct target and the owner are skipped.
            if (rem[0] <= 0 || e == m_19749_() || e == hitTarget) return;
            e.m_6469_(m_9236_().m_269111_().m_269425_(), getDamage()*0.5f);
            if (m_9236_() instanceof ServerLevel sl)
                sl.m_8767_(getParticle(), e.m_20185_(), e.m_20186_()+1, e.m_20189_(), 5, 0.3, 0.5, 0.3, 0.1);
            rem[0]--;
        });
    }

    /**
     * Left empty, and all hit handling goes through the ProjectileUtil query in m_8119_.
     */
    @Override protected void m_6532_(HitResult r) {}

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The config is written only when present, matching the null case in m_7378_.
        if (spellConfig != null) tag.m_128365_("SpellConfig", spellConfig.toNBT());
        tag.m_128350_("chargeMult",      chargeMultiplier);
        tag.m_128405_("pierceRemaining", pierceRemaining);
        tag.m_128405_("bounceRemaining", bounceRemaining);
        tag.m_128379_("returning",       returning);
        tag.m_128379_("isSplit",         isSplit);
        tag.m_128347_("startX", startX);
        tag.m_128347_("startY", startY);
        tag.m_128347_("startZ", startZ);
        // Scale is saved because split children use a halved scale that cannot be rebuilt from the
        // config.
        tag.m_128350_("scale",      getVisualScale());
        tag.m_128405_("ticksAlive", ticksAlive);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("SpellConfig")) {
            // Re-syncs the element from the loaded config. Without the tag, the default "FIRE"
            // from m_8097_ remains.
            spellConfig = SpellConfig.fromNBT(tag.m_128469_("SpellConfig"));
            f_19804_.m_135381_(DATA_ELEMENT, spellConfig.element.name());
        }
        chargeMultiplier = tag.m_128441_("chargeMult")      ? tag.m_128457_("chargeMult")      : 1f;
        pierceRemaining  = tag.m_128441_("pierceRemaining") ? tag.m_128451_("pierceRemaining") : 0;
        bounceRemaining  = tag.m_128441_("bounceRemaining") ? tag.m_128451_("bounceRemaining") : 0;
        returning        = tag.m_128441_("returning")  && tag.m_128471_("returning");
        isSplit          = tag.m_128441_("isSplit")    && tag.m_128471_("isSplit");
        // Older or partial tags fall back to the current position as the boomerang origin.
        startX = tag.m_128441_("startX") ? tag.m_128459_("startX") : m_20185_();
        startY = tag.m_128441_("startY") ? tag.m_128459_("startY") : m_20186_();
        startZ = tag.m_128441_("startZ") ? tag.m_128459_("startZ") : m_20189_();
        if (tag.m_128441_("scale")) f_19804_.m_135381_(DATA_SCALE, tag.m_128457_("scale"));
        ticksAlive = tag.m_128451_("ticksAlive");
        // Called after the scale is restored so the box is rebuilt from the loaded size.
        m_6210_();
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
