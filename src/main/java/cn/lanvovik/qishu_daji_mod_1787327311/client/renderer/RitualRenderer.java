/*
 * Draws a ritual entity entirely from hand-built quads: textured flat circles, a purple ring wave,
 * cyan beams and a two-layer sphere, all chosen by the entity's progress value. The main render
 * method reads progress once per frame, compares it with RitualEntity's stage thresholds and calls
 * the layer helpers in turn, each of which brackets its own pose changes with calls at its start
 * and end. The flat circles stay once their threshold is passed, so later ones are added on top,
 * stacked one unit apart at heights 49, 48 and 47. From ATTACK_START onward a frozen time value
 * stops the circle spins and the orbit, while the wave, beams and sphere are sized from the ticks
 * since that start.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client.renderer;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;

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

/*
  仪式实体渲染器 — 纯代码绘制，不依赖模型文件。

  各阶段渲染（法阵在 40 tick 内从零生长到最终尺寸）:
    阶段一 (progress≥140):  圆形法阵（stage2_circle，Y=49）
    阶段二 (progress≥560):  五芒星（stage1_pentagram，Y=48）
    阶段三 (progress≥780):  小法阵 ×3（stage3_one，以三角形排列并整体公转，Y=47）
    阶段四 (progress≥3320): 法阵旋转冻结，紫色环形波从中心向外扩散，激光光柱向下延伸，球体在 Y=-88 处膨胀
 */
public class RitualRenderer extends EntityRenderer<RitualEntity> {

