/*
 * Keeps a spell beam alive as an entity. The cast constructor turns the spell's parameters into
 * range, damage, lifetime and radius. It keeps the server-side values in fields and pushes the
 * element, look direction, length, radius and lifetime into synched entity data for clients. On
 * each server tick after that, the beam moves to the caster, rebuilds a segment from the synched
 * direction and the range, and sends core, helix and end-point particles along it. On every fourth
 * tick it also hurts the living entities that the segment crosses, with an effect chosen by
 * element. The server-only fields round-trip through NBT, and a Forge spawn packet brings the
 * entity to clients.
 */
package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Entité représentant un rayon de sort actif.
 * Le serveur simule les dégâts et émet les particules ; les données de rendu
 * (élément, direction, longueur, rayon, durée) passent par SynchedEntityData.
 */
public class SpellBeamEntity extends Entity {

    // ── SynchedEntityData — données synchronisées avec le client ────────────────
    private static final EntityDataAccessor<String>  DATA_ELEMENT  =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float>   DATA_DIR_X    =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * The direction is split into three float entries; the tick rebuilds a vector from them and
     * normalizes it again.
     */
    private static final EntityDataAccessor<Float>   DATA_DIR_Y    =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_DIR_Z    =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_LENGTH   =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   DATA_RADIUS   =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * The lifetime is synched for clients, but the server tick compares against the maxLife field
     * instead.
     */
    private static final EntityDataAccessor<Integer> DATA_MAX_LIFE =
            SynchedEntityData.m_135353_(SpellBeamEntity.class, EntityDataSerializers.f_135028_);

    // ── Données côté serveur uniquement (logique de tick de dégâts) ──────────────────────
    private SpellConfig spellConfig;
    /**
     * Looked up again on each tick to follow the caster and to skip them in hit tests; when it is
     * null, following is skipped and no entity is excluded from hits.
     */
    private UUID        casterUUID;
    private int         maxLife;
    /**
     * Base damage per hit; each element scales it differently in applyDamage.
     */
    private float       damage;
    private float       range;
    /**
     * Read only by the wind case, where it raises the horizontal push from 2.0 to 3.5.
     */
    private boolean     pierce;

    public SpellBeamEntity(EntityType<? extends SpellBeamEntity> type, Level level) {
        super(type, level);
        // Since the cast constructor delegates here, this flag is set on every instance, including
        // those built by the registry factory.
        this.f_19811_ = true;
    }

    /** Constructeur appelé depuis SpellBeamEffect.cast() */
    public SpellBeamEntity(Level level, Player caster, SpellConfig config) {
        // Delegating first runs the entity constructor, which defines the synched entries with
        // their defaults, so the sets below can overwrite them.
        this(TorritorRegistry.SPELL_BEAM_ENTITY.get(), level);

        this.spellConfig = config;
        this.casterUUID  = caster.m_20148_();

        // Calcule et synchronise les paramètres pour que le client puisse rendre
        this.range    = 6.0f + config.getParam("length")  * 3.0f;
        // For example, a damage parameter of 2 gives 1.5 + 3.0 = 4.5 per hit.
        this.damage   = 1.5f + config.getParam("damage")  * 1.5f;
        // Only a value of exactly 1 enables pierce; 0 or 2 both leave it off.
        this.pierce   = config.getParam("pierce") == 1;
        // For example, a length parameter of 2 gives range 6 + 6 = 12 and a lifetime of 20 + 20 =
        // 40 ticks.
        this.maxLife  = 20   + config.getParam("length")  * 10;
        // For example, a size of 1 gives a radius of 0.43. The radius lives only in synched data
        // and feeds the helix width and the hit box.
        float radius  = 0.25f + config.getParam("size")   * 0.18f;

        // The direction is captured once; later ticks move the beam with the caster but never
        // re-aim it.
        Vec3 lookDir  = caster.m_20154_();

        SynchedEntityData sd = this.f_19804_;
        sd.m_135381_(DATA_ELEMENT,  config.element.name());
        sd.m_135381_(DATA_DIR_X,    (float) lookDir.f_82479_);
        sd.m_135381_(DATA_DIR_Y,    (float) lookDir.f_82480_);
        sd.m_135381_(DATA_DIR_Z,    (float) lookDir.f_82481_);
        sd.m_135381_(DATA_LENGTH,   this.range);
        sd.m_135381_(DATA_RADIUS,   radius);
        sd.m_135381_(DATA_MAX_LIFE, this.maxLife);

        // Starts just below the caster's eye height, the same spot the tick snaps back to.
        this.m_6034_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
    }

