// Stand-in for Minecraft's ParticleTypes (the particle types the mod spawns).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123745_ = () -> "soul_fire_flame";
    public static final ParticleOptions f_123747_ = () -> "flash";
    public static final ParticleOptions f_123748_ = () -> "happy_villager";
    public static final ParticleOptions f_123810_ = () -> "end_rod";
    public static final ParticleOptions f_123813_ = () -> "explosion";
}
