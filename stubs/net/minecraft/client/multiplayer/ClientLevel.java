// Stand-in for Minecraft's ClientLevel: a client-side level whose clock follows the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(true, server.m_9598_());
        this.server = server;
    }

    @Override public long m_46467_() { return server.m_46467_(); }
}
