/*
 * Carries the ritual starter's name as a string: encode writes it with m_130070_, the buffer
 * constructor reads it back with m_130277_, and handling passes the name to the client start
 * effect.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 仪式开始：通知客户端启动者名字。 */
public class RitualStartPacket {

    private final String starterName;

    public RitualStartPacket(String starterName) { this.starterName = starterName; }

    public RitualStartPacket(FriendlyByteBuf buf) { this.starterName = buf.m_130277_(); }

    public void encode(FriendlyByteBuf buf) { buf.m_130070_(starterName); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        RitualClientEffects.onRitualStart(starterName);
    }
}
