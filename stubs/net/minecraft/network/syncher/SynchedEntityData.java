// Stand-in for Minecraft's SynchedEntityData: an entity's values that the server shares with clients.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId = 0;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

    /**
     * The owner is ignored; ids come from one counter shared by all classes, whereas Minecraft
     * numbers them per entity class.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id());
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data accessor " + key.id());
        return (T) values.get(key);
    }

    /**
     * Just stores the value; Minecraft's set also marks it dirty for syncing and notifies the
     * entity of a change.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_135370_(key); values.put(key, value); }

    @Override public String toString() { return values.values().toString(); }
}
