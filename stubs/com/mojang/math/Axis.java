// Stand-in for Minecraft's Axis (rotations about a unit axis).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** +Y. */
    Axis f_252436_ = degrees -> new Quaternionf().rotateY((float) Math.toRadians(degrees));
    /** +X. */
    Axis f_252529_ = degrees -> new Quaternionf().rotateX((float) Math.toRadians(degrees));

    /** rotationDegrees. */
    Quaternionf m_252977_(float degrees);
}
