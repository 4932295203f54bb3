// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: the kind of a hurt.
package net.minecraft.world.damagesource;

public record DamageSource(String m_19385_) {}
