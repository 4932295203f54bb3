/*
 * Implements two charged-spell outcomes: a charged projectile whose size and multiplier grow with
 * charge time, and an elemental transform that toggles on and off. The transform's state lives in
 * three keys of the player's persistent NBT data. activateTransform writes them,
 * refreshTransformEffects and isTransformActive read them, and deactivateTransform clears them.
 * Each element has a fixed set of mob effects: activation grants them for 200 ticks, each refresh
 * grants them again for 40 ticks with particles, and deactivation strips the same effect types.
 * The effects last only while refreshTransformEffects keeps being called; otherwise they expire
 * while the flag stays set.
 */
package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SpellUltimateEffect {

    /**
     * Keys in the player's persistent data: a boolean flag, the element's enum name, and the power
     * that is used as the effect amplifier.
     */
    public static final String TRANSFORM_TAG = "torritor_transform";
    public static final String TRANSFORM_ELEMENT = "torritor_transform_element";
    public static final String TRANSFORM_POWER = "torritor_transform_power";

    /**
     * Integer division rounds down, so 45 ticks of charge costs 22.
     */
    public static int getChargeCost(int ticksCharged) {
        return ticksCharged / 2;
    }

    /**
     * Grows linearly from 1.0 at zero ticks to 4.0 at 60 ticks and stays at 4.0 after that; for
     * example, 30 ticks gives 1 + 0.5 * 3 = 2.5.
     */
    public static float getChargeMultiplier(int ticksCharged) {
        return 1.0f + (Math.min(ticksCharged, 60) / 60.0f) * 3.0f;
    }

    /**
     * The cast truncates, so power 3 gives 8 + 7.2 = 15.2, which becomes size 15.
     */
    private static int chargedSizeParam(int power) {
        return (int)(8.0f + power * 2.4f);
    }

    public static void fireCharge(Level level, Player caster, SpellConfig config, int ticksCharged) {
        float mult = getChargeMultiplier(ticksCharged);
        int power = config.getParam("power");

        // Builds a new map, so only the charged copy gets the overridden size and the caller's
        // config is left unchanged.
        Map<String, Integer> params = new HashMap<>(config.getParams());
        params.put("size", chargedSizeParam(power));

        SpellConfig chargedConfig = new SpellConfig(config.element, config.type, params);
        SpellProjectile proj = new SpellProjectile(level, caster, chargedConfig, mult);
        level.m_7967_(proj);

        caster.m_213846_(Component.m_237113_(String.format(
                "\u00a7b\u2726 %s \u00a77charged \u00a7e%.1fx\u00a77! \u00a78(size %d)",
                config.generateName(), mult, chargedSizeParam(power))));
    }

    /**
     * Works as a toggle: calling it while the flag is set turns the transform off and returns
     * instead of renewing it.
     */
    public static void activateTransform(Player player, SpellConfig config) {
        CompoundTag tag = player.getPersistentData();
        if (tag.m_128471_(TRANSFORM_TAG)) {
            deactivateTransform(player);
            return;
        }

        // The element is stored by enum name so that deactivateTransform and
        // refreshTransformEffects can rebuild it with valueOf.
        tag.m_128379_(TRANSFORM_TAG, true);
        tag.m_128359_(TRANSFORM_ELEMENT, config.element.name());
        tag.m_128405_(TRANSFORM_POWER, config.getParam("power"));

        applyTransformEffects(player, config.element, config.getParam("power"), 200);

        // This switch expression has no default, so a new SpellElement constant needs a case here
        // and in the particle switch.
        String msg = switch (config.element) {
            case FIRE -> "\u00a7c\u2726 Inferno Form activated!";
            case WATER -> "\u00a7b\u2726 Tidal Form activated!";
            case WIND -> "\u00a7a\u2726 Gale Form activated!";
            case LIGHTNING -> "\u00a7e\u2726 Thunder Form activated!";
        };
        player.m_213846_(Component.m_237113_(msg + " \u00a77Draining Torritor..."));
    }

    /**
     * Falls back to FIRE when the stored name is missing or unknown, so the fire effects are the
     * ones removed in that case.
     */
    public static void deactivateTransform(Player player) {
        CompoundTag tag = player.getPersistentData();
        SpellElement element = SpellElement.FIRE;
        // The element has to be read before the keys are removed below.
        try {
            element = SpellElement.valueOf(tag.m_128461_(TRANSFORM_ELEMENT));
        } catch (Exception ignored) {}

        tag.m_128473_(TRANSFORM_TAG);
        tag.m_128473_(TRANSFORM_ELEMENT);
        tag.m_128473_(TRANSFORM_POWER);

        removeTransformEffects(player, element);
        player.m_213846_(Component.m_237113_("\u00a77Transform deactivated."));
    }

    /**
     * Returns without doing anything when no valid element is stored, and it never checks the
     * boolean flag; the tick handler calls isTransformActive first.
     */
    public static void refreshTransformEffects(Player player) {
        CompoundTag tag = player.getPersistentData();
        SpellElement element;
        try {
            element = SpellElement.valueOf(tag.m_128461_(TRANSFORM_ELEMENT));
        } catch (Exception e) {
            return;
        }
        int power = tag.m_128451_(TRANSFORM_POWER);
        // The 40-tick duration is longer than the 20-tick gap between refresh calls in the tick
        // handler, so the effects don't lapse between refreshes.
        applyTransformEffects(player, element, power, 40);

        if (!player.m_9236_().m_5776_() && player.m_9236_() instanceof ServerLevel serverLevel) {
            SimpleParticleType particle = switch (element) {
                case FIRE -> ParticleTypes.f_123744_;
                case WATER -> ParticleTypes.f_123803_;
                case WIND -> ParticleTypes.f_123796_;
                case LIGHTNING -> ParticleTypes.f_175830_;
            };
            // Sends twelve particles centred 1 block above the player's position, spread 0.4, 0.5
            // and 0.4 along the three axes, at speed 0.08.
            serverLevel.m_8767_(particle,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    12, 0.4, 0.5, 0.4, 0.08);
        }
    }

    public static boolean isTransformActive(Player player) {
        return player.getPersistentData().m_128471_(TRANSFORM_TAG);
    }

    /**
     * Power is used directly as the amplifier for the scaled effects, and power - 1 is clamped at
     * 0 so that power 0 still gives amplifier 0. dur is in ticks.
     */
    private static void applyTransformEffects(Player player, SpellElement element, int power, int dur) {
        switch (element) {
            case FIRE -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, Math.max(0, power - 1)));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0));
            }
            case WATER -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, dur, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, dur, Math.max(0, power - 1)));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, dur, 0));
            }
            case WIND -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, dur, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, dur, 0));
            }
            case LIGHTNING -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, power));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, dur, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, dur, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, dur, 0));
            }
        }
    }

    /**
     * Each element here must list the same effect types as in applyTransformEffects, or some
     * effects would outlast the transform.
     */
    private static void removeTransformEffects(Player player, SpellElement element) {
        switch (element) {
            case FIRE -> {
                player.m_21195_(MobEffects.f_19600_);
                player.m_21195_(MobEffects.f_19607_);
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19619_);
            }
            case WATER -> {
                player.m_21195_(MobEffects.f_19608_);
                player.m_21195_(MobEffects.f_19606_);
                player.m_21195_(MobEffects.f_19605_);
                player.m_21195_(MobEffects.f_19593_);
            }
            case WIND -> {
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19603_);
                player.m_21195_(MobEffects.f_19591_);
                player.m_21195_(MobEffects.f_19609_);
            }
            case LIGHTNING -> {
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19600_);
                player.m_21195_(MobEffects.f_19611_);
                player.m_21195_(MobEffects.f_19606_);
                player.m_21195_(MobEffects.f_19619_);
            }
        }
    }
}
