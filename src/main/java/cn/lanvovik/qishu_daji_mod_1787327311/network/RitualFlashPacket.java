/*
 * Carries no data: encode and the buffer constructor leave the buffer untouched, and handling the
 * message only calls the client-side flash effect.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import cn.lanvovik.qishu_daji_mod_1787327311.client.RitualClientEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 闪光效果。 */
public class RitualFlashPacket {

    public RitualFlashPacket() {}

    public RitualFlashPacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        RitualClientEffects.triggerFlash();
    }
}
