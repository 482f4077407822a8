/*
 * Draws a ritual projectile as geometry built vertex by vertex with the one white texture: two
 * nested spheres, a cylinder hanging below the entity, and a flat ring that turns over time. The
 * main render method derives a time value t from the entity's tick count plus the partial tick and
 * passes it to each helper, which uses it for rotation angles, pulsing alpha or pulsing height.
 * Each helper brackets its own transforms in a paired m_85836_ and m_85849_ call, so one helper's
 * rotation or offset does not carry into the next. The main method wraps all of them in one more
 * such pair.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client.renderer;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * 奇门弹渲染器：
 *  - 两层发光球 + 一道向下的能量光柱 + 一圈旋转光环。
 *  - 禁用视锥剔除，始终渲染。
 */
public class GlowProjectileRenderer extends EntityRenderer<RitualProjectile> {

    private static final ResourceLocation WHITE_TEX =
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311", "textures/entity/white.png");
    /**
     * Packs 0xF0 into both the low and high 16-bit halves; every vertex gets this value, and the
     * packedLight argument is never used.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public GlowProjectileRenderer(EntityRendererProvider.Context context){ super(context); }

    @Override public ResourceLocation m_5478_(RitualProjectile entity){ return WHITE_TEX; }

    /**
     * Returns true for every frustum and camera position, so this check never drops the
     * projectile.
     */
    @Override public boolean m_5523_(RitualProjectile entity, Frustum frustum,
                                     double camX, double camY, double camZ){ return true; }

    @Override
    public void m_7392_(RitualProjectile entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        // Example: with f_19797_ at 40 and a partial tick of 0.5, t is 40.5, which keeps the
        // animation smooth between ticks.
        float t = entity.f_19797_ + partialTick;
        poseStack.m_85836_();

        // 两层发光球（内→外）
        VertexConsumer glow = buffer.m_6299_(RenderType.m_110488_(WHITE_TEX));
        // The inner sphere's alpha swings between 0.55 and 0.85 around 0.7, with a period of
        // 2π/0.2, or about 31.4 ticks.
        renderGlowSphere(poseStack, glow, t, 0.7f + (float)Math.sin(t*0.2)*0.15f);
        poseStack.m_85836_();
        // The outer sphere reuses the radius 0.5 mesh scaled by 1.7, giving radius 0.85 at a fixed
        // alpha of 0.35; the scale is undone before the beam and ring are drawn.
        poseStack.m_85841_(1.7f, 1.7f, 1.7f);
        renderGlowSphere(poseStack, glow, t, 0.35f);
        poseStack.m_85849_();

        // 能量光柱
        renderBeamTrail(poseStack, buffer, t);
        // 旋转光环
        renderRing(poseStack, buffer, t);

        poseStack.m_85849_();
    }

    /** 以四边形拼成的旋转发光球体。 */
    private void renderGlowSphere(PoseStack poseStack, VertexConsumer glow, float t, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(t * 3f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(t * 2f));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        float r = 0.5f;
        // Theta runs over 20 bands from 0 to π, and phi runs over 40 steps of π/20 each, a full
        // circle, so one sphere is 800 quads and both spheres are 1600.
        int segs = 20;
        for (int lat = 0; lat < segs; lat++) {
            double theta1 = lat * Math.PI / segs;
            double theta2 = (lat + 1) * Math.PI / segs;
            for (int lon = 0; lon < segs * 2; lon++) {
                double phi1 = lon * Math.PI / segs, phi2 = (lon + 1) * Math.PI / segs;
                float x1=(float)(Math.sin(theta1)*Math.cos(phi1))*r, y1=(float)Math.cos(theta1)*r, z1=(float)(Math.sin(theta1)*Math.sin(phi1))*r;
                float x2=(float)(Math.sin(theta2)*Math.cos(phi1))*r, y2=(float)Math.cos(theta2)*r, z2=(float)(Math.sin(theta2)*Math.sin(phi1))*r;
                float x3=(float)(Math.sin(theta2)*Math.cos(phi2))*r, y3=(float)Math.cos(theta2)*r, z3=(float)(Math.sin(theta2)*Math.sin(phi2))*r;
                float x4=(float)(Math.sin(theta1)*Math.cos(phi2))*r, y4=(float)Math.cos(theta1)*r, z4=(float)(Math.sin(theta1)*Math.sin(phi2))*r;
                quad(glow, mat, normal, x1,y1,z1, x2,y2,z2, x3,y3,z3, x4,y4,z4, 0.85f,1f,1f, alpha);
            }
        }
        poseStack.m_85849_();
    }

