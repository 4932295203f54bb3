// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particle kinds the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("flash");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("lava");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("sweep_attack");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("splash");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123803_ = new SimpleParticleType("dripping_water");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");
}
