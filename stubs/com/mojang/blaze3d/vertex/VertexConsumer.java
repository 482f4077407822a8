// Stand-in for Minecraft's VertexConsumer (a vertex builder).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    /** Starts a vertex at an already transformed position. */
    VertexConsumer vertex(double x, double y, double z);
    /** endVertex. */
    void m_5752_();

    /** vertex: transforms (x, y, z) by m. */
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        Vector3f p = m.transformPosition(x, y, z, new Vector3f());
        return vertex(p.x, p.y, p.z);
    }
    /** color. */
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
    /** color (packed ARGB). */
    default VertexConsumer m_193479_(int argb) { return this; }
    /** uv. */
    default VertexConsumer m_7421_(float u, float v) { return this; }
    /** overlayCoords. */
    default VertexConsumer m_86008_(int overlay) { return this; }
    /** uv2 (light). */
    default VertexConsumer m_85969_(int light) { return this; }
    /** normal. */
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) { return this; }
}
