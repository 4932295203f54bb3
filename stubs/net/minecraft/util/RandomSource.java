// Stand-in for Minecraft's net.minecraft.util.RandomSource: a seeded random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    public RandomSource(long seed) { this.random = new Random(seed); }

    public float m_188501_() { return random.nextFloat(); }
    public double m_188500_() { return random.nextDouble(); }
    public double m_188583_() { return random.nextGaussian(); }
}
