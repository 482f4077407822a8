/*
 * Runs a countdown that draws particle rings of radius 75 around the entity, reports its age to
 * clients and ends by damaging living entities within 800. ageTicks is the single clock: each tick
 * it is incremented and copied into DATA_PROGRESS, and every 20 ticks it is sent in a
 * RitualProgressPacket to clients tracking the entity. At ATTACK_END a RitualCompletePacket is
 * sent, finalKillSent is set and a KILL_DELAY countdown starts. When that countdown reaches zero,
 * triggerCataclysm calls m_6469_ with Float.MAX_VALUE on each target and the entity calls
 * m_146870_(). Saved data keeps the clock and the countdown, so the sequence resumes after a
 * reload.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.entity;

import cn.lanvovik.qishu_daji_mod_1787327311.damage.QishuDajiDamageSource;
import cn.lanvovik.qishu_daji_mod_1787327311.network.ModMessages;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualCompletePacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualProgressPacket;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Ritual Entity
 *
 * Runs a timed sequence (in ticks):
 *   0-820:     slowly rotating particle ring of radius 75
 *   820-3320:  fast rotating particle ring
 *   3320-3620: beam attack, vertical particle columns at radius 75
 *   3620:      completion packet, then after KILL_DELAY ticks all living
 *              entities within KILL_RADIUS are killed
 */
public class RitualEntity extends Entity {

    // Timeline constants (in ticks, 20 ticks = 1 second)
    public static final int RITUAL_1_START      = 140;
    public static final int RITUAL_2_START      = 560;
    public static final int RITUAL_3_START      = 780;
    public static final int WARMUP_START        = 820;  // Fast rotation starts
    public static final int ATTACK_START        = 3320; // Beam attack starts
    /**
     * At this age the completion packet goes out and the kill countdown begins; the cataclysm
     * follows at age 3680 (3620 + 60).
     */
    public static final int ATTACK_END          = 3620; // Beam attack ends
    public static final int KILL_DELAY          = 60;   // 3-second buffer after attack
    
    /**
     * Squared to 640000 for the distance test; the search box spans 1600 on x and z and the
     * level's full m_141937_() to m_151558_() height.
     */
    public static final double KILL_RADIUS      = 800.0;
    /**
     * Offset from the entity's y to the beam base: at y 200 the base is 112 and the center effect
     * sits at 162.
     */
    public static final int REL_GROUND          = -88;

    public static final int SPHERE_GROW_TICKS   = 120;
    public static final int PHASE_1_GROW        = 180;
    public static final int PHASE_2_GROW        = 600;
    public static final int PHASE_3_GROW        = 820;

