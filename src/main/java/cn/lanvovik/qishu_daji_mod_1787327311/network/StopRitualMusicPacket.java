/*
 * Carries no data; handling it reaches the SoundManager through the client Minecraft class and
 * stops this mod's qishu sound in the RECORDS source only.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/** 停止仪式音乐。 */
public class StopRitualMusicPacket {

    public StopRitualMusicPacket() {}

    public StopRitualMusicPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        Minecraft.m_91087_().m_91106_().m_120386_(
                new ResourceLocation("qishu_daji_mod_1787327311", "qishu"), SoundSource.RECORDS);
    }
}
