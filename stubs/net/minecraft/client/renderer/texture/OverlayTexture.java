// Stand-in for Minecraft's OverlayTexture.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY. */
    public static final int f_118083_ = 0;
}
