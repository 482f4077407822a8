/*
 * Builds the DamageSource used by the ritual's final strike, plus a particle burst for each
 * victim. createDamageSource looks up the damage type for QISHU_DAJI_KEY through the level's
 * registry access. When either that registry or that key is absent, it uses the default-namespace
 * "generic" type instead. spawnDeathParticles stands apart from it and places its particles with
 * Math.random alone.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.damage;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

/**
 * Damage source for the ritual cataclysm.
 * Uses a registry-based damage type for entity death.
 */
public class QishuDajiDamageSource {

    // Custom damage type resource key
    public static final ResourceKey<DamageType> QISHU_DAJI_KEY = ResourceKey.m_135785_(
            Registries.f_268580_,
            ResourceLocation.fromNamespaceAndPath("qishu_daji_mod_1787327311", "qishu_daji")
    );

    public static DamageSource createDamageSource(ServerLevel level) {
        // Try to get registered damage type
        Optional<Registry<DamageType>> registry = level.m_9598_().m_6632_(Registries.f_268580_);
        // Both the registry and the holder come back as Optionals, and if either is empty control
        // drops to the generic fallback below, so the key not being registered is handled rather
        // than failing here.
        if (registry.isPresent()) {
            Optional<Holder.Reference<DamageType>> holderOpt = registry.get().m_203636_(QISHU_DAJI_KEY);
            if (holderOpt.isPresent()) {
                return new DamageSource(holderOpt.get());
            }
        }

        // Fallback: use generic damage type
        Holder.Reference<DamageType> fallback = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                        ResourceLocation.withDefaultNamespace("generic")));
        return new DamageSource(fallback);
    }

    /**
     * Makes 50 separate calls of one particle each, at x and z within 2 of the given point and y
     * from the point up to 2 above it, so the burst fills a box about 4 by 2 by 4.
     */
    public static void spawnDeathParticles(ServerLevel level, double x, double y, double z) {
        for (int i = 0; i < 50; i++) {
            level.m_8767_(
                    ParticleTypes.f_123813_,
                    x + (Math.random() - 0.5) * 4,
                    y + Math.random() * 2,
                    z + (Math.random() - 0.5) * 4,
                    1, 0, 0, 0, 0
            );
        }
    }
}
