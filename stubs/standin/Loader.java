// Stand-in for Forge's mod loader: reads META-INF/mods.toml, constructs the @Mod class, registers the event
// subscribers, fires the registry events in Minecraft's order, then the renderer and command events.
package standin;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    /** What one boot produced. */
    public record Boot(String modId, Path root, IEventBus modBus, CommandDispatcher<CommandSourceStack> commands,
                       EntityRenderersEvent.RegisterRenderers renderers) {}

    /** The registries in the order Minecraft fires their events. */
    public static final List<ResourceKey<?>> REGISTRY_ORDER = List.of(ForgeRegistries.SOUND_EVENTS.getRegistryKey(),
            ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ENTITY_TYPES.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
            ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey(), Registries.f_279569_);

    private static Boot boot;

    private Loader() {}

    /** Boots the mod found through META-INF/mods.toml; booting again returns the first boot. */
    public static synchronized Boot boot() {
        if (boot != null) return boot;
        try {
            Path root = Path.of(Loader.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
            // Forge parses the TOML and loads every mods entry; this regex takes only the first
            // modId it finds anywhere in the file.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            String modId = m.group(1);
            Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
            if (Files.exists(lang)) {
                try (Reader r = Files.newBufferedReader(lang)) {
                    Map<String, String> translations = new java.util.HashMap<>();
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                    Language.inject(translations);
                }
            }

            IEventBus modBus = new EventBus();
            FMLJavaModLoadingContext.bind(modBus);
            List<Class<?>> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).<Class<?>>map(f -> load(root.relativize(f))).toList();
            }
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) c.getConstructor().newInstance();
            }
            for (Class<?> c : classes) {
                // The annotation's Dist list is ignored, so client-only subscribers are registered
                // as well, where Forge on a dedicated server skips them.
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && sub.modid().equals(modId))
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // Only these six registries get a RegisterEvent; Forge fires one for every registry.
            for (ResourceKey<?> key : REGISTRY_ORDER) modBus.post(new RegisterEvent(key));
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            modBus.post(renderers);
            CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
            // Commands are gathered once at boot; Forge posts this event each time the server
            // builds its command tree, as on start and reload.
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
            return boot = new Boot(modId, root, modBus, commands, renderers);
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot boot the mod", e);
        }
    }

    private static Class<?> load(Path classFile) {
        String name = classFile.toString().replace(classFile.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
        try {
            return Class.forName(name, false, Loader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The damage types a level knows: minecraft:generic plus each data/<namespace>/damage_type/<name>.json. */
    public static RegistryAccess registryAccess(String namespace) {
        RegistryAccess access = new RegistryAccess();
        var types = access.getOrCreate(Registries.f_268580_);
        // Of Minecraft's own damage types only generic is present; the real registry holds every
        // vanilla type from the data pack.
        types.register(ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.withDefaultNamespace("generic")), new DamageType("generic"));
        Path dir = boot().root().resolve("data/" + namespace + "/damage_type");
        if (!Files.isDirectory(dir)) return access;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                String msgId = JsonParser.parseString(Files.readString(f)).getAsJsonObject().get("message_id").getAsString();
                String name = f.getFileName().toString().replaceAll("\\.json$", "");
                types.register(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(namespace, name)), new DamageType(msgId));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return access;
    }
}
