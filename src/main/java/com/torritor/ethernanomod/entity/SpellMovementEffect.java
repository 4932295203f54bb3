/*
 * Dispatches a configured spell by element to one of four player movement effects: a flight
 * toggle, a lightning-backed short teleport with knockback, a look-direction launch, and an upward
 * launch with area damage. Every effect scales its numbers linearly from the single "power"
 * parameter. The flight toggle keeps its state in the player's persistent data under FLIGHT_TAG,
 * so repeated casts alternate, and isFlightActive reads the same key. World effects such as the
 * bolt, particles and damage run only when level.m_5776_() is false, while the player's own
 * movement changes run on either side.
 */
package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.spell.SpellConfig;

import java.lang.reflect.Field;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Utility / movement spells:
 *   Wind       — Controlled Flight toggle: grants creative-like flight; deactivated by casting again
 *   Lightning  — Thunder Clap: lightning strikes, AOE knockback + short range teleport in look direction
 *   Water      — Riptide: launches player in look direction, extra force if wet
 *   Fire       — Rocket Jump: launches player high upward, explosion effect below, area damage
 */
public class SpellMovementEffect {

    // NBT key for active flight toggle
    public static final String FLIGHT_TAG = "torritor_flight";
    public static final String FLIGHT_POWER = "torritor_flight_power";

    /**
     * Power is read once and handed to the chosen effect; an element value not matched by the
     * switch does nothing.
     */
    public static void cast(Level level, Player player, SpellConfig cfg) {
        int power = cfg.getParam("power");
        switch (cfg.element) {
            case WIND      -> castWindFlight(player, power);
            case LIGHTNING -> castThunderClap(level, player, power);
            case WATER     -> castRiptide(player, power);
            case FIRE      -> castRocketJump(level, player, power);
        }
    }

    // ── WIND: Controlled Flight Toggle ──────────────────────────────────────

    public static void castWindFlight(Player player, int power) {
        CompoundTag data = player.getPersistentData();
        // The boolean stored under FLIGHT_TAG alone decides the toggle, so a player without the
        // key starts with activation.
        boolean currentlyOn = data.m_128471_(FLIGHT_TAG);

        if (currentlyOn) {
            deactivateFlight(player);
        } else {
            activateFlight(player, power);
        }
    }

    public static void activateFlight(Player player, int power) {
        CompoundTag data = player.getPersistentData();
        data.m_128379_(FLIGHT_TAG, true);
        // Power is saved next to the flag so both keys are written together and removed together
        // in deactivateFlight.
        data.m_128405_(FLIGHT_POWER, power);

        // Grant flight via Abilities
        var abilities = player.m_150110_();
        abilities.f_35936_ = true;
        abilities.f_35935_ = true;

        // Set flying speed based on power
        setFlyingSpeed(abilities, 0.03F + power * 0.03F);
        if (player instanceof ServerPlayer sp) sp.m_6885_();

        player.m_213846_(
            Component.m_237113_("§b✦ Wind Flight! §7Power " + power)
        );
    }

    public static void deactivateFlight(Player player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(FLIGHT_TAG);
        data.m_128473_(FLIGHT_POWER);

        var abilities = player.m_150110_();
        // The two ability flags are cleared only when m_7500_() is false; the speed reset below
        // still runs in both cases.
        if (!player.m_7500_()) {
            abilities.f_35936_ = false;
            abilities.f_35935_ = false;
        }
        setFlyingSpeed(abilities, 0.05F); // reset to default
        if (player instanceof ServerPlayer sp) sp.m_6885_();

        player.m_213846_(
            Component.m_237113_("§7Wind Flight deactivated.")
        );
    }

    /**
     * Returns true if the player has active wind flight.
     */
    public static boolean isFlightActive(Player player) {
        return player.getPersistentData().m_128471_(FLIGHT_TAG);
    }

    // ── LIGHTNING: Thunder Clap ──────────────────────────────────────────────

    private static void castThunderClap(Level level, Player player, int power) {
        Vec3 pos = player.m_20182_();
        // For power 2 the knockback box reaches 5 blocks sideways and the teleport reaches 8
        // blocks.
        float radiusAOE = 3.0F + power * 1.0F;
        double teleportRange = 4.0 + power * 2.0;

        // Lightning bolt at player position (visual only)
        if (!level.m_5776_()) {
            LightningBolt bolt = new LightningBolt(EntityType.f_20465_, level);
            bolt.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            bolt.setDamage(0); // visual only
            bolt.m_20874_(true);
            level.m_7967_(bolt);

            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_175830_,
                    pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 60,
                    radiusAOE * 0.3, 0.4, radiusAOE * 0.3, 0.25);
            }

