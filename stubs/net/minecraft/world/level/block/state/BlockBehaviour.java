// Stand-in for Minecraft's BlockBehaviour: the overridable block behaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83048_(0, 0, 0, 1, 1, 1); }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }

    /** Share of the block mined per tick: 0 for an unbreakable block (hardness -1). */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Minecraft divides the player's dig speed by hardness and by 30, or by 100 without a
        // fitting tool. This stub ignores player and tool, floors hardness at 0.05 and gives 0 for
        // any negative hardness. For example, hardness 1.5 gives 1/1.5/30 ≈ 0.022.
        return properties.destroyTime < 0 ? 0f : 1f / Math.max(properties.destroyTime, 0.05f) / 30f;
    }

    /** Base: the block entity goes when the block itself changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public int getLightEmission(BlockState state) { return properties.lightEmission.applyAsInt(state); }

    public static class Properties {
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean canOcclude = true;

        public static Properties of() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance;
            p.lightEmission = o.lightEmission; p.canOcclude = o.canOcclude;
            return p;
        }
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime; this.explosionResistance = explosionResistance; return this;
        }
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
    }
}
