/*
 * Drives the client side of the ritual. Packets sent through the mod channel must land in the
 * client state that TestWorld.clientState reads, and the client's own ritual timer must end on
 * schedule. Each registered renderer must also draw geometry that checks out. The two render
 * helpers look up the provider registered in TestWorld.BOOT for a type and record one draw into
 * RecordingBuffers, which drawn, twiceArea, assertCap and centre then inspect. Ritual entities to
 * render are brought to a chosen progress by ritualAt.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.LauncherEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;
import cn.lanvovik.qishu_daji_mod_1787327311.network.ModMessages;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualCompletePacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualFlashPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualProgressPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualStartPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.StopRitualMusicPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.RecordingBuffers;

/** The packets, the client's ritual state and the renderers. */
class ClientTest {

    /**
     * The trailing parenthesis closes a render-type key, so "eyes(" + WHITE reads as a complete
     * key like the literal keys used below.
     */
    private static final String WHITE = "qishu_daji_mod_1787327311:textures/entity/white.png)";
    /**
     * A fresh world for each test instance; dev is the player that packets and interactions in
     * these tests go through.
     */
    private final TestWorld w = new TestWorld();

    /**
     * Targets the players tracking w.dev; the final check of the first test, five sent packets for
     * five sends, shows that dev's own connection receives each packet once.
     */
    private void send(Object packet) { ModMessages.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> w.dev), packet); }

    @Test
    void eachPacketReachesTheClientHandler() {
        // Each client field is checked right after its send, so the client handler has run by the
        // time send returns.
        send(new RitualStartPacket("Alex"));
        assertEquals("Alex", TestWorld.clientState("ritualStarterName"));
        assertEquals(true, TestWorld.clientState("ritualActive"));
        send(new RitualProgressPacket(1234));
        assertEquals(1234, TestWorld.clientState("clientProgress"));
        send(new RitualCompletePacket());
        // Completion pins the progress at 3620, the same tick count after which the client timer
        // in the next test ends the ritual.
        assertEquals(3620, TestWorld.clientState("clientProgress"));
        assertEquals(false, TestWorld.clientState("ritualActive"));
        send(new RitualFlashPacket());
        assertEquals(true, TestWorld.clientState("needsDraw"));
        // The stopped list is cleared first so the assertion below sees only the stop caused by
        // StopRitualMusicPacket.
        Minecraft.m_91087_().m_91106_().stopped.clear();
        send(new StopRitualMusicPacket());
        assertEquals(List.of("qishu_daji_mod_1787327311:qishu RECORDS"), Minecraft.m_91087_().m_91106_().stopped);
        assertEquals(5, w.dev.f_8906_.sent.size());
    }

    @Test
    void clientRitualEnds3620ClientTicksAfterItsStart() {
        // Seven ticks run first so the ritual does not start at tick zero, and the counts below
        // measure ticks since the start rather than since the world was made.
        w.tick(7);
        RitualClientEffects.onRitualStart("Dev");
        // 3619 ticks after the start the ritual is still active, and the 3620th tick ends it.
        w.tick(3619);
        assertEquals(true, TestWorld.clientState("ritualActive"));
        w.tick(1);
        assertEquals(false, TestWorld.clientState("ritualActive"));
    }

    @SuppressWarnings("unchecked")
    private static RecordingBuffers render(Entity e) {
        RecordingBuffers buffers = new RecordingBuffers();
        var provider = (EntityRendererProvider<Entity>) TestWorld.BOOT.renderers().entityRenderers.get(e.getType());
        ((EntityRenderer<Entity>) provider.create(new EntityRendererProvider.Context())).m_7392_(e, 0f, 0f, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    @SuppressWarnings("unchecked")
    private static RecordingBuffers render(BlockEntity be) {
        RecordingBuffers buffers = new RecordingBuffers();
        var provider = (BlockEntityRendererProvider<BlockEntity>) TestWorld.BOOT.renderers().blockEntityRenderers.get(be.getType());
        ((BlockEntityRenderer<BlockEntity>) provider.create(new BlockEntityRendererProvider.Context())).m_6922_(be, 0f, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers;
    }

    /**
     * Stores AgeTicks as progress - 1 and then ticks once, so ritualAt(150) stores 149 and the
     * ritual reaches 150 during its own tick before it is rendered.
     */
    private RitualEntity ritualAt(int progress) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("AgeTicks", progress - 1);
        RitualEntity ritual = w.spawn(ModEntities.RITUAL.get().m_20615_(w.level), 0, 150, 0);
        ritual.load(tag);
        w.tick(1);
        return ritual;
    }

    /** Checks the textures and that every render type, drawn in QUADS mode, gets whole faces of four vertices. */
    private static Set<String> drawn(RecordingBuffers buffers) {
        // Any texture the renderer referenced that the recorder could not find fails here before
        // the geometry checks.
        assertEquals(Set.of(), buffers.missingTextures());
        buffers.vertices().forEach((type, v) -> {
            // A vertex count that is not a multiple of four means a half-emitted face under QUADS
            // mode.
            assertEquals(0, v.size() % 4, type);
            // Faces with a doubled area of at most 1e-6 are degenerate, for example four corners
            // on one line.
            for (int i = 0; i < v.size(); i += 4) assertTrue(twiceArea(v, i) > 1e-6f, type + ": face " + i / 4 + " has no area");
        });
        // Returns only the render-type keys that were drawn into, for the set comparisons in the
        // tests.
        return buffers.counts().keySet();
    }

    /**
     * Splits the quad a, b, c, d along the diagonal a-c: |(b-a)×(c-a)| is twice triangle abc and
     * |(c-a)×(d-a)| is twice triangle acd. For the unit square (0,0,0), (1,0,0), (1,0,1), (0,0,1),
     * each cross product has length 1, giving 2. Copies are made because the JOML sub and cross
     * methods change the vector they are called on.
     */
    private static float twiceArea(List<Vector3f> v, int i) {
        Vector3f a = v.get(i), ac = new Vector3f(v.get(i + 2)).sub(a);
        return new Vector3f(v.get(i + 1)).sub(a).cross(ac).length() + new Vector3f(ac).cross(new Vector3f(v.get(i + 3)).sub(a)).length();
    }

    /** A flat cap of 32 segments at height y, radius r, is covered once: its faces add up to the polygon's area. */
    private static void assertCap(List<Vector3f> v, float y, float r) {
        float sum = 0;
        for (int i = 0; i < v.size(); i += 4)
            if (v.subList(i, i + 4).stream().allMatch(p -> Math.abs(p.y - y) < 1e-3f)) sum += twiceArea(v, i);
        // Each of the 32 centre triangles has doubled area r²·sin(2π/32), so the whole cap gives
        // 32·r²·sin(π/16): about 0.999 for r = 0.4. Overlaps or gaps move the sum away from this
        // value. The tolerance grows with r², to about 4.1 for r = 64.
        assertEquals(32 * r * r * (float) Math.sin(Math.PI / 16), sum, 1e-3f * r * r, "cap at " + y);
    }

    /**
     * A plain average of the vertices; an empty list divides zero by zero and yields NaN
     * components.
     */
    private static Vector3f centre(List<Vector3f> vertices) {
        Vector3f sum = new Vector3f();
        vertices.forEach(sum::add);
        return sum.div(vertices.size());
    }

    @Test
    void everyRendererDrawsItsModelWithTexturesThatExist() {
        // A launcher entity at the centre of block 0 64 0; its idle count under the eyes key is
        // the baseline for the beam check.
        LauncherEntity launcher = w.spawn(ModEntities.LAUNCHER.get().m_20615_(w.level), 0.5, 64, 0.5);
        int idle = render(launcher).counts().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)");
        // This interaction starts the charge, as LauncherTest shows, which adds the solid body
        // texture and the beam.
        launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND);
        RecordingBuffers charging = render(launcher);
        assertTrue(drawn(charging).contains("entity_solid(qishu_daji_mod_1787327311:textures/entity/qsdj.png)"));
        assertTrue(charging.counts().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)") > idle, "beam while charging");
        // The beam has flat caps of radius 0.4 at heights 2.2 and 202.2 in the coordinates the
        // renderer emits, making a column 200 high.
        assertCap(charging.vertices().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)"), 2.2f, 0.4f);
        assertCap(charging.vertices().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)"), 202.2f, 0.4f);

        // The projectile is only constructed, not spawned; rendering it needs no tick.
        RitualProjectile projectile = new RitualProjectile(ModEntities.RITUAL_PROJECTILE.get(), 0, 70, 0, w.level);
        assertEquals(Set.of("eyes(" + WHITE), drawn(render(projectile)));

        // At progress 150 the ritual draws only the stage two circle.
        assertEquals(Set.of("entity_cutout_no_cull(qishu_daji_mod_1787327311:textures/thaumic_strike_pattern/stage2_circle.png)"),
                drawn(render(ritualAt(150))));
    }

    @Test
    void ritualDrawsWaveLasersAndSphereOnlyOnceItAttacks() {
        // At progress 600, exactly two render types are drawn, and the translucent white layer is
        // not among them.
        Set<String> early = drawn(render(ritualAt(600)));
        assertEquals(2, early.size());
        assertFalse(early.contains("entity_translucent(" + WHITE));
        // By progress 3400, four render types are drawn. They include the translucent white layer,
        // which carries two flat caps of radius 64 at heights 49 and 57.
        RecordingBuffers buffers = render(ritualAt(3400));
        assertEquals(4, drawn(buffers).size());
        Map<String, Integer> attacking = buffers.counts();
        assertTrue(attacking.get("entity_translucent(" + WHITE) > 0);
        assertCap(buffers.vertices().get("entity_translucent(" + WHITE), 49f, 64f);
        assertCap(buffers.vertices().get("entity_translucent(" + WHITE), 57f, 64f);

        // the three small lasers stand under the three small circles at Y=47
        List<Vector3f> circles = buffers.vertices().get("entity_cutout_no_cull(qishu_daji_mod_1787327311:textures/thaumic_strike_pattern/stage3_one.png)");
        // Exact float equality holds because the laser tops are emitted at 47; 24 vertices are
        // three lasers with eight top vertices each.
        List<Vector3f> laserTops = buffers.vertices().get("entity_translucent(" + WHITE).stream().filter(p -> p.y == 47f).toList();
        assertEquals(24, laserTops.size());
        // The i-th group of four circle vertices and the i-th group of eight laser-top vertices
        // must share a centre within 0.01, so circles and lasers have to be emitted in the same
        // order.
        for (int i = 0; i < 3; i++)
            assertTrue(centre(circles.subList(4 * i, 4 * i + 4)).distance(centre(laserTops.subList(8 * i, 8 * i + 8))) < 0.01f, "laser " + i);
    }

    @Test
    void launcherBlockGlowsOnlyWhileCharging() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // The block is set directly rather than placed through its item; the block entity read
        // back is cast without a null check.
        w.level.m_7731_(pos, ModBlocks.QISHU_LAUNCHER.get().m_49966_(), 3);
        LauncherBlockEntity be = (LauncherBlockEntity) w.level.m_7702_(pos);
        // An idle block entity draws nothing at all.
        assertTrue(render(be).counts().isEmpty());
        // Once started by dev, the renderer draws a single eyes layer with the white texture.
        be.tryStart(w.dev);
        assertEquals(Set.of("eyes(" + WHITE), drawn(render(be)));
    }
}