            // Knockback nearby entities
            AABB box = new AABB(pos.f_82479_ - radiusAOE, pos.f_82480_ - 1, pos.f_82481_ - radiusAOE,
                                pos.f_82479_ + radiusAOE, pos.f_82480_ + 3, pos.f_82481_ + radiusAOE);
            // The box spans one block below to three above the caster's position, and the caster
            // is skipped inside the loop.
            level.m_45976_(LivingEntity.class, box).forEach(e -> {
                if (e == player) return;
                // The push points away from the caster with horizontal strength 2.0 + 0.6·power,
                // while vertical speed is fixed at 0.6; power 2 deals 2 + 3 = 5 damage.
                Vec3 kb = e.m_20182_().m_82546_(pos).m_82541_().m_82490_(2.0 + power * 0.6);
                e.m_20334_(kb.f_82479_, 0.6, kb.f_82481_);
                e.m_6469_(level.m_269111_().m_269425_(), 2.0f + power * 1.5f);
                e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
            });
        }

        // Short-range teleport in look direction
        Vec3 look = player.m_20154_();
        // Pitch is damped to 30% and the vector renormalised, so a steep look still covers the
        // full range but leans flatter; a look straight up or down stays vertical after
        // normalising.
        Vec3 horizontal = new Vec3(look.f_82479_, look.f_82480_ * 0.3, look.f_82481_).m_82541_();
        Vec3 destination = pos.m_82549_(horizontal.m_82490_(teleportRange));

        // Clip against blocks
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
            pos.m_82520_(0, 0.5, 0), destination.m_82520_(0, 0.5, 0),
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player
        ));

        Vec3 teleportTo;
        if (blockHit.m_6662_() == HitResult.Type.MISS) {
            teleportTo = destination;
        } else {
            Vec3 hitPos = blockHit.m_82450_();
            Vec3 dir = hitPos.m_82546_(pos).m_82541_();
            // On a hit the player stops one block short of the hit point, clamped to zero: a wall
            // at 3.4 blocks gives a 2.4 block move.
            teleportTo = pos.m_82549_(dir.m_82490_(Math.max(0, pos.m_82554_(hitPos) - 1.0)));
        }

        player.m_6021_(teleportTo.f_82479_, teleportTo.f_82480_, teleportTo.f_82481_);
        // Velocity is zeroed so the player does not carry earlier momentum past the new position.
        player.m_20256_(Vec3.f_82478_);

        if (!level.m_5776_() && level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175830_,
                teleportTo.f_82479_, teleportTo.f_82480_ + 1, teleportTo.f_82481_, 30, 0.3, 0.4, 0.3, 0.15);
        }

        player.m_213846_(
            Component.m_237113_("§e✦ Thunder Clap! §7+" + String.format("%.1f", pos.m_82554_(teleportTo)) + " blocks")
        );
    }

    // ── WATER: Riptide ──────────────────────────────────────────────────────

    private static void castRiptide(Player player, int power) {
        Vec3 look = player.m_20154_();
        Level level = player.m_9236_();

        boolean inWater = player.m_20069_() || level.m_46758_(player.m_20183_());
        // For power 2 the launch multiplier is 4.9 when wet and 3.1 when dry; either water check
        // alone grants the wet bonus.
        double multiplier = inWater ? (2.5 + power * 1.2) : (1.5 + power * 0.8);

        // Launch player in look direction
        player.m_20334_(
            look.f_82479_ * multiplier,
            look.f_82480_ * multiplier + 0.2,
            look.f_82481_ * multiplier
        );
        player.f_19864_ = true;

        if (!level.m_5776_() && level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123803_,
                player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 30, 0.3, 0.5, 0.3, 0.2);
            if (inWater) {
                sl.m_8767_(ParticleTypes.f_123772_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 20, 0.2, 0.5, 0.2, 0.15);
            }
        }

        // The first effect lasts 30 with amplifier equal to power, the second 60 with amplifier 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, power));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0));

        player.m_213846_(
            Component.m_237113_(inWater ? "§b✦ Riptide! §7(Wet bonus)" : "§b✦ Riptide!")
        );
    }

    // ── FIRE: Rocket Jump ───────────────────────────────────────────────────

    private static void castRocketJump(Level level, Player player, int power) {
        Vec3 pos = player.m_20182_();
        Vec3 look = player.m_20154_();

        if (!level.m_5776_()) {
            // Explosion particles below
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123744_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 40, 0.5, 0.2, 0.5, 0.15);
                sl.m_8767_(ParticleTypes.f_123755_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 15, 0.4, 0.1, 0.4, 0.05);
                sl.m_8767_(ParticleTypes.f_123813_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.2, 0.1, 0.2, 0.05);
            }

            // Area damage and burning around the player
            AABB box = new AABB(pos.f_82479_ - 2.5, pos.f_82480_ - 1, pos.f_82481_ - 2.5,
                                pos.f_82479_ + 2.5, pos.f_82480_ + 2, pos.f_82481_ + 2.5);
            level.m_45976_(LivingEntity.class, box).forEach(e -> {
                if (e == player) return;
                // Power 2 deals 3 + 3 = 6 damage and passes 5 to m_20254_ for each entity other
                // than the caster.
                e.m_6469_(level.m_269111_().m_269425_(), 3.0f + power * 1.5f);
                e.m_20254_(3 + power);
            });
        }

        // Launch player very high
        double upForce = 1.2 + power * 0.6;
        double forwardForce = 0.4 + power * 0.2;
        player.m_20334_(
            look.f_82479_ * forwardForce,
            upForce,
            look.f_82481_ * forwardForce
        );
        player.f_19864_ = true;

        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0));

        player.m_213846_(
            Component.m_237113_("§c✦ Rocket Jump! §7Power " + power)
        );
    }

    // Sets the flying speed through reflection on the Abilities field
    private static void setFlyingSpeed(Abilities abilities, float speed) {
        try {
            // The field is looked up by its literal name on every call; any failure is printed and
            // swallowed, leaving the old speed while flight is still granted or removed.
            Field f = Abilities.class.getDeclaredField("f_35939_");
            f.setAccessible(true);
            f.set(abilities, speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
