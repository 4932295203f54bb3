// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the effects the mod applies.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    public static final MobEffect f_19608_ = new MobEffect("water_breathing");
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19593_ = new MobEffect("dolphins_grace");
}
