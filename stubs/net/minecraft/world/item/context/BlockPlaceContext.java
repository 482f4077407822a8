// Stand-in for Minecraft's BlockPlaceContext: the block goes on the clicked face's neighbour.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext ctx) { super(ctx); }

    @Override public BlockPos m_8083_() { return super.m_8083_().m_121945_(m_43719_()); }
}
