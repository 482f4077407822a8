/*
 * Defines a tall, unbreakable launcher block that owns a LauncherBlockEntity and hands player
 * clicks and block removal to it. A main-hand right-click on the server calls tryStart. The entity
 * then drives the CHARGING and BEACON state properties, and BEACON raises the light the block
 * gives off. A ticker that exists only on the server calls serverTick every tick. Replacing the
 * block with a different block first calls stopAll, so any running effects end.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.block;

import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class LauncherBlock extends BaseEntityBlock {

    /**
     * The block entity writes both properties as its phases change, and both start false in the
     * default state.
     */
    public static final BooleanProperty CHARGING = BooleanProperty.m_61465_("charging");
    public static final BooleanProperty BEACON   = BooleanProperty.m_61465_("beacon");

    // 1.75 blocks tall (28/16)
    private static final VoxelShape SHAPE = Shapes.m_83048_(0,0,0, 1.0,1.75,1.0);

    public LauncherBlock() {
        // Copies the base properties of the named vanilla block, then overrides its strength,
        // occlusion and light level.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                .m_60913_(-1f, 3_600_000f) // Hardness -1.0 (unbreakable), Resistance 3.6M
                .m_60955_() // noOcclusion
                .m_60953_(s -> s.m_61143_(BEACON) ? 12 : 5)); // setLightLevel (受beacon属性影响)
        m_49959_(this.f_49792_.m_61090_().m_61124_(CHARGING,false).m_61124_(BEACON,false));
    }

    /**
     * Registers both properties here, so the default state set in the constructor and the later
     * value changes can use them.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block,BlockState> b){ b.m_61104_(CHARGING,BEACON); }

    /**
     * Placement ignores the context, so every placed launcher starts idle with both flags false.
     */
    @Nullable @Override public BlockState m_5573_(BlockPlaceContext c){ return this.m_49966_(); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /**
     * The same 1.75-block box is used for every state, whatever the flags are set to.
     */
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter w, BlockPos p, CollisionContext c){ return SHAPE; }

    // 非创造模式玩家无法挖掘
    @Override public float m_5880_(BlockState s, Player player, BlockGetter g, BlockPos pos){
        // Creative players get the normal progress from super. Everyone else gets 0, so holding
        // the mine button never advances.
        return player.m_7500_() ? super.m_5880_(s,player,g,pos) : 0f;
    }

    @Nullable @Override public BlockEntity m_142194_(BlockPos pos, BlockState state){
        return new LauncherBlockEntity(pos, state);
    }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level l, BlockState s, BlockEntityType<T> t){
        // Returning null on the client means no ticker runs there. The counters advance only on
        // the server and reach clients through block entity updates.
        if (l.f_46443_) return null;
        return (lv,p,st,be) -> { if (be instanceof LauncherBlockEntity le) le.serverTick(); };
    }

    /** 破坏时停止一切 */
    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block turns into a different block. setBlockStateProperty replaces
        // the state with the same block when it flips CHARGING or BEACON. Without this check those
        // updates would call stopAll and reset a running launcher.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = world.m_7702_(pos);
            if (be instanceof LauncherBlockEntity launcher) {
                launcher.stopAll();
            }
            // super is reached only in this branch, so the block entity is removed only on a real
            // block change.
            super.m_6810_(state, world, pos, newState, moved);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Off-hand clicks pass, so a single right-click runs tryStart at most once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (world.f_46443_) {
            // The client reports success without touching the block entity, and the server does
            // the actual work.
            return InteractionResult.m_19078_(true);
        }

        BlockEntity be = world.m_7702_(pos);
        if (be instanceof LauncherBlockEntity launcher) {
            launcher.tryStart(player);
        }

        return InteractionResult.m_19078_(true);
    }
}
