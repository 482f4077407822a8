/*
 * Follows the ritual from projectile to kill. A RitualProjectile climbs 30 per tick toward its
 * target Y and, on the server, turns into a RitualEntity handed to the launcher block at its
 * launcher position. On a client level, it only spawns particles. The ritual's AgeTicks drives
 * progress packets, completion at 3620 and, 60 ticks later, a kill of living entities within
 * range. Its age, kill flag and kill delay survive saving. The helpers build projectiles and
 * rituals from given values, so each phase can be reached without ticking through the earlier
 * ones.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import static org.junit.jupiter.api.Assertions.*;

import cn.lanvovik.qishu_daji_mod_1787327311.blockentity.LauncherBlockEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.damage.QishuDajiDamageSource;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualCompletePacket;
import cn.lanvovik.qishu_daji_mod_1787327311.network.RitualProgressPacket;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModBlocks;
import cn.lanvovik.qishu_daji_mod_1787327311.registry.ModEntities;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Loader;

/** The ritual projectile and the ritual it becomes. */
class RitualTest {

    private final TestWorld w = new TestWorld();

    /**
     * Built but not spawned, so a test can add it to either a server or a client level; the
     * launcher position is the centre of block 0 64 0.
     */
    private RitualProjectile projectile(net.minecraft.world.level.Level level, double y, double targetY) {
        RitualProjectile p = new RitualProjectile(ModEntities.RITUAL_PROJECTILE.get(), 0.5, y, 0.5, level);
        p.setTargetY(targetY);
        p.setLauncherPos(0.5, 64, 0.5);
        return p;
    }

