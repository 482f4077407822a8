/*
 * Follows the launcher block from placement to its spent state. The steps are placing it by its
 * item, a main-hand click that starts the charge, the launch 1340 ticks later, and the beacon
 * phase that ends 3880 ticks after that. Once spent, a click is refused. The block entity's
 * counters must survive both saved data and an update packet, and the light level follows the
 * beacon state. Removing the block tears down the ritual and stops the music only for nearby
 * players. Block state is read back through state() after each step.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.block.LauncherBlock;
import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualStartPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LauncherBlockTest {

    /**
     * The launcher sits at 0 64 0, on top of the block that place() clicks.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private final TestWorld w = new TestWorld();

    /** Dev places the block from its block item on top of 0 63 0. */
    private LauncherBlockEntity place() {
        ItemStack stack = new ItemStack(ModBlocks.QISHU_LAUNCHER_ITEM.get());
        // Uses the item on the top face of the block below POS, so the new block lands at POS; the
        // returned block entity is null if placement failed, which the first test checks.
        stack.getItem().m_6225_(TestWorld.useOn(w.level, w.dev, stack, POS.m_121945_(Direction.DOWN), Direction.UP));
        return (LauncherBlockEntity) w.level.m_7702_(POS);
    }

    private InteractionResult click(InteractionHand hand) {
        BlockState state = w.level.m_8055_(POS);
        // The hit point is the top centre of the block; only the hand varies between tests.
        return state.m_60734_().m_6227_(state, w.level, POS, w.dev, hand, new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, POS, false));
    }

    private boolean state(net.minecraft.world.level.block.state.properties.BooleanProperty property) {
        return w.level.m_8055_(POS).m_61143_(property);
    }

    @Test
    void rightClickChargesLaunchesAndSpendsTheBlock() {
        LauncherBlockEntity be = place();
        assertNotNull(be);
        assertEquals(InteractionResult.SUCCESS, click(InteractionHand.MAIN_HAND));
        assertTrue(state(LauncherBlock.CHARGING) && !state(LauncherBlock.BEACON));
        // The block plays the music at volume 0.8, while the launcher entity plays it at 1.0.
        assertTrue(w.logged("sound qishu_daji_mod_1787327311:qishu RECORDS volume 0.8"));
        assertEquals(40, w.particles("happy_villager"));
        assertTrue(w.dev.f_8906_.sent.stream().anyMatch(p -> p instanceof RitualStartPacket));
        // The RitualStartPacket was handled on the client with dev's name.
        assertEquals("Dev", TestWorld.clientState("ritualStarterName"));

        // 1339 ticks after the click it is still charging; the 1340th tick launches.
        w.tick(1339);
        assertTrue(state(LauncherBlock.CHARGING));
        w.tick(1);
        assertTrue(!state(LauncherBlock.CHARGING) && state(LauncherBlock.BEACON));
        assertEquals(1, w.all(RitualProjectile.class).size());
        // The projectile starts at 65.2, which is 1.2 above POS.y, at the block's horizontal
        // centre.
        assertTrue(w.level.events.stream().anyMatch(e -> e.matches("spawned .*:ritual_projectile#\\d+ at 0.5 65.2 0.5")));

        // The beacon lasts 3880 ticks after the launch, so the block is spent 1340 + 3880 = 5220
        // ticks after the click.
        w.tick(3879);
        assertTrue(state(LauncherBlock.BEACON));
        w.tick(1);
        assertFalse(state(LauncherBlock.BEACON));
        assertTrue(be.isSpent());
    }

    @Test
    void offHandClickPasses() {
        place();
        assertEquals(InteractionResult.PASS, click(InteractionHand.OFF_HAND));
        assertFalse(state(LauncherBlock.CHARGING));
    }

    @Test
    void spentBlockRefusesWithAGreyMessage() {
        CompoundTag spent = new CompoundTag();
        // Both counters are at -1 and Spent is set; with this state, a click must refuse instead
        // of charging.
        spent.m_128405_("ChargingTicks", -1);
        spent.m_128405_("PostLaunchTicks", -1);
        spent.m_128379_("Spent", true);
        place().m_142466_(spent);
        click(InteractionHand.MAIN_HAND);
        // The refusal is the first chat line dev receives, so nothing else is printed before it.
        MutableComponent message = (MutableComponent) w.dev.chat.get(0);
        assertEquals("此装置已耗尽，无法再次启动。", message.getString());
        assertEquals(0x888888, message.getStyle().color());
        assertFalse(state(LauncherBlock.CHARGING));
    }

    @Test
    void saveLoadAndUpdatePacketKeepTheCounters() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("ChargingTicks", -1);
        tag.m_128405_("PostLaunchTicks", 12);
        tag.m_128379_("Spent", true);
        LauncherBlockEntity be = place();
        be.m_142466_(tag);

        // One copy reads the full saved data and the other reads the update packet, and both must
        // carry the same three values. onDataPacket is given null for the connection and still has
        // to succeed.
        LauncherBlockEntity loaded = new LauncherBlockEntity(POS, w.level.m_8055_(POS));
        loaded.m_142466_(be.saveWithoutMetadata());
        LauncherBlockEntity updated = new LauncherBlockEntity(POS, w.level.m_8055_(POS));
        updated.onDataPacket(null, be.getUpdatePacket());
        for (LauncherBlockEntity copy : new LauncherBlockEntity[] {loaded, updated}) {
            assertEquals(-1, copy.getChargingTicks());
            assertEquals(12, copy.getPostLaunchTicks());
            assertTrue(copy.isSpent());
        }
    }

    @Test
    void lightFollowsTheBeaconAndSurvivalCannotMineIt() {
        place();
        BlockState state = w.level.m_8055_(POS);
        // The light is 5 while BEACON is off and 12 once BEACON is set on the same state.
        assertEquals(5, state.getLightEmission());
        assertEquals(12, state.m_61124_(LauncherBlock.BEACON, true).getLightEmission());
        // The per-player value the block reports for dev is 0.
        assertEquals(0f, state.m_60734_().m_5880_(state, w.dev, w.level, POS));
    }

    @Test
    void removingTheBlockDiscardsTheRitualAndStopsTheMusicNearby() {
        place();
        // Far stands 100 blocks from the block and must not get the stop packet, while dev at the
        // block must.
        ServerPlayer far = w.player("Far", 100, 64, 0);
        click(InteractionHand.MAIN_HAND);
        // 1343 ticks cover the launch at 1340 and the projectile's climb into a ritual, so one
        // ritual exists to fetch.
        w.tick(1343);
        RitualEntity ritual = w.all(RitualEntity.class).get(0);

        // Replacing the block with air must discard the ritual and leave no block entity at POS.
        w.level.m_7731_(POS, Blocks.AIR.m_49966_(), 3);
        assertFalse(ritual.m_6084_());
        assertNull(w.level.m_7702_(POS));
        // The packet is matched by equality, so it must name the qishu sound in the RECORDS
        // source.
        var stop = new ClientboundStopSoundPacket(new ResourceLocation("qishu_daji_mod_1787327311", "qishu"), SoundSource.RECORDS);
        assertTrue(w.dev.f_8906_.sent.contains(stop));
        assertFalse(far.f_8906_.sent.contains(stop));
    }
}
