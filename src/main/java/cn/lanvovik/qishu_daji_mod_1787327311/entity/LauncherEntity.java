/*
 * Drives a two-stage launcher: a right-click starts a charge that plays a warmup sound and the
 * QISHU music. Each tick then counts charge ticks until CHARGE_TICKS, spawns a RitualProjectile
 * aimed 90 above the launcher, and counts beacon ticks until POST_LAUNCH_LIFETIME. The phase is
 * carried by chargingTicks and postLaunchTicks, where -1 means inactive, and is mirrored into
 * synced charging and beacon flags that isCharging and shouldShowBeacon read. Saving and loading
 * keep both counters, so a charge resumes at its count. On removal, if music was started, a
 * stop-sound packet goes to each ServerPlayer the level lists.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.entity;

import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Launcher Entity
 * The core entity that manages the ritual timeline.
 * Player must manually right-click to start charging.
 */
public class LauncherEntity extends Entity {

    /**
     * 1340 ticks is 67 seconds at 20 ticks per second; chargingTicks is compared with it after
     * being incremented, so the launch falls on the 1340th tick after startCharging.
     */
    public static final int CHARGE_TICKS = 1340;      // Must charge before launching
    /**
     * 3880 ticks, 194 seconds, counted by postLaunchTicks from the launch tick.
     */
    public static final int POST_LAUNCH_LIFETIME = 3880; // Beacon stays after launch

    /**
     * Added to the launcher's y to give the projectile's target height, e.g. a launcher at y 64
     * gives a target of 154.
     */
    private static final int RITUAL_ALTITUDE = 90;

    /**
     * True only between startCharging and the launch; it is not saved but rebuilt from
     * ChargingTicks on load.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.m_135353_(LauncherEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set at launch and never set back to false in this class; together with DATA_CHARGING it
     * makes startCharging refuse a second run.
     */
    private static final EntityDataAccessor<Boolean> DATA_BEACON =
            SynchedEntityData.m_135353_(LauncherEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> DATA_MUSIC_PLAYING =
            SynchedEntityData.m_135353_(LauncherEntity.class, EntityDataSerializers.f_135035_);

    /**
     * -1 means no charge is running; from 0 upward it counts ticks since startCharging and selects
     * the charging branch of the tick.
     */
    private int chargingTicks = -1;
    /**
     * Stays -1 until launch, then counts beacon ticks; it is only read once chargingTicks is
     * negative, because the charging branch returns early.
     */
    private int postLaunchTicks = -1;
    /**
     * Field copy of the music flag that the removal override reads; nothing in this class sets it
     * back to false.
     */
    private boolean musicPlaying = false;

    public LauncherEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8097_() {
        // All three flags start false, so a new launcher stays idle until it is clicked.
        this.f_19804_.m_135372_(DATA_CHARGING, false);
        this.f_19804_.m_135372_(DATA_BEACON, false);
        this.f_19804_.m_135372_(DATA_MUSIC_PLAYING, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The charging flag is rebuilt from the saved counter: ChargingTicks 120 restores it as
        // true and resumes the count at 120, while -1 leaves it false.
        this.chargingTicks = tag.m_128451_("ChargingTicks");
        this.postLaunchTicks = tag.m_128451_("PostLaunchTicks");
        setCharging(this.chargingTicks >= 0);
        this.f_19804_.m_135381_(DATA_BEACON, tag.m_128471_("Beacon"));
        // Both the field and the synced flag are restored, so a removal after a reload still stops
        // the music.
        this.musicPlaying = tag.m_128471_("MusicPlaying");
        this.f_19804_.m_135381_(DATA_MUSIC_PLAYING, this.musicPlaying);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // DATA_CHARGING is left out on purpose, since loading recomputes it from ChargingTicks.
        tag.m_128405_("ChargingTicks", this.chargingTicks);
        tag.m_128405_("PostLaunchTicks", this.postLaunchTicks);
        tag.m_128379_("Beacon", this.f_19804_.m_135370_(DATA_BEACON));
        tag.m_128379_("MusicPlaying", this.musicPlaying);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    public boolean shouldShowBeacon() {
        return this.f_19804_.m_135370_(DATA_BEACON);
    }

    /**
     * Only changes the synced flag; callers set chargingTicks themselves so the two stay
     * consistent.
     */
    private void setCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    public boolean isMusicPlaying() {
        return this.f_19804_.m_135370_(DATA_MUSIC_PLAYING);
    }

    /**
     * Keeps the synced flag and the field equal; the removal override reads the field.
     */
    private void setMusicPlaying(boolean playing) {
        this.f_19804_.m_135381_(DATA_MUSIC_PLAYING, playing);
        this.musicPlaying = playing;
    }

    /**
     * Returns false for every source and amount without changing any state.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // With f_46443_ set, the click returns the same result without calling startCharging.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.m_19078_(true);
        }

        // Player right-click to start charging
        startCharging();
        return InteractionResult.m_19078_(true);
    }

    /**
     * Start the charging sequence.
     * This will play the warmup sound and start the music.
     */
    public void startCharging() {
        if (this.m_9236_().f_46443_) return;

        // Check if already charging or launched
        if (this.isCharging() || this.shouldShowBeacon()) {
            // Repeated clicks during a charge or after the launch return here, so the sequence
            // runs at most once per entity.
            return;
        }

        this.setCharging(true);
        // Starting at 0 means the first tick counts 1, so CHARGE_TICKS is reached 1340 ticks
        // later.
        this.chargingTicks = 0;

        // Play warmup sound
        this.m_9236_().m_5594_(null, m_20183_(),
                SoundEvents.f_12490_.m_203334_(),
                SoundSource.BLOCKS, 1.0f, 1.0f);

        // Start music immediately upon charging start
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                ModSounds.QISHU.get(), SoundSource.RECORDS, 1.0f, 1.0f);
        // Recorded so the removal override knows to stop this music.
        setMusicPlaying(true);

        // Spawn charging particles
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123748_,
                    m_20185_(), m_20186_() + 1, m_20189_(),
                    40, 2, 1.5, 2, 0.5);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) return;

        // Only process if charging or beacon active
        if (!this.isCharging() && !this.shouldShowBeacon()) return;

        // Idle launchers have already returned; this cast supplies the ServerLevel that the
        // particle, sound and spawn calls need.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Charging phase
        if (this.chargingTicks >= 0) {
            // Incremented before the checks, so the first 5-tick particle emission happens when
            // chargingTicks becomes 5.
            this.chargingTicks++;

            // Charging particles
            if (this.chargingTicks % 5 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        m_20185_(), m_20186_() + 2, m_20189_(),
                        3, 0.0, 4.0, 0.0, 0.0);
            }

            // Additional column particles
            if (this.chargingTicks % 15 == 0) {
                // Fires at counts 15, 30, 45 and so on, alongside the 5-tick emission on shared
                // multiples.
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        m_20185_(), m_20186_() + 1.5, m_20189_(),
                        1, 0.0, 3.0, 0.0, 0.0);
            }