    /** A ritual at 0 150 0 whose saved state is loaded from the given values. */
    private RitualEntity ritual(int age, boolean finalKillSent, int killDelay) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("AgeTicks", age);
        tag.m_128379_("FinalKillSent", finalKillSent);
        tag.m_128405_("KillDelay", killDelay);
        RitualEntity ritual = ModEntities.RITUAL.get().m_20615_(w.level);
        ritual.load(tag);
        return w.spawn(ritual, 0, 150, 0);
    }

    /**
     * A Host.MOB entity at the given spot, used to check whom the kill reaches.
     */
    private LivingEntity mob(double x, double y, double z) {
        return w.spawn(Host.MOB.m_20615_(w.level), x, y, z);
    }

    @Test
    void projectileClimbsThenBecomesARitualHandedToItsLauncher() {
        // The launcher block at 0 64 0 matches the projectile's launcher position, so it can
        // receive the ritual.
        w.level.m_7731_(new BlockPos(0, 64, 0), ModBlocks.QISHU_LAUNCHER.get().m_49966_(), 3);
        RitualProjectile p = w.spawn(projectile(w.level, 64, 154), 0.5, 64, 0.5);
        w.tick(2);
        // 64 + 2 × 30 = 124 after two ticks, still short of the target of 154.
        assertEquals(124, p.m_20186_());
        assertTrue(p.m_6084_() && w.all(RitualEntity.class).isEmpty());
        // The third tick reaches 154: the projectile is gone and the ritual stands exactly at the
        // target.
        w.tick(1);
        assertFalse(p.m_6084_());
        RitualEntity ritual = w.all(RitualEntity.class).get(0);
        assertEquals(154, ritual.m_20186_());
        assertTrue(w.particles("end_rod") > 0);

        ((LauncherBlockEntity) w.level.m_7702_(new BlockPos(0, 64, 0))).stopAll();
        assertFalse(ritual.m_6084_());
    }

    @Test
    void projectileNearTheBuildLimitCapsTheRitual() {
        // 300 + 30 = 330 is still short of 400, yet one tick already yields a ritual, placed at
        // 315 rather than at the target.
        w.spawn(projectile(w.level, 300, 400), 0.5, 300, 0.5);
        w.tick(1);
        assertEquals(315, w.all(RitualEntity.class).get(0).m_20186_());
    }

    @Test
    void projectileOnAClientLevelOnlySpawnsParticles() {
        ClientLevel client = new ClientLevel(w.level);
        RitualProjectile p = projectile(client, 64, 154);
        client.m_7967_(p);
        client.tick();
        // On the client the projectile neither moves nor is removed, and one tick gives exactly
        // these particle counts.
        assertEquals(64, p.m_20186_());
        assertTrue(p.m_6084_());
        assertEquals(Map.of("end_rod", 4, "flash", 2, "soul_fire_flame", 2), client.particles);
        assertEquals(1, client.getEntities().size());
    }

    @Test
    void ritualSyncsProgressCompletesAndKillsEverythingWithinRange() {
        RitualEntity ritual = ritual(0, false, -1);
        // inside is 799 blocks from the ritual horizontally, while outside is √(600² + 600²) ≈
        // 848.5 away, so the reach lies between the two. Dev, at 0 64 0, counts as inside too.
        LivingEntity inside = mob(799, 150, 0), outside = mob(600, 150, 600);
        assertFalse(ritual.m_6469_(QishuDajiDamageSource.createDamageSource(w.level), Float.MAX_VALUE));

        w.tick(20);
        assertEquals(20, ritual.getProgress());
        // After 20 ticks, exactly one progress packet has reached dev.
        assertEquals(1, w.dev.f_8906_.sent.stream().filter(p -> p instanceof RitualProgressPacket).count());
        // At age 3620 the completion packet goes out.
        w.tick(3600);
        assertTrue(w.dev.f_8906_.sent.stream().anyMatch(p -> p instanceof RitualCompletePacket));
        // The kill comes 60 ticks after completion: at age 3679 everyone is still alive, and at
        // 3680 those inside and the ritual itself are gone, with 100 explosion particles.
        w.tick(59);
        assertTrue(inside.m_6084_() && w.dev.m_6084_());
        w.clearLog();
        w.tick(1);
        assertFalse(inside.m_6084_() || w.dev.m_6084_() || ritual.m_6084_());
        assertTrue(outside.m_6084_());
        assertTrue(w.logged("death Dev [qishu_daji]"));
        assertEquals(100, w.particles("explosion"));
    }

    @Test
    void ritualPhaseBoundariesSwitchTheParticles() {
        // age reached by the tick -> the particles of that one tick
        Map<Integer, Map<String, Integer>> expected = Map.of(
                810, Map.of("dust", 120),
                820, Map.of("dust", 200),
                3315, Map.of("dust", 200),
                3320, Map.of("end_rod", 300, "flash", 5),
                3617, Map.of("end_rod", 300),
                3620, Map.of());
        // Each age gets a new ritual one tick short of it, a cleared log and one tick. The ritual
        // is then discarded so the next case is measured alone, because Map.of gives no iteration
        // order.
        expected.forEach((age, particles) -> {
            RitualEntity ritual = ritual(age - 1, false, -1);
            w.clearLog();
            w.tick(1);
            assertEquals(particles, w.level.particles, "age " + age);
            ritual.m_146870_();
        });
    }

    @Test
    void ritualSaveAndLoadKeepAgeAndKillCountdown() {
        // A ritual with the kill already sent and 30 ticks left on KillDelay; after 5 ticks the
        // saved copy carries age 3655.
        RitualEntity ritual = ritual(3650, true, 30);
        w.tick(5);
        RitualEntity copy = ModEntities.RITUAL.get().m_20615_(w.level);
        copy.load(TestWorld.saved(ritual));
        assertEquals(3655, TestWorld.saved(copy).m_128451_("AgeTicks"));
        ritual.m_146870_();
        LivingEntity mob = mob(10, 150, 0);
        // The copy resumes with 25 ticks left: the mob survives 24 ticks and dies on the 25th.
        w.spawn(copy, 0, 150, 0);
        w.tick(24);
        assertTrue(mob.m_6084_());
        w.tick(1);
        assertFalse(mob.m_6084_());
    }

    @Test
    void killFallsBackToGenericWithoutTheModsDamageType() {
        assertEquals("qishu_daji", QishuDajiDamageSource.createDamageSource(w.level).type().msgId());
        // With registries from Loader.registryAccess for a different mod id, the damage type's
        // msgId becomes generic instead of qishu_daji.
        assertEquals("generic", QishuDajiDamageSource.createDamageSource(new ServerLevel(Loader.registryAccess("no_such_mod"))).type().msgId());
    }
}
