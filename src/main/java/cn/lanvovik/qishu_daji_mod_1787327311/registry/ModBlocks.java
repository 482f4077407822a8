/*
 * Declares the launcher block, a block entity type tied to that block, and a BlockItem for it. The
 * block and the block entity type sit in this class's two deferred registers, which register
 * attaches to the event bus. The BlockItem goes into ModItems.ITEMS, so it is attached only
 * through ModItems.register.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.registry;

import cn.lanvovik.qishu_daji_mod_1787327311.block.LauncherBlock;
import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(
            ForgeRegistries.BLOCKS, "qishu_daji_mod_1787327311");
    
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            ForgeRegistries.BLOCK_ENTITY_TYPES, "qishu_daji_mod_1787327311");
    
    public static final RegistryObject<Block> QISHU_LAUNCHER = BLOCKS.register("qishu_launcher",
            LauncherBlock::new);
    
    /**
     * The supplier calls QISHU_LAUNCHER.get() only when the type is built, after the block entries
     * exist; m_58966_ receives null.
     */
    public static final RegistryObject<BlockEntityType<LauncherBlockEntity>> QISHU_LAUNCHER_BE = BLOCK_ENTITIES.register("qishu_launcher",
            () -> BlockEntityType.Builder.m_155273_(LauncherBlockEntity::new,
                    QISHU_LAUNCHER.get()).m_58966_(null));
    
    /**
     * This entry is added to ModItems.ITEMS only when ModBlocks is initialised, so this class must
     * be loaded before item registration takes place.
     */
    public static final RegistryObject<Item> QISHU_LAUNCHER_ITEM = ModItems.ITEMS.register("qishu_launcher",
            () -> new BlockItem(QISHU_LAUNCHER.get(), new Item.Properties()));
    
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ENTITIES.register(eventBus);
    }
}