    /**
     * Flat circle textures; the circle shown from RITUAL_1_START uses STAGE2_TEX and the pentagram
     * from RITUAL_2_START uses STAGE1_TEX, as the class header lists.
     */
    private static final ResourceLocation STAGE1_TEX =
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311",
                    "textures/thaumic_strike_pattern/stage1_pentagram.png");
    private static final ResourceLocation STAGE2_TEX =
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311",
                    "textures/thaumic_strike_pattern/stage2_circle.png");
    private static final ResourceLocation STAGE3_ONE_TEX =
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311",
                    "textures/thaumic_strike_pattern/stage3_one.png");
    /**
     * Plain texture under the wave, beams and sphere, whose look comes only from per-vertex
     * colour.
     */
    private static final ResourceLocation WHITE_TEX =
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311",
                    "textures/entity/white.png");

    /**
     * Packed light given to every vertex instead of the packedLight argument, so all layers draw
     * at one fixed brightness.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /** 各阶段平面法阵最大尺寸（均匀） */
    private static final float STAGE1_RADIUS = 75.0f;
    private static final float STAGE2_RADIUS = 75.0f;  // 两个大法阵最终尺寸一致
    /** 阶段三小法阵尺寸 */
    private static final float STAGE3_ONE_RADIUS = 8.0f;
    /** 三角形中心到顶点的距离 */
    private static final float STAGE3_TRIANGLE_R = 20.0f;
    /** 三角形整体公转角速度（弧度/tick） */
    private static final float STAGE3_ORBIT_SPEED = 0.05f;
    /** 三角形三个顶点基准位置（圆周均分，间隔120°） */
    private static final float[][] STAGE3_BASE_POS = {
            {0.0f, STAGE3_TRIANGLE_R}, // 顶点1: 正北
            {-17.320507f, -10.0f},     // 顶点2: 西南
            {17.320507f, -10.0f},      // 顶点3: 东南
    };

    /**
     * 计算三角形顶点当前公转位置
     * @param idx 顶点索引 (0-2)
     * @param orbitTheta 公转累积角度
     * @return float[]{x, z}
     */
    private static float[] getStage3OrbitPos(int idx, float orbitTheta) {
        float bx = STAGE3_BASE_POS[idx][0];
        float bz = STAGE3_BASE_POS[idx][1];
        float cosT = (float) Math.cos(orbitTheta);
        float sinT = (float) Math.sin(orbitTheta);
        // Rotates the base point by orbitTheta; e.g. vertex 0 at (0, 20) with theta π/2 becomes
        // (-20, 0). The base points sit 120° apart on radius 20, so the result stays an
        // equilateral triangle at any angle.
        return new float[]{bx * cosT - bz * sinT, bx * sinT + bz * cosT};
    }

    /** 激光光柱生长到完整长度所需的 tick 数 */
    private static final int LASER_GROW_TICKS = 60;
    /** 阶段四：球体中心的相对高度 */
    private static final float REL_GROUND = -88.0f;

    // ========== 构造 ==========

    public RitualRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(RitualEntity entity) {
        // Returns the circle texture for every entity; the textures actually drawn are picked per
        // layer in the render method.
        return STAGE2_TEX;
    }

    @Override
    public boolean m_5523_(RitualEntity entity, Frustum frustum,
                           double camX, double camY, double camZ) {
        // Returns true for every entity, frustum and camera position with no bounds test; the
        // layers reach 75 units sideways and the sphere is centred 88 units below.
        return true;
    }

    // ========== 主渲染 ==========

    @Override
    public void m_7392_(RitualEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        int progress = entity.getProgress();
        // Progress of zero or less adds nothing beyond the base call above.
        if (progress <= 0) return;

        // Smooth animation time: f_19797_ plus the fraction of the current tick, e.g. 100 with
        // partialTick 0.25 gives 100.25.
        float t = entity.f_19797_ + partialTick;
        boolean attacking = progress >= RitualEntity.ATTACK_START;
        // 战斗阶段冻结时间（所有阵法配置固定）
        float freezeT = attacking ? (entity.f_19797_ - (progress - RitualEntity.ATTACK_START)) : t;
        // Once attacking, freezeT is f_19797_ minus the ticks since ATTACK_START; if both grow by
        // one per tick it stays at the tick count when the attack began (500 at age 0, 510 - 10 at
        // age 10), so every angle built from it holds still. It also drops partialTick. The orbit
        // angle is negated, turning the triangle at 0.05 rad per tick in the negative direction.
        float orbitTheta = -freezeT * STAGE3_ORBIT_SPEED;

        // 阶段一: 圆形法阵 (progress≥140) — Y=49
        if (progress >= RitualEntity.RITUAL_1_START) {
            // Each circle grows linearly over 40 ticks from its threshold and then holds full
            // size; e.g. 20 ticks after RITUAL_1_START growT is 0.5 and the radius 37.5. At the
            // threshold itself the radius is 0 and the helper draws nothing.
            float growT = Math.min(1f, (progress - RitualEntity.RITUAL_1_START) / 40.0f);
            float r = growT * STAGE2_RADIUS;
            // Spin angle is freezeT times a per-layer rate; this circle uses -0.8 and the
            // pentagram +0.6, so they turn in opposite directions, and both stop when freezeT
            // freezes.
            float rot = -freezeT * 0.8f;
            renderFlatCircle(poseStack, buffer, STAGE2_TEX, 49.0f, r, rot);
        }

        // 阶段二: 五芒星 (progress≥560) — Y=48
        if (progress >= RitualEntity.RITUAL_2_START) {
            float growT = Math.min(1f, (progress - RitualEntity.RITUAL_2_START) / 40.0f);
            float r = growT * STAGE1_RADIUS;
            float rot = freezeT * 0.6f;
            // The pentagram uses STAGE1_RADIUS, also 75, so it ends the same width as the circle
            // one unit above it.
            renderFlatCircle(poseStack, buffer, STAGE1_TEX, 48.0f, r, rot);
        }

        // 阶段三: 小法阵 ×3 (progress≥780) — 以三角形排列，整体公转
        if (progress >= RitualEntity.RITUAL_3_START) {
            float growT = Math.min(1f, (progress - RitualEntity.RITUAL_3_START) / 40.0f);
            float r = growT * STAGE3_ONE_RADIUS;
            // All three small circles share one spin angle at rate -1.0; their centres move along
            // the orbit while each turns about its own centre.
            float rot = -freezeT * 1.0f;
            for (int i = 0; i < 3; i++) {
                // Positions are recomputed every frame from orbitTheta, and the attack beams use
                // the same call, so the small beams start under these circles.
                float[] pos = getStage3OrbitPos(i, orbitTheta);
                renderFlatCircleAt(poseStack, buffer, STAGE3_ONE_TEX,
                        pos[0], 47.0f, pos[1], r, rot);
            }
        }

        // ========== 阶段四: 紫色环形波 + 激光光柱 + 球体 ==========
        if (attacking) {
            // Ticks since the attack began, 0 on the first attacking tick; it drives the wave
            // radius, beam lengths and sphere size.
            int headAge = progress - RitualEntity.ATTACK_START;

            // 紫色环形波：从中心向四周扩散（半径 0→160）
            if (headAge < 200) {
                // Wave and beams draw only for the first 200 ticks of the attack; the sphere below
                // has no such cap.
                renderPurpleWave(poseStack, buffer, 49.0f, headAge, t);
            }

            // 激光阶段：0→60 生长, 60→200 保持
            if (headAge < 200) {
                // Central beams reach full length in LASER_GROW_TICKS (60); e.g. at headAge 30 the
                // phase is 0.5 and the beam from 49 is 70 long.
                float laserPhase = Math.min(1f, headAge / (float) LASER_GROW_TICKS);
                // 中心光柱从 Y=49 / Y=48 向下延伸
                renderLaserBeamDown(poseStack, buffer, 0,  49,   0,  140 * laserPhase, t);
                renderLaserBeamDown(poseStack, buffer, 0,  48,   0,  139 * laserPhase, t);
                
                // 三角形顶点处的小光柱，从 Y=47 向下延伸
                float smallPhase = Math.min(1f, headAge / 30.0f);  // 30 tick 内长满
                // Small beams grow twice as fast, full at 30 ticks, and follow the frozen orbit,
                // so they stay under the three small circles.
                for (int i = 0; i < 3; i++) {
                    float[] pos = getStage3OrbitPos(i, orbitTheta);
                    renderLaserBeamDown(poseStack, buffer, pos[0], 47,   pos[1], 138 * smallPhase, t);
                }
            }

            // 球体从中心膨胀
            float exp = Math.min(1f, headAge / (float) RitualEntity.SPHERE_GROW_TICKS);
            // Radius runs from 5 at headAge 0 to 125 once headAge reaches SPHERE_GROW_TICKS, after
            // which exp stays clamped at 1; exp also drives the sphere's opacity.
            float sphereR = 5f + exp * 120f;
            renderSolidSphere(poseStack, buffer, sphereR, REL_GROUND, exp);
        }
    }

    // ========== 平面法阵四边形渲染 ==========

    private void renderFlatCircle(PoseStack poseStack, MultiBufferSource buffer,
                                   ResourceLocation tex, float cy, float radius, float rotY) {
        // Centred form of renderFlatCircleAt, used for the two large circles.
        renderFlatCircleAt(poseStack, buffer, tex, 0, cy, 0, radius, rotY);
    }

    private void renderFlatCircleAt(PoseStack poseStack, MultiBufferSource buffer,
                                     ResourceLocation tex, float cx, float cy, float cz,
                                     float radius, float rotY) {
        // Radii at or below 0.01 are skipped, which covers the first frame of each grow-in when
        // growT is 0.
        if (radius <= 0.01f) return;

        poseStack.m_85836_();
        poseStack.m_252880_(cx, cy, cz);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        // Scaling X and Z by radius, Y by 1, turns the unit square below (corners at ±1) into a
        // square 2×radius wide; at 75 that is 150 units across, with the texture filling it.
        poseStack.m_85841_(radius, 1.0f, radius);

        // One textured quad per call: four corners in order, UVs spanning 0 to 1 across the
        // square, an upward normal.
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(tex));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        vc.m_252986_(mat, -1, 0, -1)
                .m_193479_(-1).m_7421_(0f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(norm, 0, 1, 0)
                .m_5752_();

        vc.m_252986_(mat, 1, 0, -1)
                .m_193479_(-1).m_7421_(1f, 0f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(norm, 0, 1, 0)
                .m_5752_();

        vc.m_252986_(mat, 1, 0, 1)
                .m_193479_(-1).m_7421_(1f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(norm, 0, 1, 0)
                .m_5752_();

        vc.m_252986_(mat, -1, 0, 1)
                .m_193479_(-1).m_7421_(0f, 1f)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(norm, 0, 1, 0)
                .m_5752_();

        poseStack.m_85849_();
    }

    // ========== 紫色环形波 ==========

    /**
     * 紫色环形波 — 半径随 age 增长的圆环带（双面侧壁 + 顶盖 + 底盖），整体绕 Y 轴旋转。
     */
    private void renderPurpleWave(PoseStack poseStack, MultiBufferSource buffer,
                                   float cy, int age, float t) {
        // Wave radius grows 0.8 units per tick of age, so age 199 gives 159.2, matching the 0→160
        // range; age 0 gives 0 and returns.
        float waveR = age * 0.8f;
        if (waveR < 0.1f) return;

        // The ring is a hollow drum 8 units tall, built from 32 straight segments.
        float waveH = 8.0f;
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(WHITE_TEX));

        poseStack.m_85836_();
        poseStack.m_252880_(0, cy, 0);
        // Unlike the circles, the wave turns with t rather than freezeT, so it keeps rotating
        // during the attack at rate 2.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(t * 2.0f));
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        // Colour comes only from these per-vertex RGBA values over the plain texture: 70% opaque
        // purple.
        float r = 0.5f, g = 0.0f, b = 0.8f, a = 0.7f;  // 紫色
        int segs = 32;

        // 侧壁：外侧面与内侧面
        for (int i = 0; i < segs; i++) {
            // Each segment spans 2π/32; its wall normal uses the first edge angle for the whole
            // segment rather than the midpoint.
            double t1 = i * Math.PI * 2.0 / segs;
            double t2 = (i + 1) * Math.PI * 2.0 / segs;
            float x1 = (float) Math.cos(t1) * waveR, z1 = (float) Math.sin(t1) * waveR;
            float x2 = (float) Math.cos(t2) * waveR, z2 = (float) Math.sin(t2) * waveR;
            float nx = (float) Math.cos(t1);
            float nz = (float) Math.sin(t1);

            // Outer wall quad: two bottom corners then two top corners on the ring, normal
            // pointing away from the centre.
            vc.m_252986_(mat, x1, 0, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, nx, 0, nz).m_5752_();
            vc.m_252986_(mat, x2, 0, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, nx, 0, nz).m_5752_();
            vc.m_252986_(mat, x2, waveH, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, nx, 0, nz).m_5752_();
            vc.m_252986_(mat, x1, waveH, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, nx, 0, nz).m_5752_();

            // Inner wall quad: the same four corners in reverse order with the normal negated,
            // giving the wall a face toward the centre too.
            vc.m_252986_(mat, x1, 0, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, -nx, 0, -nz).m_5752_();
            vc.m_252986_(mat, x1, waveH, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, -nx, 0, -nz).m_5752_();
            vc.m_252986_(mat, x2, waveH, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, -nx, 0, -nz).m_5752_();
            vc.m_252986_(mat, x2, 0, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, -nx, 0, -nz).m_5752_();
        }

        // 顶盖
        for (int i = 0; i < segs; i++) {
            double t1 = i * Math.PI * 2.0 / segs;
            double t2 = (i + 1) * Math.PI * 2.0 / segs;
            float x1 = (float) Math.cos(t1) * waveR, z1 = (float) Math.sin(t1) * waveR;
            float x2 = (float) Math.cos(t2) * waveR, z2 = (float) Math.sin(t2) * waveR;

            // Top cap is a fan of triangles sent as quads: centre, edge start, edge end, then edge
            // end repeated so the fourth corner collapses onto the third.
            vc.m_252986_(mat, 0, waveH, 0).m_85950_(r, g, b, a)
                    .m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, 1, 0).m_5752_();
            vc.m_252986_(mat, x1, waveH, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, 1, 0).m_5752_();
            vc.m_252986_(mat, x2, waveH, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, 1, 0).m_5752_();
            vc.m_252986_(mat, x2, waveH, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, 1, 0).m_5752_();
        }

        // 底盖
        for (int i = 0; i < segs; i++) {
            double t1 = i * Math.PI * 2.0 / segs;
            double t2 = (i + 1) * Math.PI * 2.0 / segs;
            float x1 = (float) Math.cos(t1) * waveR, z1 = (float) Math.sin(t1) * waveR;
            float x2 = (float) Math.cos(t2) * waveR, z2 = (float) Math.sin(t2) * waveR;

            // Bottom cap mirrors the top at height 0, with edge points in reverse order and a
            // downward normal, so it faces the other way.
            vc.m_252986_(mat, 0, 0, 0).m_85950_(r, g, b, a)
                    .m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, -1, 0).m_5752_();
            vc.m_252986_(mat, x2, 0, z2).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, -1, 0).m_5752_();
            vc.m_252986_(mat, x1, 0, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, -1, 0).m_5752_();
            vc.m_252986_(mat, x1, 0, z1).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, 0, -1, 0).m_5752_();
        }

        poseStack.m_85849_();
    }

    // ========== 激光光柱 (阶段四) ==========

    /**
     * 渲染光柱 — 从(cx,cy,cz)向下延伸beamH格。仅在XZ平面上渲染四条垂直面片（无上下顶面）。
     */
    private void renderLaserBeamDown(PoseStack poseStack, MultiBufferSource buffer,
                                      float cx, float cy, float cz, float beamH, float t) {
        // Zero-length beams, e.g. at headAge 0, draw nothing.
        if (beamH <= 0.01f) return;

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(WHITE_TEX));
        poseStack.m_85836_();
        poseStack.m_252880_(cx, cy, cz);
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        float beamW = 2.5f;
        // Opacity pulses with sin(t×0.3): pulse ranges 0.4 to 1.0, so alpha runs 0.32 to 0.8 on a
        // cyan tint.
        float pulse = 0.7f + 0.3f * (float) Math.sin(t * 0.3f);

        float r = 0.2f, g = 0.9f, b = 0.8f, a = 0.8f * pulse;

        // 仅四面垂直侧面
        float[][] horizDirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // Each direction gives one side of a square column 5 units wide: for dir (1,0) dx is 2.5
        // and dz 0, so the face runs from (2.5, -2.5) to (2.5, 2.5) in X/Z; for (0,1) it runs from
        // (2.5, 2.5) to (-2.5, 2.5). Faces span 0 down to -beamH, so the beam hangs below its
        // start point.
        for (float[] dir : horizDirs) {
            float dx = dir[0] * beamW;
            float dz = dir[1] * beamW;
            vc.m_252986_(mat, dx + dz, 0, dz - dx).m_85950_(r, g, b, a)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, dir[0], 0, dir[1]).m_5752_();
            vc.m_252986_(mat, dx - dz, 0, dz + dx).m_85950_(r, g, b, a)
                    .m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, dir[0], 0, dir[1]).m_5752_();
            vc.m_252986_(mat, dx - dz, -beamH, dz + dx).m_85950_(r, g, b, a)
                    .m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, dir[0], 0, dir[1]).m_5752_();
            vc.m_252986_(mat, dx + dz, -beamH, dz - dx).m_85950_(r, g, b, a)
                    .m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                    .m_252939_(norm, dir[0], 0, dir[1]).m_5752_();
        }

        poseStack.m_85849_();
    }

    /**
     * 双层球体 — 略大的紫色外壳包裹白色内核，透明度随 fade 增加。
     */
    private void renderSolidSphere(PoseStack poseStack, MultiBufferSource buffer,
                                    float sphereR, float centerY, float fade) {
        // The outer shell is 8% larger and fades in from invisible at 0.3×fade alpha; the inner
        // core starts at 0.5 alpha and reaches 0.9 at fade 1. The shell is drawn first.
        renderFilledSphere(poseStack, buffer, sphereR * 1.08f, centerY,
                0.6f, 0.1f, 0.8f, 0.3f * fade);
        renderFilledSphere(poseStack, buffer, sphereR, centerY,
                1f, 1f, 1f, 0.5f + fade * 0.4f);
    }

    /**
     * 在 centerY 位置渲染一个纯色填充球体（16×32 个四边形）。
     */
    private void renderFilledSphere(PoseStack poseStack, MultiBufferSource buffer,
                                     float sphereR, float centerY,
                                     float r, float g, float b, float a) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(WHITE_TEX));
        poseStack.m_85836_();
        // Only centerY is offset, so the sphere is centred on the entity's X and Z.
        poseStack.m_252880_(0, centerY, 0);
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        int latSegs = 16;
        int lonSegs = 32;
        for (int row = 0; row < latSegs; row++) {
            // phi runs from 0 to π, top pole to bottom; cos(phi)×R is each ring's height and
            // sin(phi)×R its radius, so row 0 starts at the top with a ring of radius 0.
            float phi0 = (float) (Math.PI * row / latSegs);
            float phi1 = (float) (Math.PI * (row + 1) / latSegs);
            float sy0 = sphereR * (float) Math.sin(phi0);
            float sy1 = sphereR * (float) Math.sin(phi1);
            float py0 = sphereR * (float) Math.cos(phi0);
            float py1 = sphereR * (float) Math.cos(phi1);

            for (int i = 0; i < lonSegs; i++) {
                // Each cell joins longitudes t1 and t2 across rings phi0 and phi1, giving 16×32 =
                // 512 quads per sphere and 1024 for both layers.
                double t1 = Math.PI * 2 * i / lonSegs;
                double t2 = Math.PI * 2 * (i + 1) / lonSegs;
                float x01 = (float) Math.cos(t1) * sy0, z01 = (float) Math.sin(t1) * sy0;
                float x02 = (float) Math.cos(t2) * sy0, z02 = (float) Math.sin(t2) * sy0;
                float x11 = (float) Math.cos(t1) * sy1, z11 = (float) Math.sin(t1) * sy1;
                float x12 = (float) Math.cos(t2) * sy1, z12 = (float) Math.sin(t2) * sy1;
                // One normal shared by all four corners of a cell, from longitude t1 and the
                // latitude midway between the two rings.
                float nx = (float) Math.cos(t1) * (float) Math.sin((phi0 + phi1) / 2f);
                float ny = (float) Math.cos((phi0 + phi1) / 2f);
                float nz = (float) Math.sin(t1) * (float) Math.sin((phi0 + phi1) / 2f);

                // Corners go in a fixed order: upper ring at t1, upper ring at t2, lower ring at
                // t2, lower ring at t1.
                vc.m_252986_(mat, x01, py0, z01).m_85950_(r, g, b, a)
                        .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                        .m_252939_(norm, nx, ny, nz).m_5752_();
                vc.m_252986_(mat, x02, py0, z02).m_85950_(r, g, b, a)
                        .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                        .m_252939_(norm, nx, ny, nz).m_5752_();
                vc.m_252986_(mat, x12, py1, z12).m_85950_(r, g, b, a)
                        .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                        .m_252939_(norm, nx, ny, nz).m_5752_();
                vc.m_252986_(mat, x11, py1, z11).m_85950_(r, g, b, a)
                        .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT)
                        .m_252939_(norm, nx, ny, nz).m_5752_();
            }
        }

        poseStack.m_85849_();
    }
}
