/*
 * Checks what booting the mod registers through TestWorld.BOOT. The items, block, block item and
 * block entity type must sit under their ids, and the entity types and sound events must appear in
 * a fixed order. The creative tab, the network channel with its packet indices, the command usages
 * and the renderer bound to each type are checked too. The registry lookups use assertSame, so the
 * objects held by ModItems, ModBlocks and ModSounds must be the very ones stored in the Forge
 * registries.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.GlowProjectileRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.LauncherBERenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.LauncherRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.client.renderer.RitualRenderer;
import cn.lanvovik.qishu_daji_mod_1787327311.network.ModMessages;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModItems;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModSounds;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModTabs;

import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {

    /**
     * Builds an id in the mod's namespace.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation("qishu_daji_mod_1787327311", path); }

    @Test
    void bootRegistersEveryEntryChannelCommandAndRenderer() {
        var boot = TestWorld.BOOT;
        assertEquals("qishu_daji_mod_1787327311", boot.modId());

        assertSame(ModItems.LAUNCHER_ITEM.get(), ForgeRegistries.ITEMS.getValue(id("launcher_item")));
        // The launcher item stacks to at most 1.
        assertEquals(1, ModItems.LAUNCHER_ITEM.get().getMaxStackSize());
        assertSame(ModBlocks.QISHU_LAUNCHER.get(), ForgeRegistries.BLOCKS.getValue(id("qishu_launcher")));
        // The block item shares the id qishu_launcher with its block and its block entity type.
        assertSame(ModBlocks.QISHU_LAUNCHER.get(), ((BlockItem) ForgeRegistries.ITEMS.getValue(id("qishu_launcher"))).getBlock());
        assertSame(ModBlocks.QISHU_LAUNCHER_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("qishu_launcher")));
        // Compared as lists, so the order of the entries matters as well as their membership, and
        // no further entity types or sounds may be present.
        assertEquals(List.of(id("launcher"), id("ritual_projectile"), id("ritual")), List.copyOf(ForgeRegistries.ENTITY_TYPES.getEntries().keySet()));
        assertEquals(List.of(id("qishu"), id("goc"), id("goc2")), List.copyOf(ForgeRegistries.SOUND_EVENTS.getEntries().keySet()));
        assertEquals(id("goc2"), ModSounds.GOC2.get().getLocation());

        CreativeModeTab tab = ModTabs.QISHU_TAB.get();
        assertEquals("Qishu Daji", tab.getDisplayName().getString());
        assertSame(ModItems.LAUNCHER_ITEM.get(), tab.getIconItem().getItem());
        // The tab shows the launcher item as its icon and lists it before the block's item.
        assertEquals(List.of(ModItems.LAUNCHER_ITEM.get(), ModBlocks.QISHU_LAUNCHER_ITEM.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        // The channel's protocol is fixed at 3. Each packet's index is fixed, from 0 for
        // RitualCompletePacket to 4 for StopRitualMusicPacket, and all five go to the client only.
        assertEquals("qishu_daji_mod_1787327311:main (protocol 3)\n    0 RitualCompletePacket PLAY_TO_CLIENT\n    1 RitualStartPacket PLAY_TO_CLIENT"
                + "\n    2 RitualFlashPacket PLAY_TO_CLIENT\n    3 RitualProgressPacket PLAY_TO_CLIENT\n    4 StopRitualMusicPacket PLAY_TO_CLIENT",
                ModMessages.INSTANCE.describe());
        // The usages cover the three complete goc forms; a bare goc is not among them.
        assertEquals(List.of("goc 1", "goc 2", "goc stop"), boot.commands().getAllUsage());

        var entityRenderers = boot.renderers().entityRenderers;
        // Each provider is called once with a fresh context to check the renderer class it builds.
        assertInstanceOf(LauncherRenderer.class, entityRenderers.get(ModEntities.LAUNCHER.get()).create(new EntityRendererProvider.Context()));
        assertInstanceOf(GlowProjectileRenderer.class, entityRenderers.get(ModEntities.RITUAL_PROJECTILE.get()).create(new EntityRendererProvider.Context()));
        assertInstanceOf(RitualRenderer.class, entityRenderers.get(ModEntities.RITUAL.get()).create(new EntityRendererProvider.Context()));
        assertInstanceOf(LauncherBERenderer.class, boot.renderers().blockEntityRenderers.get(ModBlocks.QISHU_LAUNCHER_BE.get())
                .create(new BlockEntityRendererProvider.Context()));
    }
}
