// Stand-in for Minecraft's SoundEvents (the vanilla sounds the mod plays).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11669_ = vanilla("block.anvil.place");
    public static final SoundEvent f_11736_ = vanilla("block.beacon.activate");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(vanilla("ui.button.click"));
    public static final SoundEvent f_12558_ = vanilla("entity.wither.shoot");

    /**
     * Built directly and never registered, unlike Minecraft's, which are entries of the sound
     * event registry.
     */
    private static SoundEvent vanilla(String path) { return SoundEvent.m_262824_(ResourceLocation.withDefaultNamespace(path)); }
}