    private void quad(VertexConsumer glow, Matrix4f mat, Matrix3f normal,
                      float x1,float y1,float z1,float x2,float y2,float z2,
                      float x3,float y3,float z3,float x4,float y4,float z4,
                      float r,float g,float b,float a) {
        // Each corner gets the UV of one corner of the texture, and its normal is the average of
        // the four corners, which points outward from the sphere's centre.
        glow.m_252986_(mat,x1,y1,z1).m_85950_(r,g,b,a).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,(x1+x2+x3+x4)/4,(y1+y2+y3+y4)/4,(z1+z2+z3+z4)/4).m_5752_();
        glow.m_252986_(mat,x2,y2,z2).m_85950_(r,g,b,a).m_7421_(1,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,(x1+x2+x3+x4)/4,(y1+y2+y3+y4)/4,(z1+z2+z3+z4)/4).m_5752_();
        glow.m_252986_(mat,x3,y3,z3).m_85950_(r,g,b,a).m_7421_(1,1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,(x1+x2+x3+x4)/4,(y1+y2+y3+y4)/4,(z1+z2+z3+z4)/4).m_5752_();
        glow.m_252986_(mat,x4,y4,z4).m_85950_(r,g,b,a).m_7421_(0,1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,(x1+x2+x3+x4)/4,(y1+y2+y3+y4)/4,(z1+z2+z3+z4)/4).m_5752_();
    }

    /** 向下的柱状光束体。 */
    private void renderBeamTrail(PoseStack poseStack, MultiBufferSource buffer, float t) {
        poseStack.m_85836_();
        // After this shift the beam runs from y = -0.5 down to -0.5 - beamH, hanging below the
        // spheres.
        poseStack.m_252880_(0f, -0.5f, 0f);
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110488_(WHITE_TEX));
        // The height pulses between 2.5 and 3.5 with a period of 2π/0.3, or about 21 ticks.
        float beamH = 3.0f + (float)Math.sin(t*0.3)*0.5f;
        float beamR = 0.35f; int segs = 24;
        for (int i = 0; i < segs; i++) {
            double a1 = i*Math.PI*2/segs, a2 = (i+1)*Math.PI*2/segs;
            float x1=(float)Math.cos(a1)*beamR, z1=(float)Math.sin(a1)*beamR;
            float x2=(float)Math.cos(a2)*beamR, z2=(float)Math.sin(a2)*beamR;
            float nx=(float)Math.cos(a1), nz=(float)Math.sin(a1);
            // The bottom vertices are blue at alpha 0.3 and the top ones are white at 0.85, so the
            // beam fades downward. The normal uses a1 for all four vertices and is unit length.
            consumer.m_252986_(mat,x1,-beamH,z1).m_85950_(0.5f,0.95f,1.0f,0.3f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,nx,0,nz).m_5752_();
            consumer.m_252986_(mat,x2,-beamH,z2).m_85950_(0.5f,0.95f,1.0f,0.3f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,nx,0,nz).m_5752_();
            consumer.m_252986_(mat,x2,0,z2).m_85950_(1f,1f,1f,0.85f).m_7421_(0,1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,nx,0,nz).m_5752_();
            consumer.m_252986_(mat,x1,0,z1).m_85950_(1f,1f,1f,0.85f).m_7421_(0,1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,nx,0,nz).m_5752_();
        }
        poseStack.m_85849_();
    }

    /** 旋转光环。 */
    private void renderRing(PoseStack poseStack, MultiBufferSource buffer, float t) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(t*6f));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110488_(WHITE_TEX));
        // The band spans radii 0.55 to 0.9, so its outer edge sits 0.05 beyond the outer sphere's
        // 0.85. The 40 segments are 9 degrees each, and the ring turns at t*6, twice the sphere's
        // first rotation rate.
        float rInner=0.55f, rOuter=0.9f; int segs=40;
        for (int i=0;i<segs;i++) {
            double a1=i*Math.PI*2/segs, a2=(i+1)*Math.PI*2/segs;
            float x1=(float)Math.cos(a1), z1=(float)Math.sin(a1);
            float x2=(float)Math.cos(a2), z2=(float)Math.sin(a2);
            // All vertices lie at y = 0 with normal (0,1,0) and UV (0,0). The alpha drops from
            // 0.75 at the inner edge to 0.45 at the outer edge.
            consumer.m_252986_(mat,x1*rInner,0,z1*rInner).m_85950_(0.7f,1.0f,1.0f,0.75f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,0,1,0).m_5752_();
            consumer.m_252986_(mat,x2*rInner,0,z2*rInner).m_85950_(0.7f,1.0f,1.0f,0.75f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,0,1,0).m_5752_();
            consumer.m_252986_(mat,x2*rOuter,0,z2*rOuter).m_85950_(0.4f,0.9f,1.0f,0.45f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,0,1,0).m_5752_();
            consumer.m_252986_(mat,x1*rOuter,0,z1*rOuter).m_85950_(0.4f,0.9f,1.0f,0.45f).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_252939_(normal,0,1,0).m_5752_();
        }
        poseStack.m_85849_();
    }
}
