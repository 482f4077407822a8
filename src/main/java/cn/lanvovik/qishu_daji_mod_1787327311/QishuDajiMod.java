/*
 * Entry point that Forge constructs for the mod id in @Mod; the constructor passes the mod event
 * bus to the item, block, entity, sound and tab registries, then sets up networking.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import cn.lanvovik.qishu_daji_mod_1787327311.network.ModMessages;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModItems;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModSounds;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModTabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * 模组入口：注册物品、方块、实体、音效、创造模式标签页与网络通道。
 */
@Mod("qishu_daji_mod_1787327311")
public class QishuDajiMod {

    public QishuDajiMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(bus);
        ModBlocks.register(bus);
        ModEntities.register(bus);
        ModSounds.register(bus);
        ModTabs.register(bus);
        // Networking is registered without the bus, and only after all five registry classes have
        // received it.
        ModMessages.register();
    }
}
