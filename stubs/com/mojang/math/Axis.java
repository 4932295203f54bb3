// Stand-in for Minecraft's com.mojang.math.Axis: makes rotations about a fixed axis.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = deg -> new Quaternionf().rotationX((float) Math.toRadians(deg));
    Axis f_252436_ = deg -> new Quaternionf().rotationY((float) Math.toRadians(deg));
    Axis f_252403_ = deg -> new Quaternionf().rotationZ((float) Math.toRadians(deg));

    Quaternionf m_252977_(float degrees);
}
