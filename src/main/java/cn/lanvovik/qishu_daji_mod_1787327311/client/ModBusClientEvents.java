/*
 * Binds client-side renderers to three entity types and one block entity type when Forge fires the
 * renderer registration event on the mod bus; the Dist.CLIENT value keeps a dedicated server from
 * loading these renderer classes.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.client;

import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.GlowProjectileRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.LauncherBERenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.LauncherRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.RitualRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端总线事件（MOD 总线）：仅负责实体 & 方块实体渲染器的注册。
 */
@Mod.EventBusSubscriber(modid = "qishu_daji_mod_1787327311", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModBusClientEvents {

    /**
     * Forge finds this handler through the class annotation and calls it without an instance, so
     * it must stay static.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each .get() resolves a registry entry, so these calls belong inside the event rather
        // than in a static initializer.
        event.registerEntityRenderer(ModEntities.LAUNCHER.get(),           LauncherRenderer::new);
        event.registerEntityRenderer(ModEntities.RITUAL_PROJECTILE.get(),  GlowProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.RITUAL.get(),             RitualRenderer::new);
        // Block entity renderers use their own registration method, and each constructor reference
        // is called with the context the event supplies.
        event.registerBlockEntityRenderer(ModBlocks.QISHU_LAUNCHER_BE.get(), LauncherBERenderer::new);
    }
}