    @Override
    protected void m_8097_() {
        // Each accessor must be defined here before it is set or read. These defaults apply until
        // the cast constructor or a sync replaces them.
        this.f_19804_.m_135372_(DATA_ELEMENT,  "FIRE");
        this.f_19804_.m_135372_(DATA_DIR_X,    1.0f);
        this.f_19804_.m_135372_(DATA_DIR_Y,    0.0f);
        this.f_19804_.m_135372_(DATA_DIR_Z,    0.0f);
        this.f_19804_.m_135372_(DATA_LENGTH,   10.0f);
        this.f_19804_.m_135372_(DATA_RADIUS,   0.35f);
        this.f_19804_.m_135372_(DATA_MAX_LIFE, 40);
    }

    // ── Accesseurs publics des données synchronisées ───────────────────

    public String getSyncedElement() { return this.f_19804_.m_135370_(DATA_ELEMENT); }
    public float  getDirX()          { return this.f_19804_.m_135370_(DATA_DIR_X); }
    public float  getDirY()          { return this.f_19804_.m_135370_(DATA_DIR_Y); }
    public float  getDirZ()          { return this.f_19804_.m_135370_(DATA_DIR_Z); }
    public float  getBeamLength()    { return this.f_19804_.m_135370_(DATA_LENGTH); }
    public float  getBeamRadius()    { return this.f_19804_.m_135370_(DATA_RADIUS); }
    public int    getMaxLife()       { return this.f_19804_.m_135370_(DATA_MAX_LIFE); }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client copies only hold synched data for rendering; damage, particles and removal are
        // left to the server.
        if (m_9236_().m_5776_()) return; // Toute la logique tourne côté serveur

        // The tick count reaches maxLife after maxLife server ticks, for example 40 ticks (2
        // seconds) for length 2.
        if (f_19797_ >= maxLife) { m_146870_(); return; }

        // Suit le lanceur
        if (casterUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            Player caster = serverLevel.m_46003_(casterUUID);
            if (caster != null) {
                // If the caster cannot be found in this level, the beam stays where it was last
                // placed.
                this.m_6034_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
            }
        }

        Vec3 origin = m_20182_().m_82520_(0, 0.05, 0);
        // The floats lose precision, so the vector is normalized again before it is scaled by
        // range.
        Vec3 dir    = new Vec3(getDirX(), getDirY(), getDirZ()).m_82541_();
        Vec3 end    = origin.m_82549_(dir.m_82490_(range));

