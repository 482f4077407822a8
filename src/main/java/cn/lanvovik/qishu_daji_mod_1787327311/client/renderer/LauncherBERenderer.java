/*
 * Draws a charging effect above a launcher block on the client: a flat glow disc and a spinning
 * ring, shown only while the block state's CHARGING property is true. The entry method reads the
 * state and the level's game time, turns the time into a phase value t, and passes t with the
 * block entity's charging ticks to the glow helper. The glow helper scales and brightens both
 * shapes by charge progress and spins only the ring by t. A separate helper builds a capped
 * cylinder of radius r and height h in a packed colour, with its side wall facing both ways.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client.renderer;

import cn.lanvovik.qishu_daji_mod_1787327311.block.LauncherBlock;
import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LauncherBERenderer implements BlockEntityRenderer<LauncherBlockEntity> {

    /**
     * The one texture every vertex in this class samples at fixed UVs, so the per-vertex colour
     * and alpha values decide how each shape looks.
     */
    private static final ResourceLocation WHITE_TEX = ResourceLocation.fromNamespaceAndPath(
            "qishu_daji_mod_1787327311", "textures/entity/white.png");
    /**
     * Passed as the light value on every vertex in both helpers in place of the incoming
     * packedLight.
     */
    private static final int FULL_BRIGHT = 15728880;

    /**
     * The context is not stored; the renderer keeps no state beyond its constants.
     */
    public LauncherBERenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(LauncherBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState state = be.m_58900_();
        // The first call on CHARGING must hold before the second is read, so a state for which the
        // first is false draws nothing.
        boolean charging = state.m_61138_(LauncherBlock.CHARGING)
                && state.m_61143_(LauncherBlock.CHARGING);

        poseStack.m_85836_();
        // Shifts to the horizontal centre of the block so the circles below are centred on it.
        poseStack.m_85837_(0.5, 0, 0.5);

        if (charging) {
            // With no level, t is 0 and the ring stays still. Otherwise, game time 725 with
            // partialTick 0.5 gives 725 % 360 + 0.5 = 5.5. The modulo keeps t below 361, and t*12
            // reaches 4320 = 12×360 just as t wraps back to 0.
            float t = be.m_58904_() == null ? 0 : be.m_58904_().m_46467_() % 360L + partialTick;
            renderLauncherChargingGlow(poseStack, buffer, t, be.getChargingTicks());
        }

        poseStack.m_85849_();
    }

    private void renderLauncherChargingGlow(PoseStack poseStack, MultiBufferSource buffer, float t, int chargeTicks) {
        poseStack.m_85836_();
        // Raises the effect to 1.2 above the block base, on top of the earlier centring shift.
        poseStack.m_252880_(0, 1.2f, 0);

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110488_(WHITE_TEX));

        // Glow grows and brightens as the charge approaches 300 ticks
        float prog = Math.min(1f, chargeTicks / 300f);
        // At 150 ticks, prog is 0.5, giving glowSize 0.45 and glowAlpha 0.75. At 300 or more
        // ticks, prog clamps to 1, giving 0.65 and 0.9.
        float glowSize = 0.25f + prog * 0.4f;
        float glowAlpha = 0.6f + prog * 0.3f;

        // Thirty-six segments make each wedge span 10 degrees.
        int segs = 36;
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            float x1 = (float) Math.cos(a1) * glowSize;
            float z1 = (float) Math.sin(a1) * glowSize;
            float x2 = (float) Math.cos(a2) * glowSize;
            float z2 = (float) Math.sin(a2) * glowSize;

            float edgeAlpha = 0.15f;

            // The centre vertex carries the strong glowAlpha while both rim vertices use 0.15, so
            // the disc fades from centre to edge.
            consumer.m_252986_(mat, 0, 0, 0).m_85950_(1f, 1f, 1f, glowAlpha)
                    .m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_85950_(0.8f, 1f, 1f, edgeAlpha)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_85950_(0.8f, 1f, 1f, edgeAlpha)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
            // Repeats the x2 rim vertex, so each group of four vertices holds only three distinct
            // points and outlines one wedge of the disc.
            consumer.m_252986_(mat, x2, 0, z2).m_85950_(0.8f, 1f, 1f, edgeAlpha)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 1, 0).m_5752_();
        }

        // Rotating ring around the glow disc
        float ringR = glowSize + 0.15f;
        // The rotation is applied after the disc has been emitted, so only the ring spins.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(t * 12f));
        // mat and normal are read again after the rotation so the ring vertices use the rotated
        // pose.
        mat = poseStack.m_85850_().m_252922_();
        normal = poseStack.m_85850_().m_252943_();

        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            float x1 = (float) Math.cos(a1);
            float z1 = (float) Math.sin(a1);
            float x2 = (float) Math.cos(a2);
            float z2 = (float) Math.sin(a2);

            // Each ring segment is a band from radius ringR*0.8 to ringR. At zero charge, glowSize
            // 0.25 gives ringR 0.4, an inner edge of 0.32 and an outer edge of 0.4. The inner edge
            // has alpha 0.7 and the outer 0.35, so the band fades outward.
            consumer.m_252986_(mat, x1 * ringR * 0.8f, 0, z1 * ringR * 0.8f)
                    .m_85950_(0.7f, 0.95f, 1f, 0.7f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2 * ringR * 0.8f, 0, z2 * ringR * 0.8f)
                    .m_85950_(0.7f, 0.95f, 1f, 0.7f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
            // The outer vertices run x2 then x1 after the inner x1 then x2, so the four corners go
            // around the band in order.
            consumer.m_252986_(mat, x2 * ringR, 0, z2 * ringR)
                    .m_85950_(0.5f, 0.85f, 1f, 0.35f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();

            consumer.m_252986_(mat, x1 * ringR, 0, z1 * ringR)
                    .m_85950_(0.5f, 0.85f, 1f, 0.35f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
        }

        poseStack.m_85849_();
    }

    /**
     * Translates by cx and cy only, with z fixed at 0. The wall runs from y 0 to h, and colour is
     * one packed int applied to every vertex.
     */
    private void renderCylinder(PoseStack poseStack, MultiBufferSource buffer,
                                float cx, float cy, float r, float h, int color, float t) {
        poseStack.m_85836_();
        poseStack.m_252880_(cx, cy, 0);
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110488_(WHITE_TEX));

        int segs = 32;
        // Side wall, emitted for both outward and inward facing
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            float x1 = (float) Math.cos(a1) * r;
            float z1 = (float) Math.sin(a1) * r;
            float x2 = (float) Math.cos(a2) * r;
            float z2 = (float) Math.sin(a2) * r;
            // The normal comes from the segment's first angle only, so each wall segment is shaded
            // flat.
            float nx = (float) Math.cos(a1);
            float nz = (float) Math.sin(a1);

            // The outward face is two triangles, (x1,0)(x2,0)(x2,h) and (x1,0)(x2,h)(x1,h).
            consumer.m_252986_(mat, x1, 0, z1).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, h, z2).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();

            consumer.m_252986_(mat, x1, 0, z1).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x2, h, z2).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();
            consumer.m_252986_(mat, x1, h, z1).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, nx, 0, nz).m_5752_();

            // The inward copy negates the normal, uses V 1 instead of 0, and reverses the winding:
            // (x1,0)(x1,h)(x2,h) and (x2,0)(x2,h)(x1,0).
            consumer.m_252986_(mat, x1, 0, z1).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x1, h, z1).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x2, h, z2).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();

            consumer.m_252986_(mat, x2, 0, z2).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x2, h, z2).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_193479_(color).m_7421_(0f, 1f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, -nx, 0, -nz).m_5752_();
        }

        // Top cap
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            float x1 = (float) Math.cos(a1) * r;
            float z1 = (float) Math.sin(a1) * r;
            float x2 = (float) Math.cos(a2) * r;
            float z2 = (float) Math.sin(a2) * r;

            // Each top-cap triangle fans from the centre (0,h,0) through x1 then x2, with an
            // upward normal.
            consumer.m_252986_(mat, 0, h, 0).m_193479_(color).m_7421_(0.5f, 0.5f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x1, h, z1).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
            consumer.m_252986_(mat, x2, h, z2).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0).m_5752_();
        }

        // Bottom cap
        for (int i = 0; i < segs; i++) {
            double a1 = Math.PI * 2 * i / segs;
            double a2 = Math.PI * 2 * (i + 1) / segs;
            float x1 = (float) Math.cos(a1) * r;
            float z1 = (float) Math.sin(a1) * r;
            float x2 = (float) Math.cos(a2) * r;
            float z2 = (float) Math.sin(a2) * r;

            // The bottom cap visits x2 before x1, the reverse of the top cap, and pairs this with
            // a downward normal.
            consumer.m_252986_(mat, 0, 0, 0).m_193479_(color).m_7421_(0.5f, 0.5f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, -1, 0).m_5752_();
            consumer.m_252986_(mat, x2, 0, z2).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, -1, 0).m_5752_();
            consumer.m_252986_(mat, x1, 0, z1).m_193479_(color).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(normal, 0, -1, 0).m_5752_();
        }

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(LauncherBlockEntity be) {
        // Returns true for every block entity, whatever its state.
        return true;
    }

    @Override
    public int m_142163_() {
        // A constant 256 that does not depend on any block entity.
        return 256;
    }
}
