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

import org.junit.jupiter.api.Test;

import standin.RecordingBuffers;

/** The packets, the client's ritual state and the renderers. */
class ClientTest {

    private static final String WHITE = "qishu_daji_mod_1787327311:textures/entity/white.png)";
    private final TestWorld w = new TestWorld();

    private void send(Object packet) { ModMessages.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> w.dev), packet); }

    @Test
    void eachPacketReachesTheClientHandler() {
        send(new RitualStartPacket("Alex"));
        assertEquals("Alex", TestWorld.clientState("ritualStarterName"));
        assertEquals(true, TestWorld.clientState("ritualActive"));
        send(new RitualProgressPacket(1234));
        assertEquals(1234, TestWorld.clientState("clientProgress"));
        send(new RitualCompletePacket());
        assertEquals(3620, TestWorld.clientState("clientProgress"));
        assertEquals(false, TestWorld.clientState("ritualActive"));
        send(new RitualFlashPacket());
        assertEquals(true, TestWorld.clientState("needsDraw"));
        Minecraft.m_91087_().m_91106_().stopped.clear();
        send(new StopRitualMusicPacket());
        assertEquals(List.of("qishu_daji_mod_1787327311:qishu RECORDS"), Minecraft.m_91087_().m_91106_().stopped);
        assertEquals(5, w.dev.f_8906_.sent.size());
    }

    @Test
    void clientRitualEnds3620ClientTicksAfterItsStart() {
        w.tick(7);
        RitualClientEffects.onRitualStart("Dev");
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

    private RitualEntity ritualAt(int progress) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("AgeTicks", progress - 1);
        RitualEntity ritual = w.spawn(ModEntities.RITUAL.get().m_20615_(w.level), 0, 150, 0);
        ritual.load(tag);
        w.tick(1);
        return ritual;
    }

    private static Set<String> drawn(RecordingBuffers buffers) {
        assertEquals(Set.of(), buffers.missingTextures());
        return buffers.counts().keySet();
    }

    @Test
    void everyRendererDrawsItsModelWithTexturesThatExist() {
        LauncherEntity launcher = w.spawn(ModEntities.LAUNCHER.get().m_20615_(w.level), 0.5, 64, 0.5);
        int idle = render(launcher).counts().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)");
        launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND);
        RecordingBuffers charging = render(launcher);
        assertTrue(drawn(charging).contains("entity_solid(qishu_daji_mod_1787327311:textures/entity/qsdj.png)"));
        assertTrue(charging.counts().get("eyes(qishu_daji_mod_1787327311:textures/entity/qsdj.png)") > idle, "beam while charging");

        RitualProjectile projectile = new RitualProjectile(ModEntities.RITUAL_PROJECTILE.get(), 0, 70, 0, w.level);
        assertEquals(Set.of("eyes(" + WHITE), drawn(render(projectile)));

        assertEquals(Set.of("entity_cutout_no_cull(qishu_daji_mod_1787327311:textures/thaumic_strike_pattern/stage2_circle.png)"),
                drawn(render(ritualAt(150))));
    }

    @Test
    void ritualDrawsWaveLasersAndSphereOnlyOnceItAttacks() {
        Set<String> early = drawn(render(ritualAt(600)));
        assertEquals(2, early.size());
        assertFalse(early.contains("entity_translucent(" + WHITE));
        Map<String, Integer> attacking = render(ritualAt(3400)).counts();
        assertEquals(4, attacking.size());
        assertTrue(attacking.get("entity_translucent(" + WHITE) > 0);
    }

    @Test
    void launcherBlockGlowsOnlyWhileCharging() {
        BlockPos pos = new BlockPos(0, 64, 0);
        w.level.m_7731_(pos, ModBlocks.QISHU_LAUNCHER.get().m_49966_(), 3);
        LauncherBlockEntity be = (LauncherBlockEntity) w.level.m_7702_(pos);
        assertTrue(render(be).counts().isEmpty());
        be.tryStart(w.dev);
        assertEquals(Set.of("eyes(" + WHITE), drawn(render(be)));
    }
}
