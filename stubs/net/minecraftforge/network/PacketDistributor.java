// Stand-in for Forge's PacketDistributor: the targets the mod uses, each giving the players of that level.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    /**
     * Forge picks only players tracking the chunk or entity; these give every player of a server
     * level and none otherwise.
     */
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(chunk -> players(chunk.getLevel()));
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity -> players(entity.m_9236_()));

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    private static List<ServerPlayer> players(Level level) { return level instanceof ServerLevel server ? server.m_6907_() : List.of(); }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
}
