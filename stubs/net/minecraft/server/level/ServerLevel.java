// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the server's level; particles sent to clients are counted.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        countParticles(type, count);
        return m_6907_().size();
    }
}
