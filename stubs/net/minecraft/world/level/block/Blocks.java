// Stand-in for Minecraft's Blocks (air and the obsidian the mod copies its properties from).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    /**
     * Only strength is set here; Minecraft's obsidian also needs the right tool to drop.
     */
    public static final Block f_50080_ = new Block(BlockBehaviour.Properties.of().m_60913_(50f, 1200f));
}