            // Launch after charge complete
            if (this.chargingTicks >= CHARGE_TICKS) {
                // Launches once: the projectile is spawned, then chargingTicks goes to -1, the
                // beacon flag is set and postLaunchTicks starts at 0. Together with the sound
                // inside launchProjectile, two sounds play on this tick.
                launchProjectile(serverLevel);
                this.chargingTicks = -1;
                this.setCharging(false);
                this.f_19804_.m_135381_(DATA_BEACON, true);
                this.postLaunchTicks = 0;

                // Launch sound
                serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11736_,
                        SoundSource.BLOCKS, 1.5f, 1.0f);
            }
            // Returning here keeps the beacon branch from also counting a tick on a charging or
            // launch tick.
            return;
        }

        // Beacon effect after launch
        if (this.postLaunchTicks >= 0) {
            this.postLaunchTicks++;

            // Beacon particles every 10 ticks, two per call instead of the three used while
            // charging.
            if (this.postLaunchTicks % 10 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        m_20185_(), m_20186_() + 2, m_20189_(),
                        2, 0.0, 4.0, 0.0, 0.0);
            }

            // postLaunchTicks reaches 3880 on the 3880th tick after launch, which is when
            // m_146870_() is called.
            if (this.postLaunchTicks >= POST_LAUNCH_LIFETIME) {
                // Beacon expires, entity gone
                this.m_146870_();
            }
        }
    }

    /**
     * Only acts when music was started and f_46443_ is not set. It replays QISHU at zero volume at
     * the launcher and sends each ServerPlayer from m_6907_() a stop packet for the QISHU id in
     * RECORDS. super runs last so the removal itself still proceeds.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Replay the music at zero volume when removed, and stop the playing music for every player
        if (this.musicPlaying && !this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.QISHU.get(), SoundSource.RECORDS, 0.0f, 1.0f);
            for (ServerPlayer p : ((ServerLevel) this.m_9236_()).m_6907_())
                p.f_8906_.m_9829_(new ClientboundStopSoundPacket(ModSounds.QISHU.getId(), SoundSource.RECORDS));
        }
        super.m_142687_(reason);
    }

    /**
     * Spawns the projectile at the launcher and stores the target y and the launcher position. A
     * launcher at (10, 64, -5) gives targetY 154. The (0, 30, 0) vector is set before
     * serverLevel.m_7967_ receives the projectile.
     */
    private void launchProjectile(ServerLevel serverLevel) {
        RitualProjectile projectile = new RitualProjectile(
                ModEntities.RITUAL_PROJECTILE.get(),
                m_20185_(), m_20186_(), m_20189_(),
                serverLevel);

        projectile.setTargetY(m_20186_() + RITUAL_ALTITUDE);
        projectile.setLauncherPos(m_20185_(), m_20186_(), m_20189_());
        projectile.m_20334_(0, 30.0, 0);

        serverLevel.m_7967_(projectile);

        // Launch sound
        serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                SoundEvents.f_12558_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }
}
