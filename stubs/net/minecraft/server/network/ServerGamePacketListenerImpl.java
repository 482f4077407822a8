// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, recording what it is sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Records only; nothing goes over a connection.
     */
    public void m_9829_(Packet packet) { record(packet); }

    /** Records a vanilla packet or a mod channel's message sent to this player. */
    public void record(Object packet) {
        sent.add(packet);
        player.m_9236_().record("packet to " + player + ": " + (packet instanceof Packet ? packet : packet.getClass().getSimpleName()));
    }
}
