/*
 * Declares three entity types in one deferred register, each in the MISC category and bound to its
 * entity's two-argument constructor. They are the launcher that LauncherItem creates, the ritual
 * projectile, and the ritual that RitualProjectile.spawnRitual places. Each builder sets m_20699_,
 * m_20702_ and m_20717_ values and a name; only the projectile calls m_20716_, and only the ritual
 * calls m_20719_. The RegistryObjects resolve only after register has attached ENTITY_TYPES to the
 * event bus.
 */
package cn.lanvovik.qishu_daji_mod_1787327311.registry;

import cn.lanvovik.qishu_daji_mod_1787327311.entity.LauncherEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualEntity;
import cn.lanvovik.qishu_daji_mod_1787327311.entity.RitualProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "qishu_daji_mod_1787327311");

    /**
     * LauncherItem builds this type with m_20615_ and returns FAIL if that gives null.
     */
    public static final RegistryObject<EntityType<LauncherEntity>> LAUNCHER = ENTITY_TYPES.register("launcher",
            () -> EntityType.Builder.<LauncherEntity>m_20704_(LauncherEntity::new, MobCategory.MISC)
                    .m_20699_(3.0f, 4.0f)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_("launcher"));

    /**
     * RitualProjectile::new binds the (type, level) constructor, not the five-argument one.
     */
    public static final RegistryObject<EntityType<RitualProjectile>> RITUAL_PROJECTILE = ENTITY_TYPES.register("ritual_projectile",
            () -> EntityType.Builder.<RitualProjectile>m_20704_(RitualProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4f, 0.4f)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("ritual_projectile"));

    /**
     * m_20702_ gets 512 here against 10 and 8 for the other two, and m_20699_ gets 40 by 10, far
     * larger than the other sizes.
     */
    public static final RegistryObject<EntityType<RitualEntity>> RITUAL = ENTITY_TYPES.register("ritual",
            () -> EntityType.Builder.<RitualEntity>m_20704_(RitualEntity::new, MobCategory.MISC)
                    .m_20699_(40.0f, 10.0f)
                    .m_20702_(512)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20712_("ritual"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