        // Émet les particules du rayon
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // The element is read back from the synched string, and an unknown name falls back to
            // fire.
            emitBeamParticles(serverLevel, origin, end, dir, elementFrom(getSyncedElement()));
        }

        // Dégâts toutes les 4 ticks (5 fois/sec)
        if (f_19797_ % 4 == 0) {
            applyDamage(origin, end, dir);
        }
    }

    private void emitBeamParticles(ServerLevel serverLevel, Vec3 origin, Vec3 end, Vec3 dir, SpellElement element) {
        double len   = origin.m_82554_(end);
        // The length equals the range because dir is a unit vector, so range 12 gives 60 steps and
        // 61 core points.
        int    steps = (int)(len * 5); // ~5 sous-étapes par bloc, fine traînée
        float  rad   = getBeamRadius();

        // Base perpendiculaire orthogonale à dir (utilisée pour la torsade)
        Vec3 perp1 = perp(dir);
        // perp1 and perp2 are unit vectors at right angles to dir and to each other, forming the
        // plane the helix turns in.
        Vec3 perp2 = dir.m_82537_(perp1).m_82541_();
        // At 0.30 radians per tick, the helix turns through a full circle about every 21 ticks.
        double phase = f_19797_ * 0.30; // phase animée sur les ticks

        SimpleParticleType core = coreParticle(element);

        for (int i = 0; i <= steps; i++) {
            // The max guard avoids division by zero when the range is under 0.2 blocks and steps
            // is 0.
            double t  = (double) i / Math.max(1, steps);
            double px = origin.f_82479_ + dir.f_82479_ * len * t;
            double py = origin.f_82480_ + dir.f_82480_ * len * t;
            double pz = origin.f_82481_ + dir.f_82481_ * len * t;

            // Noyau le long de l'axe du rayon
            serverLevel.m_8767_(core, px, py, pz, 1, 0.03, 0.03, 0.03, 0.005);
            if (i % 3 == 0) {
                // A second particle on every third point; 60 steps give 21 of them.
                serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.02, 0.02, 0.02, 0);
            }

            // Torsade en hélice — deux brins opposés rapprochés du noyau
            if (i % 2 == 0) {
                for (int arm = 0; arm < 2; arm++) {
                    // The t·6π term gives exactly three turns over the full length at any range,
                    // and the arm·π term puts the two strands on opposite sides.
                    double angle = phase + t * Math.PI * 6.0 + arm * Math.PI;
                    // Example: radius 0.43 puts the strands about 0.34 blocks from the axis.
                    double r = rad * 0.8; // serré au noyau pour une lecture fine
                    double ox = (perp1.f_82479_ * Math.cos(angle) + perp2.f_82479_ * Math.sin(angle)) * r;
                    double oy = (perp1.f_82480_ * Math.cos(angle) + perp2.f_82480_ * Math.sin(angle)) * r;
                    double oz = (perp1.f_82481_ * Math.cos(angle) + perp2.f_82481_ * Math.sin(angle)) * r;
                    serverLevel.m_8767_(core, px + ox, py + oy, pz + oz, 1, 0.015, 0.015, 0.015, 0.003);
                }
            }
        }

        // Extrémité — flash serré
        serverLevel.m_8767_(core, end.f_82479_, end.f_82480_, end.f_82481_, 10, 0.3, 0.3, 0.3, 0.08);
        // After the shared end flash, the switch adds an extra burst for each element.
        serverLevel.m_8767_(ParticleTypes.f_123810_, end.f_82479_, end.f_82480_, end.f_82481_, 5, 0.2, 0.2, 0.2, 0.04);
        switch (element) {
            case FIRE -> {
                serverLevel.m_8767_(ParticleTypes.f_123744_, end.f_82479_, end.f_82480_, end.f_82481_, 6, 0.4, 0.3, 0.4, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123755_, end.f_82479_, end.f_82480_, end.f_82481_, 3, 0.3, 0.2, 0.3, 0.02);
            }
            case LIGHTNING ->
                serverLevel.m_8767_(ParticleTypes.f_175830_, end.f_82479_, end.f_82480_, end.f_82481_, 15, 0.5, 0.4, 0.5, 0.18);
            case WATER ->
                serverLevel.m_8767_(ParticleTypes.f_123772_, end.f_82479_, end.f_82480_, end.f_82481_, 10, 0.3, 0.3, 0.3, 0.07);
            case WIND ->
                serverLevel.m_8767_(ParticleTypes.f_123759_, end.f_82479_, end.f_82480_, end.f_82481_, 8, 0.5, 0.4, 0.5, 0.06);
        }

        // Origine — petit éclat au point de départ
        serverLevel.m_8767_(core, origin.f_82479_, origin.f_82480_, origin.f_82481_, 3, 0.12, 0.12, 0.12, 0.03);
    }

    private void applyDamage(Vec3 origin, Vec3 end, Vec3 dir) {
        Level level = m_9236_();
        // The broad phase is the segment's bounding box, widened on all sides by the beam radius
        // plus half a block.
        float  inflate = getBeamRadius() + 0.5f;
        AABB   box = new AABB(
            origin.f_82479_, origin.f_82480_, origin.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_).m_82400_(inflate);

        // The caster is resolved once per damage pass so the filter can skip them by reference.
        Player caster = (casterUUID != null && level instanceof ServerLevel sl)
            ? sl.m_46003_(casterUUID) : null;

        SpellElement element = elementFrom(getSyncedElement());

        // The narrow phase keeps an entity only if its own box, grown by 0.3, is actually crossed
        // by the origin-to-end segment, not just close to the box.
        level.m_45976_(LivingEntity.class, box)
            .stream()
            .filter(e -> e != caster)
            .filter(e -> e.m_20191_().m_82400_(0.3).m_82371_(origin, end).isPresent())
            .forEach(target -> {
                switch (element) {
                    case FIRE -> {
                        // The fire case deals full damage and also sets the target on fire for 4
                        // seconds.
                        target.m_6469_(level.m_269111_().m_269425_(), damage);
                        target.m_20254_(4);
                    }
                    case LIGHTNING -> {
                        // The bolt is placed at the target's feet and given the beam damage, and
                        // the target is also hit directly with the bolt's damage value.
                        var bolt = new LightningBolt(EntityType.f_20465_, level);
                        bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                        bolt.setDamage(damage);
                        bolt.m_20874_(true);
                        level.m_7967_(bolt);
                        target.m_6469_(level.m_269111_().m_269548_(), bolt.getDamage());
                        target.m_20254_(8);
                    }
                    case WATER -> {
                        target.m_6469_(level.m_269111_().m_269425_(), damage * 0.8f);
                        // The water case deals 80% damage and adds two effects lasting 80 and 40
                        // ticks, with amplifiers 2 and 1.
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1));
                    }
                    case WIND -> {
                        // The vertical push is a fixed 0.4, so only the beam's horizontal
                        // direction decides where the target is pushed.
                        Vec3 push = dir.m_82541_().m_82490_(pierce ? 3.5 : 2.0);
                        target.m_20334_(push.f_82479_, 0.4, push.f_82481_);
                        // Damage comes after the push, at 60% of the base.
                        target.m_6469_(level.m_269111_().m_269425_(), damage * 0.6f);
                    }
                }
            });
    }

    // ── Utilitaires ───────────────────────────────────────────────────────────

    private static Vec3 perp(Vec3 v) {
        // Trouve n'importe quel vecteur perpendiculaire à v
        if (Math.abs(v.f_82479_) < 0.9) return v.m_82537_(new Vec3(1, 0, 0)).m_82541_();
        // When x is at least 0.9 in magnitude, crossing with the x axis would give a near-zero
        // vector, so the y axis is used instead.
        return v.m_82537_(new Vec3(0, 1, 0)).m_82541_();
    }

    /**
     * This mirrors the mapping in SpellBeamEffect, so the cast flare and the beam core use the
     * same particle for each element.
     */
    private static SimpleParticleType coreParticle(SpellElement el) {
        return switch (el) {
            case FIRE      -> ParticleTypes.f_123744_;
            case WATER     -> ParticleTypes.f_123803_;
            case WIND      -> ParticleTypes.f_123796_;
            case LIGHTNING -> ParticleTypes.f_175830_;
        };
    }

    private static SpellElement elementFrom(String name) {
        // A null or unknown name makes valueOf throw, and the catch turns that into fire.
        try { return SpellElement.valueOf(name); }
        catch (Exception e) { return SpellElement.FIRE; }
    }

    // ── NBT — stocke spellConfig + infos du lanceur comme référence ─────────────────────────

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only the config and the UUID are guarded by key checks; the four numeric keys fall back
        // to zero or false when they are missing.
        if (tag.m_128441_("SpellConfig")) spellConfig = SpellConfig.fromNBT(tag.m_128469_("SpellConfig"));
        if (tag.m_128403_("CasterUUID"))   casterUUID  = tag.m_128342_("CasterUUID");
        maxLife = tag.m_128451_("MaxLife");
        damage  = tag.m_128457_("Damage");
        range   = tag.m_128457_("Range");
        pierce  = tag.m_128471_("Pierce");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // These keys must match the ones read above; the synched direction and radius are not
        // written here.
        if (spellConfig != null) tag.m_128365_("SpellConfig", spellConfig.toNBT());
        if (casterUUID  != null) tag.m_128362_("CasterUUID", casterUUID);
        tag.m_128405_("MaxLife",   maxLife);
        tag.m_128350_("Damage",  damage);
        tag.m_128350_("Range",   range);
        tag.m_128379_("Pierce", pierce);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet lets clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
