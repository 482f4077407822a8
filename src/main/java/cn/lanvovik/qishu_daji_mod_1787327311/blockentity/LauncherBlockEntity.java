/*
 * Runs a one-shot launch sequence for the launcher block on the server. tryStart begins charging,
 * then serverTick advances a charging counter and after that a post-launch counter, and the
 * block's CHARGING and BEACON properties follow each phase. When charging reaches CHARGE_TICKS a
 * RitualProjectile is spawned, and when the post-launch counter reaches POST_LAUNCH_LIFETIME the
 * device is marked spent and refuses later starts. stopAll, called when the block is removed,
 * clears both counters and stops the music for nearby players.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.blockentity;

import cn.lanvovik.qishu_daji_mod_1787327311.block.LauncherBlock;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;
import cn.lanvovik.qishu_daji_mod_1787327311.network.ModMessages;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualStartPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.network.PacketDistributor;

/**
 * LauncherBlockEntity - 启动装置方块实体。
 *
 * 阶段说明:
 *   0 ~ (CHARGE_TICKS-1)   → 充能阶段 (chargingTicks)
 *   CHARGE_TICKS 发射仪式
 *   之后 POST_LAUNCH_LIFETIME ticks → 发射后后效 (postLaunchTicks)
 *   结束后装置耗尽，无法再次启动
 */
public class LauncherBlockEntity extends BlockEntity {

    /**
     * Charging gives one upward burst every 5 ticks, 268 in all, plus an extra burst every 15
     * ticks, 89 in all, before launch at tick 1340.
     */
    public static final int CHARGE_TICKS = 1340; // 67 秒（=67*20）
    /**
     * The post-launch phase gives a burst every 10 ticks, 388 in all, before the device is spent.
     */
    public static final int POST_LAUNCH_LIFETIME = 3880; // 194 秒（=194*20）
    /**
     * Added to the launcher's y coordinate. For example, a launcher at y=64 gives the projectile a
     * target y of 154.
     */
    private static final int RITUAL_ALTITUDE = 90; // 仪式目标高度（相对发射器）

    /**
     * At most one of chargingTicks and postLaunchTicks is non-negative at a time. tryStart and
     * serverTick both use this to tell which phase is running.
     */
    private int chargingTicks = -1;    // -1 = not charging
    private int postLaunchTicks = -1;  // -1 = not in post-launch phase
    /**
     * Only setRitual assigns this, and stopAll discards it if it is alive. It is not saved, so
     * after a reload it is null.
     */
    private RitualEntity ritual = null;
    private boolean spent = false; // 防重复启动

