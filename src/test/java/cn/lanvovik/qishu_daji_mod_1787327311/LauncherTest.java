/*
 * Covers the launcher item and the launcher entity it spawns. On the server, the item spawns a
 * centred launcher facing the player's yaw and spends the stack, except when the player has the
 * flag set in the second test. On a client level, it only answers SUCCESS. After a main-hand
 * interaction the entity charges for 1340 ticks, then fires a RitualProjectile upward. It shows a
 * beacon for 3880 more ticks and then removes itself. Its ChargingTicks and PostLaunchTicks
 * survive saving and loading.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.damage.QishuDajiDamageSource;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.LauncherEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModItems;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The launcher item and the launcher entity it places. */
class LauncherTest {

    private final TestWorld w = new TestWorld();

    /**
     * A launcher entity centred on block 0 64 0.
     */
    private LauncherEntity launcher() {
        return w.spawn(ModEntities.LAUNCHER.get().m_20615_(w.level), 0.5, 64, 0.5);
    }

    @Test
    void itemPlacesACentredLauncherOnTheClickedFaceFacingThePlayer() {
        // Dev stands at 0 64 0 with yaw 90, which the placed launcher must copy.
        w.dev.m_7678_(0, 64, 0, 90f, 0f);
        ItemStack stack = new ItemStack(ModItems.LAUNCHER_ITEM.get());
        // Clicking the east face of 3 63 -2 targets the block beside it at x 4. The launcher is
        // centred there at 4.5, -1.5 and keeps the clicked block's y of 63.
        InteractionResult result = stack.getItem().m_6225_(TestWorld.useOn(w.level, w.dev, stack, new BlockPos(3, 63, -2), Direction.EAST));

        assertEquals(InteractionResult.CONSUME, result);
        LauncherEntity launcher = w.all(LauncherEntity.class).get(0);
        assertEquals(4.5, launcher.m_20185_());
        assertEquals(63, launcher.m_20186_());
        assertEquals(-1.5, launcher.m_20189_());
        assertEquals(90f, launcher.getYRot());
        assertTrue(w.logged("sound minecraft:block.anvil.place"));
        assertEquals(0, stack.getCount());
    }

    @Test
    void itemKeepsItsStackForACreativePlayer() {
        // With this flag set, placing still spawns one launcher, but the stack keeps its single
        // item.
        w.dev.m_150110_().f_35937_ = true;
        ItemStack stack = new ItemStack(ModItems.LAUNCHER_ITEM.get());
        stack.getItem().m_6225_(TestWorld.useOn(w.level, w.dev, stack, BlockPos.m_274561_(0, 63, 0), Direction.UP));
        assertEquals(1, w.all(LauncherEntity.class).size());
        assertEquals(1, stack.getCount());
    }

    @Test
    void itemOnTheClientOnlyAnswersSuccess() {
        // A client view of the same level: the use must succeed without spawning anything on
        // either side or spending the stack.
        ClientLevel client = new ClientLevel(w.level);
        ItemStack stack = new ItemStack(ModItems.LAUNCHER_ITEM.get());
        assertEquals(InteractionResult.SUCCESS, stack.getItem().m_6225_(TestWorld.useOn(client, w.dev, stack, BlockPos.m_274561_(0, 63, 0), Direction.UP)));
        assertTrue(client.getEntities().isEmpty() && w.all(LauncherEntity.class).isEmpty());
        assertEquals(1, stack.getCount());
    }

    @Test
    void chargedLauncherLaunchesAProjectileThenRemovesItself() {
        LauncherEntity launcher = launcher();
        assertEquals(InteractionResult.SUCCESS, launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND));
        assertTrue(launcher.isCharging() && launcher.isMusicPlaying());
        assertTrue(w.logged("sound minecraft:ui.button.click"));
        assertTrue(w.logged("sound qishu_daji_mod_1787327311:qishu RECORDS volume 1.0"));
        assertEquals(40, w.particles("happy_villager"));
        // Damage from the mod's own source is refused even at Float.MAX_VALUE.
        assertFalse(launcher.m_6469_(QishuDajiDamageSource.createDamageSource(w.level), Float.MAX_VALUE));

        w.tick(1339);
        assertTrue(w.all(RitualProjectile.class).isEmpty());
        w.tick(1);
        // The projectile starts at the launcher's y of 64 with a vertical motion of 30 per tick.
        RitualProjectile projectile = w.all(RitualProjectile.class).get(0);
        assertEquals(64, projectile.m_20186_());
        assertEquals(30, projectile.getDeltaMovement().f_82480_);
        assertTrue(launcher.shouldShowBeacon() && !launcher.isCharging());
        assertTrue(w.logged("sound minecraft:entity.wither.shoot") && w.logged("sound minecraft:block.beacon.activate"));

        // 3879 ticks after the launch it is still alive. The log is cleared so the volume 0.0
        // sound checked below can only come from the 3880th tick, when the launcher removes
        // itself.
        w.tick(3879);
        assertTrue(launcher.m_6084_());
        w.clearLog();
        w.tick(1);
        assertFalse(launcher.m_6084_());
        assertTrue(w.logged("sound qishu_daji_mod_1787327311:qishu RECORDS volume 0.0"));
    }

    @Test
    void secondRightClickWhileChargingChangesNothing() {
        LauncherEntity launcher = launcher();
        launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND);
        w.tick(10);
        w.clearLog();
        // The second click must log no event or particle and leave ChargingTicks at 10, so the
        // running charge is not restarted.
        launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND);
        assertTrue(w.level.events.isEmpty() && w.level.particles.isEmpty());
        assertEquals(10, TestWorld.saved(launcher).m_128451_("ChargingTicks"));
    }

    @Test
    void saveAndLoadKeepChargingAndThenTheBeacon() {
        LauncherEntity launcher = launcher();
        launcher.m_6096_(w.dev, InteractionHand.MAIN_HAND);
        w.tick(5);
        // A fresh entity loaded from the saved tag resumes charging with the same count of 5.
        LauncherEntity charging = ModEntities.LAUNCHER.get().m_20615_(w.level);
        charging.load(TestWorld.saved(launcher));
        assertTrue(charging.isCharging() && charging.isMusicPlaying() && !charging.shouldShowBeacon());
        assertEquals(5, TestWorld.saved(charging).m_128451_("ChargingTicks"));

        // 5 + 1340 = 1345 ticks after the click. The launch came at 1340, leaving 5 ticks of the
        // post-launch phase, which the loaded copy reports as PostLaunchTicks.
        w.tick(1340);
        LauncherEntity beacon = ModEntities.LAUNCHER.get().m_20615_(w.level);
        beacon.load(TestWorld.saved(launcher));
        assertTrue(beacon.shouldShowBeacon() && !beacon.isCharging());
        assertEquals(5, TestWorld.saved(beacon).m_128451_("PostLaunchTicks"));
    }
}
