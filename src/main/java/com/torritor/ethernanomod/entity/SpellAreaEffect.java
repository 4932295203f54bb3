/*
 * Casts area spells around a player in two forms: a one-off burst, and a persistent field that is
 * centred on its owner each time it acts. cast either toggles the persistent field when mode is 1,
 * or scales radius and damage from the config, draws burst particles and hits the entities
 * getTargets returns. A persistent field lives as an AoeState in a static map keyed by the
 * player's UUID. tickPersistent must be called repeatedly for each player; it advances age,
 * resizes the radius, and on multiples of age draws particles and damages targets. Entries leave
 * the map on deactivation, when a contracting field shrinks away, or through onPlayerRemoved.
 */
package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SpellAreaEffect {

    /**
     * Per-player state of one persistent field. radius and age are the only mutable fields:
     * tickPersistent rewrites radius from the fixed baseRadius and age.
     */
    public static class AoeState {
        public final UUID ownerUUID;
        public final SpellElement element;
        public float radius;
        public final float baseRadius;
        public final float damage;
        /**
         * Extra-effect code read by applyPersistentDamage: cases 1 to 4 add effects or m_20254_,
         * and any other value adds nothing beyond the element's own hit.
         */
        public final int effect;
        public final int expand; // 0=fixed, 1=expand, 2=contract
        public final int force;  // 0=none, 1=pull, 2=push
        public final int shape;  // 0=sphere, 1=cylinder, 2=ring, 3=cone
        public int age;

        public AoeState(UUID owner, SpellElement element, float radius, float damage,
                        int effect, int expand, int force, int shape) {
            this.ownerUUID = owner;
            this.element   = element;
            this.radius    = radius;
            this.baseRadius = radius;
            this.damage    = damage;
            this.effect    = effect;
            this.expand    = expand;
            this.force     = force;
            this.shape     = shape;
            this.age       = 0;
        }
    }

    /**
     * One entry per player UUID, shared by every caller. put replaces an existing field, and
     * absence of a key means no field is running.
     */
    private static final Map<UUID, AoeState> ACTIVE_AOES = new ConcurrentHashMap<>();

    public static boolean isPersistentAoeActive(Player player) {
        return ACTIVE_AOES.containsKey(player.m_20148_());
    }

    /**
     * With mode 1 the call only flips the persistent field on or off and deals no burst damage.
     * Any other mode fires a burst from the caster's position at the moment of casting.
     */
    public static void cast(Level level, Player caster, SpellConfig config) {
        if (config.getParam("mode") == 1) {
            if (isPersistentAoeActive(caster)) deactivatePersistentAoe(caster);
            else activatePersistentAoe(caster, config);
            return;
        }

        // Example: radius param 3 gives 2 + 3.6 = 5.6 blocks, and damage param 2 gives 2 + 5 = 7
        // damage per target.
        float radius = 2.0f + config.getParam("radius") * 1.2f;
        float damage = 2.0f + config.getParam("damage") * 2.5f;
        int shape  = config.getParam("shape");
        int force  = config.getParam("forcePush");

        spawnBurstParticles(level, caster, config.element, radius, shape);
        applyToTargets(level, caster, caster.m_20182_(), config.element,
                config.getParam("aoeEffect"), radius, damage, shape, force);
    }

    /**
     * The persistent field uses weaker damage scaling than the burst: damage param 2 gives 1 + 3 =
     * 4 per hit instead of 7. The radius formula is the same as in cast.
     */
    public static void activatePersistentAoe(Player player, SpellConfig config) {
        float radius = 2.0f + config.getParam("radius") * 1.2f;
        AoeState state = new AoeState(
                player.m_20148_(),
                config.element,
                radius,
                1.0f + config.getParam("damage") * 1.5f,
                config.getParam("aoeEffect"),
                config.getParam("expanding"),
                config.getParam("forcePush"),
                config.getParam("shape")
        );
        ACTIVE_AOES.put(player.m_20148_(), state);
        player.m_213846_(Component.m_237113_("§b✦ Persistent AOE activated!"));
    }

    public static void deactivatePersistentAoe(Player player) {
        ACTIVE_AOES.remove(player.m_20148_());
        player.m_213846_(Component.m_237113_("§7Persistent AOE deactivated."));
    }

    /**
     * Drops the field silently with no chat message, unlike deactivatePersistentAoe.
     */
    public static void onPlayerRemoved(Player player) {
        ACTIVE_AOES.remove(player.m_20148_());
    }

    /**
     * Does nothing for players without a field. The centre is read from the player again on every
     * call, so the field moves with its owner.
     */
    public static void tickPersistent(Player player) {
        AoeState state = ACTIVE_AOES.get(player.m_20148_());
        if (state == null) return;
        state.age++;

        if (state.expand == 1) {
            // Expand mode grows from 0 to baseRadius over each 200-age cycle, then snaps back.
            // With baseRadius 8, age 50 gives 2.0; age 200 wraps to 0 and is clamped up to 0.5.
            int cycle = state.age % 200;
            state.radius = state.baseRadius * (cycle / 200.0f);
            if (state.radius < 0.5f) state.radius = 0.5f;
        } else if (state.expand == 2) {
            // Contract mode shrinks linearly over 200 ages and ends itself. With baseRadius 8, age
            // 194 gives 0.24, and age 195 gives 0.2, which triggers deactivation before any
            // particles or damage that call.
            float phase = 1.0f - (state.age / 200.0f);
            state.radius = state.baseRadius * Math.max(0, phase);
            if (state.radius <= 0.2f) { deactivatePersistentAoe(player); return; }
        }

        // Particles appear on every fifth age value and damage on every twentieth. Age 20 does
        // both, with the particles first.
        if (state.age % 5 == 0)  spawnPersistentParticles(player.m_9236_(), player.m_20182_(), state);
        if (state.age % 20 == 0) applyPersistentDamage(player, state);
    }

    /**
     * Only runs on a ServerLevel, so it does nothing client-side.
     */
    private static void spawnPersistentParticles(Level level, Vec3 pos, AoeState state) {
        if (!(level instanceof ServerLevel sl)) return;
        float r = state.radius;
        SimpleParticleType p = particle(state.element);
        // An angle offset that grows with age, so the drawn circles rotate a little on each
        // drawing.
        double t = state.age * 0.07;

        switch (state.shape) {
            case 1:
                for (float h : new float[]{0.3f, 1.1f, 1.9f}) {
                    // Three height layers, each with at least 8 points, or 5 points per block of
                    // radius.
                    int n = Math.max(8, (int)(r * 5));
                    for (int i = 0; i < n; i++) {
                        double a = t + (2 * Math.PI / n) * i;
                        sl.m_8767_(p, pos.f_82479_ + r * Math.cos(a), pos.f_82480_ + h, pos.f_82481_ + r * Math.sin(a),
                                1, 0.03, 0.05, 0.03, 0.01);
                    }
                }
                break;
            case 2:
                int nr = Math.max(16, (int)(r * 8));
                for (int i = 0; i < nr; i++) {
                    double a = t + (2 * Math.PI / nr) * i;
                    // The outer circle at r and the inner at 0.6r mark the same band that the ring
                    // filter in getTargets hits.
                    float ro = r, ri = r * 0.6f;
                    sl.m_8767_(p, pos.f_82479_ + ro * Math.cos(a), pos.f_82480_ + 0.1, pos.f_82481_ + ro * Math.sin(a), 1, 0.03, 0.1, 0.03, 0.01);
                    sl.m_8767_(p, pos.f_82479_ + ri * Math.cos(a), pos.f_82480_ + 0.1, pos.f_82481_ + ri * Math.sin(a), 1, 0.03, 0.1, 0.03, 0.01);
                }
                break;
            case 3:
                // The cone faces the owner's current horizontal look direction, found by looking
                // up ownerUUID in the server level.
                Vec3 look = sl.m_46003_(state.ownerUUID).m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
                for (int i = 0; i < 10; i++) {
                    // The offset spans plus or minus pi/3, which is 60 degrees on each side. This
                    // matches the 0.5 dot-product cut of the cone filter. dx and dz rotate flat by
                    // that angle about the vertical axis.
                    double ang = (Math.random() - 0.5) * Math.PI / 1.5;
                    double dist = Math.random() * r;
                    double dx = (flat.f_82479_ * Math.cos(ang) - flat.f_82481_ * Math.sin(ang)) * dist;
                    double dz = (flat.f_82479_ * Math.sin(ang) + flat.f_82481_ * Math.cos(ang)) * dist;
                    sl.m_8767_(p, pos.f_82479_ + dx, pos.f_82480_ + 0.5 + Math.random(), pos.f_82481_ + dz, 1, 0.03, 0.1, 0.03, 0.01);
                }
                break;
            default:
                int nSph = Math.max(12, (int)(r * 7));
                for (int i = 0; i < nSph; i++) {
                    double a = t + (2 * Math.PI / nSph) * i;
                    sl.m_8767_(p, pos.f_82479_ + r * Math.cos(a), pos.f_82480_ + 0.3, pos.f_82481_ + r * Math.sin(a), 1, 0.04, 0.15, 0.04, 0.01);
                }
                // Taking the square root of a uniform random number spreads the points evenly over
                // the disc's area rather than bunching them at the centre. The count grows with r
                // squared, with a floor of 3.
                int interior = Math.max(3, (int)(r * r * 1.5f));
                for (int i = 0; i < interior; i++) {
                    double dist = r * 0.9 * Math.sqrt(Math.random());
                    double ang = Math.random() * 2 * Math.PI;
                    sl.m_8767_(p, pos.f_82479_ + dist * Math.cos(ang), pos.f_82480_ + 0.1 + Math.random() * 0.8,
                            pos.f_82481_ + dist * Math.sin(ang), 1, 0.03, 0.1, 0.03, 0.005);
                }
                sl.m_8767_(p, pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 2, 0.2, 0.3, 0.2, 0.02);
                break;
        }

        // An extra accent particle at the centre for each element.
        switch (state.element) {
            case FIRE      -> sl.m_8767_(ParticleTypes.f_123755_, pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 1, 0.1, 0.1, 0.1, 0.02);
            case LIGHTNING -> sl.m_8767_(ParticleTypes.f_175830_, pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_, 3, r * 0.3, 0.3, r * 0.3, 0.06);
            case WATER     -> sl.m_8767_(ParticleTypes.f_123772_, pos.f_82479_, pos.f_82480_ + 0.3, pos.f_82481_, 2, 0.2, 0.2, 0.2, 0.03);
            case WIND      -> sl.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_ + 0.4, pos.f_82481_, 2, r * 0.2, 0.15, r * 0.2, 0.02);
        }
    }

    /**
     * Hits once per call with the field's current radius and shape, centred on the owner's present
     * position.
     */
    private static void applyPersistentDamage(Player owner, AoeState state) {
        Level level = owner.m_9236_();
        Vec3 c = owner.m_20182_();
        List<LivingEntity> targets = getTargets(level, owner, c, state.radius, state.shape);

        for (LivingEntity target : targets) {
            // The owner always stands at the centre and so is inside the box, so it is skipped.
            if (target == owner) continue;
            if (state.force == 2) {
                // Horizontal direction away from the centre, scaled to 1.5 + 0.2r. For r = 5 that
                // gives 2.5; the vertical value passed is a fixed 0.35.
                Vec3 push = target.m_20182_().m_82546_(c).m_82541_().m_82490_(1.5 + state.radius * 0.2);
                target.m_20334_(push.f_82479_, 0.35, push.f_82481_);
                target.f_19864_ = true;
            } else if (state.force == 1) {
                // Same magnitude as the push, but pointing toward the centre and with a smaller
                // fixed vertical value of 0.1.
                Vec3 pull = c.m_82546_(target.m_20182_()).m_82541_().m_82490_(1.5 + state.radius * 0.2);
                target.m_20334_(pull.f_82479_, 0.1, pull.f_82481_);
                target.f_19864_ = true;
            }

            switch (state.element) {
                case FIRE      -> { target.m_6469_(level.m_269111_().m_269425_(), state.damage); target.m_20254_(3); }
                case LIGHTNING -> {
                    // A bolt is added at the target. Its damage is set to state.damage, and that
                    // same value is read back and dealt directly through m_6469_.
                    LightningBolt b = new LightningBolt(EntityType.f_20465_, level);
                    b.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    b.setDamage(state.damage);
                    b.m_20874_(true);
                    level.m_7967_(b);
                    target.m_6469_(level.m_269111_().m_269548_(), b.getDamage());
                    target.m_20254_(8);
                }
                case WATER     -> { target.m_6469_(level.m_269111_().m_269425_(), state.damage * 0.7f); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1)); }
                // Wind does its own push of fixed size 1.5, and this m_20334_ call comes after the
                // force step above.
                case WIND      -> {
                    Vec3 push = target.m_20182_().m_82546_(c).m_82541_().m_82490_(1.5);
                    target.m_20334_(push.f_82479_, 0.4, push.f_82481_);
                    target.m_6469_(level.m_269111_().m_269425_(), state.damage * 0.5f);
                }
            }
            // The same codes as the burst, but for codes 1 to 3 the durations are shorter (40
            // against 60 ticks for code 1) and the amplifiers are lower.
            switch (state.effect) {
                case 1 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
                case 2 -> target.m_20254_(5);
                case 3 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 3));
                case 4 -> {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 10));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 3));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 5));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
                }
            }
        }
    }

    /**
     * The one-shot counterpart to applyPersistentDamage, using larger knockback and longer
     * effects. Unlike the persistent path, it does not call setDamage on the lightning bolt.
     */
    private static void applyToTargets(Level level, Player caster, Vec3 pos, SpellElement element,
                                       int effect, float radius, float damage, int shape, int force) {
        List<LivingEntity> targets = getTargets(level, caster, pos, radius, shape);
        targets.forEach(t -> {
            if (t == caster) return;
            // Scaled to 2.5 + 0.3 × radius. For radius 5.6 that is about 4.18; the fixed vertical
            // value is 0.8 for a push and 0.4 for a pull.
            if (force == 2) { Vec3 push = t.m_20182_().m_82546_(pos).m_82541_().m_82490_(2.5 + radius * 0.3); t.m_20334_(push.f_82479_, 0.8, push.f_82481_); }
            else if (force == 1) { Vec3 pull = pos.m_82546_(t.m_20182_()).m_82541_().m_82490_(2.5 + radius * 0.3); t.m_20334_(pull.f_82479_, 0.4, pull.f_82481_); }

            switch (element) {
                case FIRE      -> { t.m_6469_(level.m_269111_().m_269425_(), damage); t.m_20254_(4); }
                case LIGHTNING -> { LightningBolt b = new LightningBolt(EntityType.f_20465_, level); b.m_6027_(t.m_20185_(), t.m_20186_(), t.m_20189_()); b.m_20874_(true); level.m_7967_(b); t.m_6469_(level.m_269111_().m_269548_(), b.getDamage()); t.m_20254_(8); }
                case WATER     -> { t.m_6469_(level.m_269111_().m_269425_(), damage * 0.8f); t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2)); }
                case WIND      -> { Vec3 push = t.m_20182_().m_82546_(pos).m_82541_().m_82490_(2.5); t.m_20334_(push.f_82479_, 0.8, push.f_82481_); t.m_6469_(level.m_269111_().m_269425_(), damage * 0.5f); }
            }
            switch (effect) {
                case 1 -> t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                case 2 -> t.m_20254_(6);
                case 3 -> t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 4));
                case 4 -> {
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 10));
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 3));
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 5));
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
                }
            }
        });
    }

    /**
     * Collects LivingEntity instances in a cube of half-width radius around the centre, then
     * narrows them by shape. The result may include the caster, and both callers skip it.
     */
    private static List<LivingEntity> getTargets(Level level, Player caster, Vec3 center, float radius, int shape) {
        AABB box = new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        );
        List<LivingEntity> all = level.m_45976_(LivingEntity.class, box);

        return switch (shape) {
            // Cylinder: only horizontal distance is checked, so the vertical reach is the cube's
            // plus or minus radius.
            case 1 -> all.stream().filter(e -> {
                double dx = e.m_20185_() - center.f_82479_, dz = e.m_20189_() - center.f_82481_;
                return dx * dx + dz * dz <= (double) radius * radius;
            }).toList();

            // Ring: keeps horizontal distance between 0.6r and r. With r = 5, targets from 3 to 5
            // blocks out are hit, and anything closer is spared.
            case 2 -> all.stream().filter(e -> {
                double dx = e.m_20185_() - center.f_82479_, dz = e.m_20189_() - center.f_82481_;
                double d2 = dx * dx + dz * dz;
                return d2 >= (radius * 0.6) * (radius * 0.6) && d2 <= (double) radius * radius;
            }).toList();

            // Cone: horizontal distance up to r, and a direction within 60 degrees either side of
            // the caster's flattened look vector.
            case 3 -> {
                Vec3 look = caster.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
                yield all.stream().filter(e -> {
                    Vec3 toTarget = e.m_20182_().m_82546_(center);
                    double hd = Math.sqrt(toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_);
                    if (hd > radius) return false;
                    Vec3 fdir = new Vec3(toTarget.f_82479_, 0, toTarget.f_82481_).m_82541_();
                    // A dot product of two unit vectors of at least 0.5 means an angle of at most
                    // 60 degrees.
                    return fdir.m_82526_(flat) >= 0.5;
                }).toList();
            }

            // Default sphere: compares m_20275_ at the centre with radius squared, so vertical
            // offset counts too.
            default -> all.stream()
                    .filter(e -> e.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= (double) radius * radius)
                    .toList();
        };
    }

    /**
     * Draws the one-shot effect once at the caster's feet, with counts that grow with radius.
     */
    private static void spawnBurstParticles(Level level, Player caster, SpellElement element, float radius, int shape) {
        if (!(level instanceof ServerLevel sl)) return;
        SimpleParticleType p = particle(element);
        Vec3 pos = caster.m_20182_();

        switch (shape) {
            case 1:
                // Six rings, at heights 0, 0.5, 1.0, 1.5, 2.0 and 2.5.
                for (float h = 0; h <= 2.5f; h += 0.5f) {
                    int n = Math.max(12, (int)(radius * 8));
                    for (int i = 0; i < n; i++) {
                        double a = (2 * Math.PI / n) * i;
                        sl.m_8767_(p, pos.f_82479_ + radius * Math.cos(a), pos.f_82480_ + h, pos.f_82481_ + radius * Math.sin(a), 2, 0.05, 0.1, 0.05, 0.02);
                    }
                }
                break;

            case 2:
                int nBurst = Math.max(24, (int)(radius * 12));
                for (int i = 0; i < nBurst; i++) {
                    double a = (2 * Math.PI / nBurst) * i;
                    // Steps of 0.13 × radius up to 0.4 × radius give four rings, at 0.6, 0.73,
                    // 0.86 and 0.99 of the radius, filling the ring band.
                    for (float dr = 0; dr <= radius * 0.4f; dr += radius * 0.13f) {
                        float r = radius * 0.6f + dr;
                        sl.m_8767_(p, pos.f_82479_ + r * Math.cos(a), pos.f_82480_ + 0.1, pos.f_82481_ + r * Math.sin(a), 2, 0.04, 0.2, 0.04, 0.02);
                    }
                }
                break;

            case 3:
                Vec3 look = caster.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
                // Sixty points spread inside the same plus or minus 60 degree wedge that the cone
                // filter uses.
                for (int i = 0; i < 60; i++) {
                    double angle = (Math.random() - 0.5) * Math.PI / 1.5;
                    double dist  = Math.random() * radius;
                    double dx    = flat.f_82479_ * Math.cos(angle) - flat.f_82481_ * Math.sin(angle);
                    double dz    = flat.f_82479_ * Math.sin(angle) + flat.f_82481_ * Math.cos(angle);
                    sl.m_8767_(p, pos.f_82479_ + dx * dist, pos.f_82480_ + 0.5 + Math.random(), pos.f_82481_ + dz * dist, 2, 0.05, 0.2, 0.05, 0.04);
                }
                break;

            default:
                int n = Math.max(16, (int)(radius * 10));
                for (int i = 0; i < n; i++) {
                    double a = (2 * Math.PI / n) * i;
                    sl.m_8767_(p, pos.f_82479_ + radius * Math.cos(a), pos.f_82480_ + 0.1, pos.f_82481_ + radius * Math.sin(a), 3, 0.08, 0.2, 0.08, 0.04);
                }
                // The fill grows with area. Radius 5.6 gives (int) 250.88 = 250 points, evenly
                // spread by the sqrt sampling below.
                int fillCount = (int)(radius * radius * 8);
                for (int i = 0; i < fillCount; i++) {
                    double dist = radius * Math.sqrt(Math.random());
                    double ang = Math.random() * 2 * Math.PI;
                    sl.m_8767_(p, pos.f_82479_ + dist * Math.cos(ang), pos.f_82480_ + 0.1 + Math.random() * 0.5,
                            pos.f_82481_ + dist * Math.sin(ang), 1, 0.05, 0.1, 0.05, 0.02);
                }
                // A central puff whose count and spread both scale with radius: 67 particles for
                // radius 5.6.
                sl.m_8767_(p, pos.f_82479_, pos.f_82480_, pos.f_82481_, (int)(radius * 12), radius * 0.4, 0.6, radius * 0.4, 0.10);
                break;
        }

        // Drawn for every shape and element.
        sl.m_8767_(ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 20, 0.3, 0.5, 0.3, 0.15);

        switch (element) {
            case FIRE      -> sl.m_8767_(ParticleTypes.f_123755_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, radius * 0.4, 0.3, radius * 0.4, 0.05);
            case LIGHTNING -> sl.m_8767_(ParticleTypes.f_175830_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 40, radius * 0.5, 0.5, radius * 0.5, 0.20);
            case WATER     -> sl.m_8767_(ParticleTypes.f_123772_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, radius * 0.4, 0.5, radius * 0.4, 0.10);
            case WIND      -> sl.m_8767_(ParticleTypes.f_123766_, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 8, radius * 0.3, 0.2, radius * 0.3, 0.10);
        }
    }

    /**
     * A switch expression over the enum with no default, so these four cases must cover every
     * SpellElement constant.
     */
    private static SimpleParticleType particle(SpellElement element) {
        return switch (element) {
            case FIRE      -> ParticleTypes.f_123744_;
            case LIGHTNING -> ParticleTypes.f_175830_;
            case WATER     -> ParticleTypes.f_123803_;
            case WIND      -> ParticleTypes.f_123796_;
        };
    }
}
