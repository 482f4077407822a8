/*
 * Creates the mod's SimpleChannel named main and registers five packet types on it, all sent from
 * server to client. Each type has an encode method, a constructor that reads it back, and a handle
 * method run on the main thread. register must run before INSTANCE is used, since INSTANCE is null
 * until its last step.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    public static SimpleChannel INSTANCE;

    /**
     * Each id++ hands out the next discriminator, so the packets get 0 to 4 in the order written,
     * and reordering or inserting one changes the numbers on both sides. The counter is not reset,
     * so a second register call would continue from 5.
     */
    private static int id = 0;

    /**
     * Both acceptance checks use PROTOCOL_VERSION::equals, so a peer reporting any other version
     * string for this channel is refused.
     */
    private static final String PROTOCOL_VERSION = "3";

    public static void register() {
        SimpleChannel net = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // consumerMainThread runs handle on the main game thread rather than the network thread.
        net.messageBuilder(RitualCompletePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RitualCompletePacket::encode)
                .decoder(RitualCompletePacket::new)
                .consumerMainThread(RitualCompletePacket::handle)
                .add();

        net.messageBuilder(RitualStartPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RitualStartPacket::encode)
                .decoder(RitualStartPacket::new)
                .consumerMainThread(RitualStartPacket::handle)
                .add();

        net.messageBuilder(RitualFlashPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RitualFlashPacket::encode)
                .decoder(RitualFlashPacket::new)
                .consumerMainThread(RitualFlashPacket::handle)
                .add();

        net.messageBuilder(RitualProgressPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RitualProgressPacket::encode)
                .decoder(RitualProgressPacket::new)
                .consumerMainThread(RitualProgressPacket::handle)
                .add();

        net.messageBuilder(StopRitualMusicPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(StopRitualMusicPacket::encode)
                .decoder(StopRitualMusicPacket::new)
                .consumerMainThread(StopRitualMusicPacket::handle)
                .add();

        // INSTANCE is set only after every message is added, so other code does not see a partly
        // registered channel through it.
        INSTANCE = net;
    }
}
