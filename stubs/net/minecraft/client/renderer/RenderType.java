// Stand-in for Minecraft's RenderType (here just a name and a texture).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    /** entitySolid. */
    public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("entity_solid", texture); }
    /** entityCutoutNoCull. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    /** entityTranslucent. */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    /** eyes. */
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }

    public ResourceLocation texture() { return texture; }
    @Override public String toString() { return name + "(" + texture + ")"; }
    /**
     * Equal by name and texture, so separate calls for one texture compare equal, though each call
     * builds a new object; Minecraft memoizes these factories.
     */
    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
}
