/*
 * Carries a ritual upward from a launcher. On the server, each m_8119_ call lifts the projectile,
 * emits particles through ServerLevel and checks its altitude, while the client side only draws
 * local particles. Once targetY is reached or the projectile nears m_151558_, spawnRitual creates
 * a RitualEntity at that spot and passes it to the LauncherBlockEntity at the stored launcher
 * position. setTargetY and setLauncherPos need to be called before the first server tick, because
 * targetY otherwise stays 0, so a projectile at or above y 0 spawns its ritual on that first tick.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.entity;

import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RitualProjectile extends Projectile {

    /**
     * Height that ends the climb; the check uses >=, so landing exactly on it counts.
     */
    private double targetY;
    /**
     * The launcher position defaults to 0,0,0. If setLauncherPos is skipped, spawnRitual looks up
     * the block at the origin and hands the ritual over only if a LauncherBlockEntity is there.
     */
    private double launcherX = 0.0;
    private double launcherY = 0.0;
    private double launcherZ = 0.0;

    public RitualProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike the two-argument constructor, which the registered factory binds, this one also
     * places the projectile at the given coordinates through m_6034_.
     */
    public RitualProjectile(EntityType<? extends Projectile> type, double x, double y, double z, Level level) {
        super(type, level);
        this.m_6034_(x, y, z);
    }

    public void setTargetY(double y) {
        this.targetY = y;
    }

    public void setLauncherPos(double x, double y, double z) {
        this.launcherX = x;
        this.launcherY = y;
        this.launcherZ = z;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // When f_46443_ is set, this branch draws 4 + 2 + 2 particles around the projectile and
        // returns, so movement, server particles and the altitude check run only on the other
        // side.
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 4; i++) {
                // For a random draw r, the y velocity is -0.1 - 0.15r; with r from 0 to 1 it lies
                // between -0.25 and -0.1, so these particles sink.
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    (this.f_19796_.m_188500_() - 0.5) * 0.15,
                    -0.1 - this.f_19796_.m_188500_() * 0.15,
                    (this.f_19796_.m_188500_() - 0.5) * 0.15);
            }
            for (int i = 0; i < 2; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123747_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    0.0, 0.0, 0.0);
            }
            for (int i = 0; i < 2; i++) {
                // Here the y velocity is 0.02 + 0.03r with no sideways motion, so these drift
                // slowly upward.
                this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                    0.0, 0.02 + this.f_19796_.m_188500_() * 0.03, 0.0);
            }
            
            return;
        }

        // Climb 30 blocks every server tick
        this.m_6027_(this.m_20185_(), this.m_20186_() + 30.0, this.m_20189_());

        // Server-side particles use counts of 2, 8 and 4 per tick, separate from the ones drawn in
        // the client branch above.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.1, 0.1, 0.1, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.3, 0.3, 0.3, 0.03);
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.2, 0.2, 0.2, 0.02);
            // With f_19797_ % 4 == 0, the fourth particle type appears on one tick in four, for
            // example at counts 0, 4 and 8.
            if (this.f_19797_ % 4 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // The check runs after the move, so the ritual can start above targetY. From y 64 with
        // targetY 200, the positions are 94, 124, 154, 184 and 214, stopping at 214. The
        // m_151558_() - 10 guard ends the climb even when targetY is higher than that limit.
        boolean reachedAltitude = this.m_20186_() >= this.targetY || this.m_20186_() > this.m_9236_().m_151558_() - 10;
        
        if (reachedAltitude) {
            // spawnRitual has to come before m_146870_ because it reads this projectile's position
            // and launcher fields.
            spawnRitual();
            this.m_146870_();
        }
    }

    private void spawnRitual() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            RitualEntity ritual = ModEntities.RITUAL.get().m_20615_(serverLevel);
            // If the factory gives null, no ritual appears and the launcher is not updated, yet
            // the projectile still reaches m_146870_ in m_8119_.
            if (ritual == null) return;

            double x = this.m_20185_();
            // Y is capped at m_151558_() - 5: if that value is 320 and the projectile stopped at
            // 318, the ritual is placed at 315, while X and Z are kept.
            double y = Math.min(this.m_20186_(), serverLevel.m_151558_() - 5);
            double z = this.m_20189_();

            ritual.m_7678_(x, y, z, 0.0f, 0.0f);

            serverLevel.m_7967_(ritual);

            // Hand the new ritual to the launcher block that fired this projectile
            BlockPos launcherPos = BlockPos.m_274561_(this.launcherX, this.launcherY, this.launcherZ);
            BlockEntity be = serverLevel.m_7702_(launcherPos);
            // If the block at the launcher position is gone or is another kind, the ritual still
            // exists but no launcher holds it.
            if (be instanceof LauncherBlockEntity launchBE) {
                launchBE.setRitual(ritual);
            }
        }
    }
}
