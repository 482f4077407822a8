// Stand-in for Minecraft's PoseStack (a stack of pose and normal matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f(), new Matrix3f())); }

    /** push: a copy of the top pose. */
    public void m_85836_() { Pose top = m_85850_(); poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal))); }
    /** pop. */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("PoseStack: pop without push");
        poses.pop();
    }
    /** last: the top pose. */
    public Pose m_85850_() { return poses.peek(); }

    /** translate. */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /** translate. */
    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }

    /** scale; normals take the inverse scale (only their sign when the scale is uniform). */
    public void m_85841_(float x, float y, float z) {
        Pose p = m_85850_();
        p.pose.scale(x, y, z);
        if (x == y && y == z) { if (x < 0) p.normal.scale(-1f); }
        else if (x != 0 && y != 0 && z != 0) p.normal.scale(1 / x, 1 / y, 1 / z);
    }

    /** mulPose: rotate pose and normal. */
    public void m_252781_(Quaternionf q) { Pose p = m_85850_(); p.pose.rotate(q); p.normal.rotate(q); }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
