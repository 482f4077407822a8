// Stand-in for Minecraft's ParticleOptions: a particle type, named for the host's counts.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String writeToString();
}
