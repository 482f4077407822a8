// Stand-in for Minecraft's Frustum (no culling here).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
