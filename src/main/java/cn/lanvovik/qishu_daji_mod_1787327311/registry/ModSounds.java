/*
 * Registers three sound events, each with an ID in the mod namespace equal to its registry name,
 * and indexes the two goc sounds by number in GOC_SOUNDS.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "qishu_daji_mod_1787327311");

    /**
     * Static fields initialise from top to bottom, so GOC and GOC2 exist before the static block
     * fills the map; moving that block above them would store nulls.
     */
    public static final RegistryObject<SoundEvent> QISHU = registerSoundEvent("qishu");
    public static final RegistryObject<SoundEvent> GOC = registerSoundEvent("goc");
    public static final RegistryObject<SoundEvent> GOC2 = registerSoundEvent("goc2");

    /**
     * Only keys 1 and 2 are present, so any other number returns null from get.
     */
    public static final Map<Integer, RegistryObject<SoundEvent>> GOC_SOUNDS = new HashMap<>();
    
    static {
        GOC_SOUNDS.put(1, GOC);
        GOC_SOUNDS.put(2, GOC2);
    }

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The same name serves as the registry path and as the sound's ResourceLocation path, so
        // the two match.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(
                ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311", name)
        ));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
