// Stand-in for Minecraft's net.minecraft.world.phys.AABB: an axis-aligned box with overlap and ray tests.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }

    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    public AABB m_82369_(Vec3 v) {
        return new AABB(f_82288_ + Math.min(0, v.f_82479_), f_82289_ + Math.min(0, v.f_82480_), f_82290_ + Math.min(0, v.f_82481_),
                f_82291_ + Math.max(0, v.f_82479_), f_82292_ + Math.max(0, v.f_82480_), f_82293_ + Math.max(0, v.f_82481_));
    }

    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] min = {f_82288_, f_82289_, f_82290_}, max = {f_82291_, f_82292_, f_82293_};
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        double best = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) <= 1.0E-7) continue;
            double t = ((d[i] > 0 ? min[i] : max[i]) - o[i]) / d[i];
            if (t <= 0 || t >= best) continue;
            boolean onFace = true;
            for (int j = 0; j < 3; j++) {
                double at = o[j] + d[j] * t;
                if (j != i && (at <= min[j] - 1.0E-7 || at >= max[j] + 1.0E-7)) onFace = false;
            }
            if (onFace) best = t;
        }
        if (best == 1) return Optional.empty();
        return Optional.of(new Vec3(o[0] + d[0] * best, o[1] + d[1] * best, o[2] + d[2] * best));
    }
}
