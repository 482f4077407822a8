// The stand-in host program: boots the mod as Forge would, opens a level with the survival player Dev at 0 64 0,
// then runs one action a line from standard input and prints what happened.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class Host {
    static final String USAGE = "actions: /<command> | use <item> <x> <y> <z> [face] | click <x> <y> <z> [off] | interact <id> | "
            + "break <x> <y> <z> | spawn <x> <y> <z> | tick <n> | frame | list | creative | survival | reload";
    public static final EntityType<LivingEntity> MOB = EntityType.Builder.<LivingEntity>m_20704_(LivingEntity::new, MobCategory.MONSTER).m_20712_("zombie");
    static final int FULL_BRIGHT = 0xF000F0;

    final Loader.Boot boot = Loader.boot();
    final ServerLevel level = new ServerLevel(Loader.registryAccess(boot.modId()));
    final ServerPlayer dev = new ServerPlayer(level, "Dev");
    final ClientLevel client = new ClientLevel(level);
    private final Map<Object, Object> renderers = new HashMap<>();

    Host() {
        dev.m_6034_(0, 64, 0);
        level.addNewPlayer(dev);
        Minecraft.m_91087_().f_91073_ = client;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        host.printRegistered();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            host.run(line.trim());
            host.printEvents();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void printRegistered() {
        System.out.println("Booted mod " + boot.modId());
        for (ResourceKey<?> key : Loader.REGISTRY_ORDER)
            System.out.println("  " + key.location().getPath() + ": " + IForgeRegistry.of((ResourceKey) key).getEntries().keySet());
        IForgeRegistry.<CreativeModeTab>of(net.minecraft.core.registries.Registries.f_279569_).getEntries().forEach((id, tab) ->
                System.out.println("  tab " + id + " \"" + tab.getDisplayName().getString() + "\" icon " + tab.getIconItem() + " items " + tab.getDisplayItems()));
        NetworkRegistry.CHANNELS.forEach(c -> System.out.println("  channel " + c.describe()));
        boot.commands().getAllUsage().forEach(c -> System.out.println("  command /" + c));
        boot.renderers().entityRenderers.forEach((t, p) -> System.out.println("  renderer " + t + " -> " + p.create(new EntityRendererProvider.Context()).getClass().getSimpleName()));
        boot.renderers().blockEntityRenderers.forEach((t, p) -> System.out.println("  renderer " + t + " -> " + p.create(new BlockEntityRendererProvider.Context()).getClass().getSimpleName()));
        System.out.println("Level open; survival player Dev #" + dev.getId() + " at 0 64 0. " + USAGE);
    }

    void run(String line) {
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "use" -> use(w[1], pos(w, 2), w.length > 5 ? Direction.valueOf(w[5].toUpperCase()) : Direction.UP);
                case "click" -> click(pos(w, 1), w.length > 4 && w[4].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                case "interact" -> {
                    Entity e = level.getEntity(Integer.parseInt(w[1]));
                    // Only the entity's own interact runs; the game also offers the held item's
                    // interactLivingEntity to living targets when that does not consume.
                    System.out.println(e == null ? "no entity #" + w[1] : "interact " + e + ": " + e.m_6096_(dev, InteractionHand.MAIN_HAND));
                }
                case "break" -> breakBlock(pos(w, 1));
                case "spawn" -> {
                    LivingEntity mob = MOB.m_20615_(level);
                    BlockPos p = pos(w, 1);
                    mob.m_6034_(p.x() + 0.5, p.y(), p.z() + 0.5);
                    level.m_7967_(mob);
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        level.tick();
                        // Only the END phase of the client tick is posted; Forge posts START and
                        // END each tick and fires server and level tick events too.
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    }
                    System.out.println("game time " + level.m_46467_());
                }
                case "frame" -> frame();
                case "list" -> list();
                case "creative", "survival" -> {
                    // Only the instabuild flag changes; a real game-mode switch also sets flight,
                    // invulnerability and build permission.
                    dev.m_150110_().f_35937_ = w[0].equals("creative");
                    System.out.println("Dev is now in " + w[0]);
                }
                case "reload" -> reload();
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException();
                    try {
                        System.out.println("command returned " + boot.commands().execute(line.substring(1), new CommandSourceStack(dev)));
                    } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private void use(String itemId, BlockPos pos, Direction face) {
        Item item = ForgeRegistries.ITEMS.getValue(itemId.contains(":") ? ResourceLocation.parse(itemId) : new ResourceLocation(boot.modId(), itemId));
        if (item == null) { System.out.println("no item " + itemId); return; }
        ItemStack stack = new ItemStack(item);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5), face, pos, false);
        // Calls the item's useOn directly, where the game first offers the click to the block and
        // restores the stack count for a creative player, so any count the item takes here stays
        // taken.
        System.out.println("use " + item + " on " + pos + " " + face + ": " + item.m_6225_(new UseOnContext(level, dev, InteractionHand.MAIN_HAND, stack, hit)) + ", stack left " + stack.getCount());
    }

    private void click(BlockPos pos, InteractionHand hand) {
        BlockState state = level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.x() + 0.5, pos.y() + 1, pos.z() + 0.5), Direction.UP, pos, false);
        System.out.println("click " + state + " with " + hand + ": " + state.m_60734_().m_6227_(state, level, pos, dev, hand, hit));
    }

    private void breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Breaking is instant once progress is above 0, where a survival player in Minecraft must
        // build progress up to 1 over several ticks.
        if (state.m_60713_(Blocks.AIR)) System.out.println("nothing to break at " + pos);
        else if (!dev.m_7500_() && state.m_60734_().m_5880_(state, dev, level, pos) <= 0) System.out.println("Dev cannot mine " + state + " (destroy progress 0)");
        else System.out.println("broke " + state + ": " + level.m_7731_(pos, Blocks.AIR.m_49966_(), 3));
    }

    @SuppressWarnings("unchecked")
    private void frame() {
        for (Entity e : level.getEntities()) {
            EntityRendererProvider<Entity> p = (EntityRendererProvider<Entity>) boot.renderers().entityRenderers.get(e.getType());
            if (p == null) continue;
            RecordingBuffers buffers = new RecordingBuffers();
            ((EntityRenderer<Entity>) renderers.computeIfAbsent(p, k -> p.create(new EntityRendererProvider.Context())))
                    .m_7392_(e, e.getYRot(), 0f, new PoseStack(), buffers, FULL_BRIGHT);
            printFrame(e, buffers);
        }
        for (BlockEntity be : level.getBlockEntities()) {
            BlockEntityRendererProvider<BlockEntity> p = (BlockEntityRendererProvider<BlockEntity>) boot.renderers().blockEntityRenderers.get(be.getType());
            if (p == null) continue;
            // The game renders block entities with OverlayTexture.NO_OVERLAY and the frame's
            // partial tick; this passes overlay 0 and partial tick 0.
            RecordingBuffers buffers = new RecordingBuffers();
            ((BlockEntityRenderer<BlockEntity>) renderers.computeIfAbsent(p, k -> p.create(new BlockEntityRendererProvider.Context())))
                    .m_6922_(be, 0f, new PoseStack(), buffers, FULL_BRIGHT, 0);
            printFrame(be, buffers);
        }
    }

    private static void printFrame(Object drawn, RecordingBuffers buffers) {
        System.out.print(drawn + ":\n" + (buffers.counts().isEmpty() ? "  nothing drawn\n" : buffers.report()));
    }

    private void list() {
        for (Entity e : level.getEntities())
            System.out.printf("  #%d %s at %.1f %.1f %.1f yaw %.1f%s %s%n", e.getId(), e instanceof ServerPlayer ? e : e.getType(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.getYRot(),
                    e instanceof LivingEntity l ? " health " + l.getHealth() : "", e.saveWithoutId(new CompoundTag()));
        for (BlockEntity be : level.getBlockEntities())
            System.out.println("  " + be + " state " + be.m_58900_() + " light " + be.m_58900_().getLightEmission() + " " + be.saveWithoutMetadata());
        System.out.println("  client ritual state: " + clientState());
    }

    /** The static fields of the mod's client-side ritual state, as the client would hold them. */
    private String clientState() {
        Map<String, Object> state = new TreeMap<>();
        try {
            for (Field f : Class.forName("cn.lanvovik." + boot.modId() + ".client.RitualClientEffects").getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers())) { f.setAccessible(true); state.put(f.getName(), f.get(null)); }
        } catch (ReflectiveOperationException e) {
            return "unavailable";
        }
        return state.toString();
    }

    private void reload() {
        List<Entity> entities = level.getEntities();
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            if (e instanceof ServerPlayer) continue;
            Entity copy = e.getType().m_20615_(level);
            copy.load(e.saveWithoutId(new CompoundTag()));
            entities.set(i, copy);
        }
        for (BlockEntity be : List.copyOf(level.getBlockEntities())) {
            BlockEntity copy = ((EntityBlock) be.m_58900_().m_60734_()).m_142194_(be.getBlockPos(), be.m_58900_());
            copy.m_142466_(be.saveWithoutMetadata());
            level.setBlockEntity(copy);
        }
        System.out.println("saved and reloaded " + (entities.size() - 1) + " entities and " + level.getBlockEntities().size() + " block entities");
    }

    /** Prints the lines, a run of equal ones once with its count. */
    private static void printCollapsed(List<String> lines, String prefix) {
        for (int i = 0, j; i < lines.size(); i = j) {
            for (j = i + 1; j < lines.size() && lines.get(j).equals(lines.get(i)); ) j++;
            System.out.println(prefix + lines.get(i) + (j - i > 1 ? " (x" + (j - i) + ")" : ""));
        }
    }

    void printEvents() {
        printCollapsed(level.events, "  ");
        printCollapsed(client.events, "  client: ");
        Map<String, Integer> particles = new TreeMap<>(level.particles);
        client.particles.forEach((k, v) -> particles.merge("client " + k, v, Integer::sum));
        if (!particles.isEmpty()) System.out.println("  particles " + particles);
        List<String> stopped = Minecraft.m_91087_().m_91106_().stopped;
        stopped.forEach(s -> System.out.println("  client stopped sound " + s));
        level.events.clear(); client.events.clear(); level.particles.clear(); client.particles.clear(); stopped.clear();
    }
}
