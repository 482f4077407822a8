// Stand-in for Minecraft's EntityType: a factory plus what its builder was given.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Its factory is null, so m_20615_ throws here, while Minecraft's player type returns null.
     */
    public static final EntityType<Entity> PLAYER = Builder.<Entity>m_20704_(null, MobCategory.MISC).m_20712_("player");

    private final Builder<T> properties;

    private EntityType(Builder<T> properties) { this.properties = properties; }

    /**
     * Calls the factory directly; Minecraft first returns null when the type's feature flags are
     * not enabled in the level.
     */
    public T m_20615_(Level level) { return properties.factory.create(this, level); }

    @Override public String toString() {
        // Returns the registry id, or the builder's name when unregistered; Minecraft's toString
        // returns the translation key.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id != null ? id.toString() : properties.name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private int trackingRange = 5, updateInterval = 3;
        private boolean serialize = true, fireImmune;
        private String name;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        public Builder<T> m_20716_() { serialize = false; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public EntityType<T> m_20712_(String name) { this.name = name; return new EntityType<>(this); }
    }
}
