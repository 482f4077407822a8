// Stand-in for Minecraft's Registry: values by key, handed out as holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    /**
     * Writes are never refused here; Minecraft's registries reject registration once frozen.
     */
    public void register(ResourceKey<T> key, T value) { entries.put(key, new Holder.Reference<>(value)); }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return Optional.ofNullable(entries.get(key)); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in registry: " + key.location()));
    }
}
