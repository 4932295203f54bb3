// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        // Popping the last pose throws here, but Minecraft's popPose removes it without a check.
        if (stack.size() <= 1) throw new IllegalStateException("popPose without matching pushPose");
        stack.pop();
    }

    public Pose m_85850_() { return stack.peek(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        Pose top = stack.peek();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) top.normal.scale(-1f);
        } else if (x != 0 && y != 0 && z != 0) {
            float ix = 1f / x, iy = 1f / y, iz = 1f / z;
            float k = (float) Math.cbrt(Math.abs(ix * iy * iz));
            top.normal.scale(ix / k, iy / k, iz / k);
        }
    }

    public void m_252781_(Quaternionf q) {
        Pose top = stack.peek();
        top.pose.rotate(q);
        top.normal.rotate(q);
    }
}
