/*
 * Holds the item deferred register, which contains the launcher item built with m_41487_(1) and
 * the launcher BlockItem that ModBlocks adds; register attaches both.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.registry;

import cn.lanvovik.qishu_daji_mod_1787327311.item.LauncherItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "qishu_daji_mod_1787327311");

    /**
     * ModTabs uses this entry as the tab icon and as the first listed item.
     */
    public static final RegistryObject<Item> LAUNCHER_ITEM = ITEMS.register("launcher_item",
            () -> new LauncherItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