    public LauncherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.QISHU_LAUNCHER_BE.get(), pos, state);
    }

    public int getChargingTicks()   { return chargingTicks; }
    public int getPostLaunchTicks() { return postLaunchTicks; }
    public boolean isSpent()        { return spent; }

    /** 从方块右键触发（服务端） */
    public void tryStart(Player player) {
        // Checked before the running check, so a spent device always shows the grey message while
        // a running one ignores the click silently.
        if (spent) {
            player.m_213846_(Component.m_237113_("此装置已耗尽，无法再次启动。")
                    .m_130938_(s -> s.m_178520_(0x888888)));
            return;
        }
        if (chargingTicks >= 0 || postLaunchTicks >= 0) return; // 已在运行
        Level level = this.m_58904_();
        if (level == null) return;
        // 进入充能阶段
        chargingTicks = 0;
        setBlockStateProperty(LauncherBlock.CHARGING, true);
        // 同步关闭灯塔光，此时还没到发射
        setBlockStateProperty(LauncherBlock.BEACON, false);
        // 初始音
        level.m_5594_(null, f_58858_, SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, 1.0f, 1.0f);
        // The music plays in the RECORDS category under the mod's qishu sound, which is exactly
        // what the stop packet in stopAll targets.
        level.m_5594_(null, f_58858_, ModSounds.QISHU.get(), SoundSource.RECORDS, 0.8f, 1.0f);
        // 粒子集中充能效果
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123748_,
                    f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+1, f_58858_.m_123343_()+0.5,
                    40, 2,1.5,2,0.5);
            // 通知追踪该区块的玩家仪式开始
            String playerName = player.m_5446_().getString();
            // Sends the starting player's display name to every player tracking the launcher's
            // chunk.
            RitualStartPacket pkt = new RitualStartPacket(playerName);
            ModMessages.INSTANCE.send(PacketDistributor.TRACKING_CHUNK.with(
                    () -> sl.m_46745_(f_58858_)), pkt);
        }
        // Marks the entity changed so the new counter gets saved.
        this.m_6596_();
    }

    public void serverTick() {
        Level level = this.m_58904_();
        if (level == null || level.f_46443_) return;
        if (!(level instanceof ServerLevel sl)) return;

        // This branch returns early, so the post-launch branch first runs on the tick after
        // launch, starting from 0.
        if (chargingTicks >= 0) {
            // 充能阶段
            chargingTicks++;
            if (chargingTicks % 5 == 0) {
                // 粒子向上飞出
                sl.m_8767_(ParticleTypes.f_123810_,
                        f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+2, f_58858_.m_123343_()+0.5,
                        3, 0,4,0, 0.0);
            }
            if (chargingTicks % 15 == 0) {
                // 额外充能粒子
                sl.m_8767_(ParticleTypes.f_123745_,
                        f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+1.5, f_58858_.m_123343_()+0.5,
                        1, 0,3,0, 0.0);
            }

            // Order matters here. The projectile is spawned before the counters switch, and
            // CHARGING goes false before BEACON goes true, which raises the light from 5 to 12.
            if (chargingTicks >= CHARGE_TICKS) {
                // 充能完成：发射
                launchRitual(sl);
                chargingTicks = -1;
                postLaunchTicks = 0;
                setBlockStateProperty(LauncherBlock.CHARGING, false);
                setBlockStateProperty(LauncherBlock.BEACON, true);
                sl.m_5594_(null, f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.5f, 1.0f);
            }
            this.m_6596_();
            return;
        }

        if (postLaunchTicks >= 0) {
            // 发射后后效
            postLaunchTicks++;
            if (postLaunchTicks % 10 == 0) {
                // 继续上方粒子
                sl.m_8767_(ParticleTypes.f_123810_,
                        f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+2, f_58858_.m_123343_()+0.5,
                        2, 0,4,0, 0.0);
            }

            // After this both counters are -1 and spent is true, so tryStart rejects every later
            // attempt and serverTick does nothing.
            if (postLaunchTicks >= POST_LAUNCH_LIFETIME) {
                // 后效结束，装置耗尽
                postLaunchTicks = -1;
                setBlockStateProperty(LauncherBlock.BEACON, false);
                spent = true;
                this.m_6596_();
            }
            this.m_6596_();
        }
    }

    private void launchRitual(ServerLevel sl) {
        // 生成 RitualProjectile
        RitualProjectile proj = new RitualProjectile(ModEntities.RITUAL_PROJECTILE.get(),
                f_58858_.m_123341_()+0.5, f_58858_.m_123342_()+1.2, f_58858_.m_123343_()+0.5, sl);
        proj.setTargetY(f_58858_.m_123342_()+RITUAL_ALTITUDE);
        // The velocity points straight up with no sideways part. The projectile gets its target
        // height and launcher position before it is added to the world.
        proj.m_20334_(0, 30, 0); // 沿 y 轴高速上升
        proj.setLauncherPos(f_58858_.m_123341_()+0.5, f_58858_.m_123342_(), f_58858_.m_123343_()+0.5);
        sl.m_7967_(proj);

        // 发射音
        sl.m_5594_(null, f_58858_, SoundEvents.f_12558_, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    public void stopAll() {
        Level level = this.m_58904_();
        // 停止仪式实体
        if (ritual != null && ritual.m_6084_()) {
            ritual.m_146870_();
            ritual = null;
        }
        chargingTicks = -1;
        postLaunchTicks = -1;
        // The counters are reset on either side, but stopping the sound needs the server's player
        // list.
        if (level instanceof ServerLevel sl) {
            // 停止 64 格内玩家的音乐
            ClientboundStopSoundPacket pkt = new ClientboundStopSoundPacket(
                    new ResourceLocation("qishu_daji_mod_1787327311", "qishu"), SoundSource.RECORDS);
            sl.m_6907_().stream()
                    .filter(p -> p.m_20275_(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_()) < 64*64)
                    .forEach(p -> p.f_8906_.m_9829_(pkt));
        }
    }

    public void setRitual(RitualEntity r) { this.ritual = r; }

    private <T extends Comparable<T>> void setBlockStateProperty(Property<T> prop, T value) {
        Level level = this.m_58904_();
        if (level == null) return;
        BlockState state = level.m_8055_(f_58858_);
        // If the block here no longer has the property, the update is skipped. Flag 3 notifies
        // neighbours and sends the change to clients.
        if (state.m_61138_(prop)) {
            level.m_7731_(f_58858_, state.m_61124_(prop, value), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // load reads back the same three keys written here.
        tag.m_128405_("ChargingTicks", chargingTicks);
        tag.m_128405_("PostLaunchTicks", postLaunchTicks);
        tag.m_128379_("Spent", spent);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        chargingTicks   = tag.m_128451_("ChargingTicks");
        postLaunchTicks = tag.m_128451_("PostLaunchTicks");
        spent           = tag.m_128471_("Spent");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Writes the same fields into the update tag, so clients receive the counters and the
        // spent flag when the chunk is sent.
        this.m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from this entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Applies the received tag through the normal load path, so the client's fields match the
        // server's.
        m_142466_(pkt.m_131708_());
    }

    @Override
    public Packet m_58483_() { return getUpdatePacket(); }
}
