/*
 * Registers one creative tab for the mod, with its icon, title key and contents set through
 * builder lambdas, and lists the launcher item followed by the launcher block item.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "qishu_daji_mod_1787327311");
    
    public static final RegistryObject<CreativeModeTab> QISHU_TAB = CREATIVE_MODE_TABS.register(
            "qishu_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.LAUNCHER_ITEM.get()))
                    .m_257941_(Component.m_237115_("itemGroup.qishu_daji_mod_1787327311"))
                    .m_257501_((parameters, output) -> {
                        // Items appear in the order they are added, with the launcher item before
                        // the launcher block item.
                        output.m_246326_(ModItems.LAUNCHER_ITEM.get());
                        output.m_246326_(ModBlocks.QISHU_LAUNCHER_ITEM.get());
                    })
                    .m_257652_()
    );
    
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
