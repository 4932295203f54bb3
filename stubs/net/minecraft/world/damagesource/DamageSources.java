// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: a level's damage kinds.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource("magic"); }
    public DamageSource m_269548_() { return new DamageSource("lightningBolt"); }
    public DamageSource m_269387_() { return new DamageSource("onFire"); }
    public DamageSource m_269341_() { return new DamageSource("generic"); }
}
