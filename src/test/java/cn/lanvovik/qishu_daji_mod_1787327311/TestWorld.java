/*
 * Builds a test world: a server level over the booted mod's registries, a survival player placed
 * in it, and a client level whose clock follows that server level, installed as the client's
 * current level. Tests advance time with tick, which alternates a server level tick with a posted
 * client tick event so client-side handlers run in step with the server. Entities are spawned and
 * queried through the same level. Assertions read the level's recorded events and particle counts,
 * which clearLog empties between steps. Reflection reads private static state of the client ritual
 * effects class.
 */
package cn.lanvovik.qishu_daji_mod_1787327311;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import standin.Loader;

/** A level opened on the booted mod, with the survival player Dev at 0 64 0, as the host opens it. */
final class TestWorld {
    /**
     * Booted once, when this class is first initialised, and shared by every TestWorld in the run.
     */
    static final Loader.Boot BOOT = Loader.boot();

    final ServerLevel level;
    final ServerPlayer dev;

    /**
     * Takes its registries from the shared boot's mod id.
     */
    TestWorld() { this(Loader.registryAccess(BOOT.modId())); }

    TestWorld(RegistryAccess registryAccess) {
        level = new ServerLevel(registryAccess);
        dev = player("Dev", 0, 64, 0);
        // The client singleton is shared, so each new TestWorld replaces the client level of the
        // one before, and client code then sees only the newest world.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(level);
    }

    ServerPlayer player(String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(level, name);
        p.m_6034_(x, y, z);
        level.addNewPlayer(p);
        return p;
    }

    /** n server ticks, each followed by a client tick. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            // Posted after the server tick, so client handlers in the same pass see what the
            // server just produced.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    static UseOnContext useOn(Level level, ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        // The hit point is the block's integer corner, not a point on the face: pos 1 64 2 gives
        // the hit vector (1, 64, 2).
        return new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, new BlockHitResult(new Vec3(pos.x(), pos.y(), pos.z()), face, pos, false));
    }

    <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Matches by runtime class, so subclasses of type are included. Stream.toList gives an
        // unmodifiable list.
        return level.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * True if any recorded event line contains part anywhere in it.
     */
    boolean logged(String part) { return level.events.stream().anyMatch(e -> e.contains(part)); }

    /**
     * 0 for a type not spawned since the last clearLog.
     */
    int particles(String type) { return level.particles.getOrDefault(type, 0); }

    void clearLog() { level.events.clear(); level.particles.clear(); }

    static CompoundTag saved(Entity e) { return e.saveWithoutId(new CompoundTag()); }

    /** A private static field of the client's ritual state. */
    static Object clientState(String field) {
        try {
            var f = cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects.class.getDeclaredField(field);
            f.setAccessible(true);
            // A null receiver works only because the field is static.
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test directly as an error instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
