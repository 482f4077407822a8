// Stand-in for Minecraft's Level: blocks, block entities and entities in maps, a game clock, and a log of what
// happened (sounds, spawns, removals, deaths, chat, packets) plus particle counts, for the host and the tests.
package net.minecraft.world.level;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    private static final Map<String, Set<String>> DECLARED_SOUNDS = new HashMap<>();

    public final boolean f_46443_;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public final List<String> events = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();

    protected Level(boolean clientSide, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
    }

    public void record(String event) { events.add(event); }
    public void countParticles(ParticleOptions type, int count) { particles.merge(type.writeToString(), count, Integer::sum); }

    public RegistryAccess m_9598_() { return registryAccess; }
    public long m_46467_() { return gameTime; }
    /**
     * Fixed at -64 and 320 here; Minecraft takes both bounds from the dimension type.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, pos); }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public Collection<BlockEntity> getBlockEntities() { return blockEntities.values(); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** Replaces the state; flag 2 sends the block entity's update packet to the players. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60713_(Blocks.AIR)) blocks.remove(pos); else blocks.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock entityBlock && (be = entityBlock.m_142194_(pos, state)) != null) setBlockEntity(be);
        // Only flag 2 is read, to send the block entity's update packet; neighbour updates and the
        // other flag bits are ignored here, unlike Minecraft.
        if ((flags & 2) != 0 && be != null && this instanceof ServerLevel server) {
            Packet packet = be.m_58483_();
            if (packet != null) server.m_6907_().forEach(p -> p.f_8906_.m_9829_(packet));
        }
        return true;
    }

    /**
     * Always accepts the entity; Minecraft can refuse one, for example an entity whose UUID is
     * already in the level.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        record(String.format("spawned %s at %.1f %.1f %.1f", entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        return true;
    }

    public List<Entity> getEntities() { return entities; }
    public Entity getEntity(int id) { return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null); }

    /**
     * Tests only each entity's position against the box; Minecraft tests the entity's bounding box
     * for overlap.
     */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_()) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Nothing is played: the call is logged, plus a missing note when a non-minecraft sound is
     * absent from its sounds.json.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = sound.getLocation();
        record(String.format("sound %s %s volume %.1f at %.1f %.1f %.1f", id, source, volume, x, y, z));
        if (!id.getNamespace().equals("minecraft") && !declaredSounds(id.getNamespace()).contains(id.getPath()))
            record("MISSING sound " + id + ": not in assets/" + id.getNamespace() + "/sounds.json");
    }

    private static Set<String> declaredSounds(String namespace) {
        return DECLARED_SOUNDS.computeIfAbsent(namespace, ns -> {
            var in = Level.class.getResourceAsStream("/assets/" + ns + "/sounds.json");
            if (in == null) return Set.of();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet();
        });
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { countParticles(type, 1); }

    /** One game tick: block entity tickers, then every entity; removed entities are dropped. */
    @SuppressWarnings("unchecked")
    public void tick() {
        // Block entities tick before entities here; Minecraft's server tick runs entities first.
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(be.getBlockPos()) != be || !(be.m_58900_().m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.m_142354_(this, be.m_58900_(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.m_58900_(), be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
