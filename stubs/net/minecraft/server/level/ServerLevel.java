// Stand-in for Minecraft's ServerLevel: a level with players; sent particles are counted.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(RegistryAccess registryAccess) { super(false, registryAccess); }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public List<ServerPlayer> m_6907_() { return players; }

    /**
     * Returns count here, while Minecraft returns the number of players the particles reached.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        countParticles(type, count);
        return count;
    }
}
