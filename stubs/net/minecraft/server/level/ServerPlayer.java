// Stand-in for Minecraft's ServerPlayer: a named player whose chat and packets are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final List<Component> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_213846_(Component message) {
        // Only recorded and logged on the level; Minecraft's sends a system chat packet through
        // the connection, which does not happen here.
        chat.add(message);
        m_9236_().record("chat to " + this + ": " + message);
    }
}