    /**
     * Synced copy of ageTicks, rewritten on every tick; getProgress reads it.
     */
    private static final EntityDataAccessor<Integer> DATA_PROGRESS =
            SynchedEntityData.m_135353_(RitualEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The only clock for the timeline; it is incremented once per tick before any phase check, so
     * the first tick sees 1.
     */
    private int ageTicks = 0;
    /**
     * Set at ATTACK_END rather than at the kill; after that the phase branch stops and only the
     * killDelay countdown runs.
     */
    private boolean finalKillSent = false;
    /**
     * -1 while no countdown is running; it is set to 60 at ATTACK_END and decremented each tick,
     * and the cataclysm fires when it reaches 0.
     */
    private int killDelay = -1;

    public RitualEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PROGRESS, 0);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // DATA_PROGRESS is not restored here; the next tick overwrites it with the incremented
        // ageTicks.
        this.ageTicks = tag.m_128451_("AgeTicks");
        this.finalKillSent = tag.m_128471_("FinalKillSent");
        this.killDelay = tag.m_128451_("KillDelay");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("AgeTicks", this.ageTicks);
        tag.m_128379_("FinalKillSent", this.finalKillSent);
        tag.m_128405_("KillDelay", this.killDelay);
    }

    public int getProgress() {
        return this.f_19804_.m_135370_(DATA_PROGRESS);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6783_(double distSqr) {
        return true;
    }

    /**
     * Fixed corners from -75 to 75 on x and z and 0 to 100 on y, matching the ring radius of 75
     * used by the particle methods.
     */
    public AABB m_6921_() {
        return new AABB(-75, 0, -75, 75, 100, 75);
    }

    public boolean m_6090_() {
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // With f_46443_ set nothing runs, so the clock only advances in the ServerLevel branch
        // below.
        if (this.m_9236_().f_46443_) return;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 1. Increment age
            ageTicks++;
            this.f_19804_.m_135381_(DATA_PROGRESS, ageTicks);

            // 2. Sync progress every second
            if (ageTicks % 20 == 0) {
                // Ages 20, 40, 60 and so on each send one progress packet, while DATA_PROGRESS
                // still changes every tick.
                ModMessages.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> this), new RitualProgressPacket(ageTicks));
            }

            // 3. One-time effects
            if (ageTicks >= ATTACK_END && !finalKillSent) {
                // Sent once: on the tick ageTicks reaches 3620 the else branch below sets
                // finalKillSent, so later ticks skip this.
                ModMessages.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> this), new RitualCompletePacket());
            }

            // 4. Timeline logic
            if (!finalKillSent) {
                // The phase is picked by age: below 820 the slow ring, below 3320 the fast ring,
                // below 3620 the beam, and the first tick at 3620 or more ends the timeline.
                if (ageTicks < WARMUP_START) {
                    // Slow rotation phase
                    spawnRitualParticles(serverLevel);
                } else if (ageTicks < ATTACK_START) {
                    // Fast rotation phase
                    spawnRotationParticles(serverLevel);
                } else if (ageTicks < ATTACK_END) {
                    // Beam attack phase
                    spawnAttackBeam(serverLevel);
                } else {
                    // Attack finished
                    this.finalKillSent = true;
                    // Starts the 60-tick wait; set at age 3620, the counter reaches 0 at age 3680.
                    this.killDelay = KILL_DELAY;
                }
            } else {
                // 5. Final catastrophe (after 3s delay)
                if (killDelay > 0) {
                    killDelay--;
                    // Fires on the tick the counter goes from 1 to 0; damage is applied before
                    // m_146870_() is called.
                    if (killDelay == 0) {
                        triggerCataclysm(serverLevel);
                        this.m_146870_();
                    }
                }
            }
        }
    }

    /** Early phase: slowly rotating particle ring */
    private void spawnRitualParticles(ServerLevel serverLevel) {
        // Every 10 ticks, 120 points placed 3 degrees apart close the full circle. The whole ring
        // is offset by ageTicks * 0.02 radians, which adds 0.2 radians, about 11.5 degrees, per
        // emission.
        Vec3 pos = this.m_20182_();
        float r = 75.0f;
        DustParticleOptions purpleDust = new DustParticleOptions(new Vector3f(0.6f, 0.1f, 0.8f), 1.5f);

        // Every 10 ticks
        if (ageTicks % 10 == 0) {
            for (int i = 0; i < 120; i++) {
                double angle = Math.toRadians(i * 3.0) + (ageTicks * 0.02); // Slow rotation
                double px = pos.f_82479_ + Math.cos(angle) * r;
                double pz = pos.f_82481_ + Math.sin(angle) * r;
                // Each point sits 0.3 above the entity's y, one particle per call.
                serverLevel.m_8767_(purpleDust, px, pos.f_82480_ + 0.3, pz, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Rotation phase: high-speed rotating particles */
    private void spawnRotationParticles(ServerLevel serverLevel) {
        // Every 5 ticks, 200 points 1.8 degrees apart. The ring shifts by ageTicks * 0.05 radians,
        // 0.25 per emission, so it turns 2.5 times faster per tick than the slow ring.
        Vec3 pos = this.m_20182_();
        float r = 75.0f;
        DustParticleOptions purpleDust = new DustParticleOptions(new Vector3f(0.6f, 0.1f, 0.8f), 1.5f);

        // Fast rotation with high density
        if (ageTicks % 5 == 0) {
            for (int i = 0; i < 200; i++) {
                double angle = Math.toRadians(i * 1.8) + (ageTicks * 0.05);
                double px = pos.f_82479_ + Math.cos(angle) * r;
                double pz = pos.f_82481_ + Math.sin(angle) * r;
                serverLevel.m_8767_(purpleDust, px, pos.f_82480_ + 0.3, pz, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Beam attack: vertical column at radius 75 from top to ground */
    private void spawnAttackBeam(ServerLevel serverLevel) {
        Vec3 pos = this.m_20182_();
        double groundY = pos.f_82480_ + REL_GROUND; // -88 offset

        // attackAge is 0 at ATTACK_START, so emissions fall on ages 3320, 3323, 3326 and onward.
        int attackAge = ageTicks - ATTACK_START;
        if (attackAge % 3 == 0) {
            float beamR = 75.0f;
            // 300 points 1.2 degrees apart, rotated by ageTicks * 0.1, each raised above groundY
            // by f_19796_.m_188500_() times 100.
            for (int i = 0; i < 300; i++) {
                double angle = Math.toRadians(i * 1.2) + (ageTicks * 0.1); // Fast rotation of beam
                double px = pos.f_82479_ + Math.cos(angle) * beamR;
                double pz = pos.f_82481_ + Math.sin(angle) * beamR;
                double py = groundY + this.f_19796_.m_188500_() * 100;
                serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0, 0, 0, 0);
            }
        }

        // Center effect
        if (attackAge % 10 == 0) {
            // At attackAge 0, 10, 20 and so on, a burst sits on the entity's axis 50 above
            // groundY.
            serverLevel.m_8767_(ParticleTypes.f_123747_, pos.f_82479_, groundY + 50, pos.f_82481_, 5, 0, 0.5, 0, 0);
        }
    }

    /** Kill all living entities within KILL_RADIUS */
    private void triggerCataclysm(ServerLevel serverLevel) {
        // The box is only a coarse prefilter; the squared-distance test below keeps entities
        // within a sphere of radius 800 and avoids a square root per entity.
        double radiusSq = KILL_RADIUS * KILL_RADIUS;
        AABB box = new AABB(
                this.m_20185_() - KILL_RADIUS, this.m_9236_().m_141937_(), this.m_20189_() - KILL_RADIUS,
                this.m_20185_() + KILL_RADIUS, this.m_9236_().m_151558_(), this.m_20189_() + KILL_RADIUS);

        // Only entities passing m_6084_() and lying within 640000 squared distance of this entity
        // become targets.
        List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class, box,
                e -> e.m_6084_() && e.m_20280_(this) <= radiusSq);

        for (LivingEntity target : targets) {
            // createDamageSource builds a new source for each target, and the particle burst
            // follows at that target's position.
            target.m_6469_(QishuDajiDamageSource.createDamageSource(serverLevel), Float.MAX_VALUE);
            QishuDajiDamageSource.spawnDeathParticles(serverLevel, target.m_20185_(), target.m_20186_(), target.m_20189_());
        }
    }
}
