/*
 * An empty message whose handling runs the client's ritual-complete effect; nothing is written or
 * read, so the buffer constructor and encode are no-ops.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 仪式攻击结束。 */
public class RitualCompletePacket {

    public RitualCompletePacket() {}

    public RitualCompletePacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        RitualClientEffects.onRitualComplete();
    }
}
