/*
 * Draws a launcher entity entirely from hand-built geometry rather than a model. The main render
 * method stacks three shrinking square tiers, several vertical cylinders and a small box drawn
 * through a second render type. When the entity reports its beacon or charging state, it adds a
 * 200-unit column with caps. The box helper goes through quad and vertex, while the cylinder and
 * beam code write their vertices inline. Both the whole model and the beam sit inside their own
 * pose scopes, so the beam's upward shift stays local to it.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client.renderer;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.LauncherEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LauncherRenderer extends EntityRenderer<LauncherEntity> {
    
    /**
     * The single texture used by both render types, by the beam and by the texture lookup below.
     */
    private static final ResourceLocation TEXTURE = 
        ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311", "textures/entity/qsdj.png");
    
    /**
     * Replaces the caller's light value on beam and cylinder vertices, while box faces keep the
     * light passed in.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    
    public LauncherRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    @Override
    public ResourceLocation m_5478_(LauncherEntity entity) {
        // Returns the same texture for every entity, whatever its state.
        return TEXTURE;
    }
    
    @Override
    public boolean m_5523_(LauncherEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Returns true for any frustum and camera position, so this check never excludes the
        // entity.
        return true;
    }
    
    @Override
    public void m_7392_(LauncherEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The base renderer runs first, before any custom geometry is written.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        
        // Adds the partial tick to f_19797_ for a fractional value that is handed on to the beam
        // method.
        float t = entity.f_19797_ + partialTick;
        
        // Opens a pose scope closed by the matching call at the end, so nothing pushed here leaks
        // to the caller.
        poseStack.m_85836_();
        
        // Two consumers over the same texture from different render types; the one held in glow
        // serves the small core box, as the beam's own consumer does.
        VertexConsumer solid = buffer.m_6299_(RenderType.m_110446_(TEXTURE));
        VertexConsumer glow = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
        
        // Each tier is 0.25 tall, so the spans are 0.25–0.5, 0.5–0.75 and 0.75–1.0, stacked edge
        // to edge while narrowing from 1.5 to 1.1.
        box(solid, poseStack, 0, 0.375f, 0, 1.5f, 0.25f, 1.5f, packedLight);
        box(solid, poseStack, 0, 0.625f, 0, 1.3f, 0.25f, 1.3f, packedLight);
        box(solid, poseStack, 0, 0.875f, 0, 1.1f, 0.25f, 1.1f, packedLight);
        
        // Height is the full extent, so these span 0.95–1.55 and 1.7–2.2, leaving a 0.15 gap
        // between them.
        renderCylinder(solid, poseStack, 0, 1.25f, 0.6f, 0.6f, packedLight);
        renderCylinder(solid, poseStack, 0, 1.95f, 0.45f, 0.5f, packedLight);
        
        // Spans 1.575–1.825 and is only 0.3 wide, so it lies within the 0.45-radius cylinder above
        // and shows through the gap below it.
        box(glow, poseStack, 0, 1.7f, 0, 0.3f, 0.25f, 0.3f, packedLight);
        
        // A 0.05-thick disc spanning 2.175–2.225, centred at the height where the beam starts.
        renderCylinder(solid, poseStack, 0, 2.2f, 0.4f, 0.05f, packedLight);
        
        // Either flag is enough to draw the beam, and charging also changes its size and opacity.
        if (entity.shouldShowBeacon() || entity.isCharging()) {
            renderBeaconBeam(poseStack, buffer, t, entity.isCharging());
        }
        
        poseStack.m_85849_();
    }
    
    private void renderBeaconBeam(PoseStack poseStack, MultiBufferSource buffer, float t, boolean charging) {
        // Nested scope plus a lift of 2.2, so the beam base sits at the disc's centre height.
        poseStack.m_85836_();
        poseStack.m_252880_(0, 2.2f, 0);
        
        // The matrices are read after the translation, so every beam vertex carries the 2.2
        // offset.
        var mat = poseStack.m_85850_().m_252922_();
        var normal = poseStack.m_85850_().m_252943_();
        
        float beamH = 200.0f;
        // Charging gives a narrower, more opaque column: radius 0.4 and alpha 0.8, instead of 0.5
        // and 0.6.
        float beamR = charging ? 0.4f : 0.5f;
        float alpha = charging ? 0.8f : 0.6f;
        
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
        
        int segs = 32;
        // Each of the 32 slices (11.25° apart) first emits an outward quad. It then emits the same
        // four corners in reverse order with a negated normal, so the wall is built facing both
        // ways. Colour runs from (0.3, 0.5, 1.0) at the base to (0.5, 0.7, 1.0) at height 200.
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            
            float x1 = (float)Math.cos(a1) * beamR;
            float z1 = (float)Math.sin(a1) * beamR;
            float x2 = (float)Math.cos(a2) * beamR;
            float z2 = (float)Math.sin(a2) * beamR;
            
            // The whole slice takes the normal of its starting angle, so shading steps from slice
            // to slice.
            float nx = (float)Math.cos(a1);
            float nz = (float)Math.sin(a1);
            
            consumer.m_252986_(mat, x1, 0, z1).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, beamH, z2).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x1, beamH, z1).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x1, beamH, z1).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x2, beamH, z2).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, -nx, 0, -nz).m_5752_();
        }
        
        // Top cap as a fan: each quad repeats its last rim vertex, so it collapses to a triangle
        // from the centre at height 200 to one rim slice.
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            
            float x1 = (float)Math.cos(a1) * beamR;
            float z1 = (float)Math.sin(a1) * beamR;
            float x2 = (float)Math.cos(a2) * beamR;
            float z2 = (float)Math.sin(a2) * beamR;
            
            consumer.m_252986_(mat, 0, beamH, 0).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0.5f, 0.5f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x1, beamH, z1).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, beamH, z2).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, beamH, z2).m_85950_(0.5f, 0.7f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        }
        
        // Bottom cap at height 0 lists x2 before x1, the reverse of the top cap's order, and uses
        // a downward normal.
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            
            float x1 = (float)Math.cos(a1) * beamR;
            float z1 = (float)Math.sin(a1) * beamR;
            float x2 = (float)Math.cos(a2) * beamR;
            float z2 = (float)Math.sin(a2) * beamR;
            
            consumer.m_252986_(mat, 0, 0, 0).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0.5f, 0.5f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_85950_(0.3f, 0.5f, 1.0f, alpha).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, -1, 0).m_5752_();
        }
        
        // Closes the nested scope, so the 2.2 lift does not carry back into the outer scope.
        poseStack.m_85849_();
    }
    
    /**
     * Builds an axis-aligned box centred on (cx, cy, cz) with full sizes w, h and d; for example w
     * 1.5 at cx 0 gives x from -0.75 to 0.75. Six quads, one per face, each get a unit axis
     * normal, and the matrices are read from the pose at call time.
     */
    private void box(VertexConsumer consumer, PoseStack poseStack, float cx, float cy, float cz, float w, float h, float d, int packedLight) {
        var mat = poseStack.m_85850_().m_252922_();
        var normal = poseStack.m_85850_().m_252943_();
        
        float x0 = cx - w/2, x1 = cx + w/2;
        float y0 = cy - h/2, y1 = cy + h/2;
        float z0 = cz - d/2, z1 = cz + d/2;
        
        quad(consumer, mat, normal, x0,y0,z1, x1,y0,z1, x1,y1,z1, x0,y1,z1, 0,0,1, packedLight);
        quad(consumer, mat, normal, x1,y0,z0, x0,y0,z0, x0,y1,z0, x1,y1,z0, 0,0,-1, packedLight);
        quad(consumer, mat, normal, x0,y1,z1, x1,y1,z1, x1,y1,z0, x0,y1,z0, 0,1,0, packedLight);
        quad(consumer, mat, normal, x0,y0,z0, x1,y0,z0, x1,y0,z1, x0,y0,z1, 0,-1,0, packedLight);
        quad(consumer, mat, normal, x0,y0,z0, x0,y0,z1, x0,y1,z1, x0,y1,z0, -1,0,0, packedLight);
        quad(consumer, mat, normal, x1,y0,z1, x1,y0,z0, x1,y1,z0, x1,y1,z1, 1,0,0, packedLight);
    }
    
    /**
     * Maps the four corners to uv (0,0), (1,0), (1,1) and (0,1) in order, so each face shows the
     * whole texture; the corner order passed in decides the winding.
     */
    private void quad(VertexConsumer consumer, Matrix4f mat, Matrix3f normal,
                      float x0, float y0, float z0, float x1, float y1, float z1, 
                      float x2, float y2, float z2, float x3, float y3, float z3, 
                      float nx, float ny, float nz, int packedLight) {
        vertex(consumer, mat, normal, x0, y0, z0, 0, 0, nx, ny, nz, packedLight);
        vertex(consumer, mat, normal, x1, y1, z1, 1, 0, nx, ny, nz, packedLight);
        vertex(consumer, mat, normal, x2, y2, z2, 1, 1, nx, ny, nz, packedLight);
        vertex(consumer, mat, normal, x3, y3, z3, 0, 1, nx, ny, nz, packedLight);
    }
    
    private void vertex(VertexConsumer consumer, Matrix4f mat, Matrix3f normal,
                        float x, float y, float z, float u, float v, float nx, float ny, float nz, int packedLight) {
        // Every box vertex is opaque white with the default overlay, so colour comes only from the
        // texture and the light passed in.
        consumer.m_252986_(mat, x, y, z).m_85950_(1, 1, 1, 1).m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normal, nx, ny, nz).m_5752_();
    }
    
    /**
     * Builds a vertical cylinder whose axis runs through x = cx and z = 0, since there is no z
     * offset parameter. It uses 16 slices of 22.5° each: side quads first, then a top cap, with no
     * bottom cap. All vertices use FULL_BRIGHT.
     */
    private void renderCylinder(VertexConsumer consumer, PoseStack poseStack, float cx, float cy, float r, float h, int packedLight) {
        var mat = poseStack.m_85850_().m_252922_();
        var normal = poseStack.m_85850_().m_252943_();
        
        int segs = 16;
        // h is the full height; cy 1.25 with h 0.6 gives 0.95 to 1.55.
        float y0 = cy - h/2;
        float y1 = cy + h/2;
        
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            
            float x1 = (float)Math.cos(a1) * r + cx;
            // z has no centre offset added, unlike x.
            float z1 = (float)Math.sin(a1) * r;
            float x2 = (float)Math.cos(a2) * r + cx;
            float z2 = (float)Math.sin(a2) * r;
            
            float nx = (float)Math.cos(a1);
            float nz = (float)Math.sin(a1);
            
            consumer.m_252986_(mat, x1, y0, z1).m_85950_(1, 1, 1, 1).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, y0, z2).m_85950_(1, 1, 1, 1).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, y1, z2).m_85950_(1, 1, 1, 1).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x1, y1, z1).m_85950_(1, 1, 1, 1).m_7421_(0, 1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, nx, 0, nz).m_5752_();
        }
        
        // Top cap only, built as a degenerate quad per slice (last vertex repeated), so each one
        // forms a triangle from the centre (cx, y1, 0) to the rim.
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            
            float x1 = (float)Math.cos(a1) * r + cx;
            float z1 = (float)Math.sin(a1) * r;
            float x2 = (float)Math.cos(a2) * r + cx;
            float z2 = (float)Math.sin(a2) * r;
            
            consumer.m_252986_(mat, cx, y1, 0).m_85950_(1, 1, 1, 1).m_7421_(0.5f, 0.5f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x1, y1, z1).m_85950_(1, 1, 1, 1).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, y1, z2).m_85950_(1, 1, 1, 1).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, y1, z2).m_85950_(1, 1, 1, 1).m_7421_(0, 0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        }
    }
}
