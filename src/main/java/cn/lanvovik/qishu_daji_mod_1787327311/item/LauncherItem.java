/*
 * Places a LauncherEntity when the item is used on a block. On the server it creates the entity
 * through ModEntities.LAUNCHER at spawnPos, which is derived from the clicked position and
 * m_43719_ through m_121945_. It then adds the entity to the level, plays a sound there and takes
 * one item unless the player has f_35937_ set.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.item;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.LauncherEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LauncherItem extends Item {

    public LauncherItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();

        // The client returns at once, so only the server creates the entity.
        if (level.f_46443_) {
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (level instanceof ServerLevel serverLevel) {
            BlockPos clickPos = context.m_8083_();
            BlockPos spawnPos = clickPos.m_121945_(context.m_43719_());

            LauncherEntity launcher = ModEntities.LAUNCHER.get().m_20615_(serverLevel);
            if (launcher == null) return InteractionResult.FAIL;

            // Adding 0.5 to X and Z centres the launcher on spawnPos's block, while Y stays at the
            // block's lower edge.
            launcher.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, context.m_7074_(), 0.0f);

            serverLevel.m_7967_(launcher);

            serverLevel.m_5594_(null, spawnPos, SoundEvents.f_11669_, SoundSource.BLOCKS, 1.0f, 1.0f);

            Player player = context.m_43723_();
            // A null player consumes nothing; otherwise one item is removed unless f_35937_ is set
            // on the player's m_150110_().
            if (player != null && !player.m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Reached only if the level is neither client side nor a ServerLevel.
        return InteractionResult.FAIL;
    }
}
