/*
 * Sends one int progress value, which encode writes as four bytes and the buffer constructor reads
 * back in the same order, then passes to the client's ritual progress handler.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 仪式进度同步（每 20 tick）。 */
public class RitualProgressPacket {

    private final int progress;

    public RitualProgressPacket(int progress) { this.progress = progress; }

    public RitualProgressPacket(FriendlyByteBuf buf) { this.progress = buf.readInt(); }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(progress); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        RitualClientEffects.onRitualProgress(progress);
    }
}
