// Stand-in for Minecraft's StateDefinition: the properties of a block; its Builder collects them.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    public StateDefinition(S any) { this.any = any; }

    /** A state with each property at its first possible value. */
    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Builder<O, S> m_61104_(Property<?>... properties) {
            for (Property<?> p : properties) defaults.put(p, p.getPossibleValues().get(0));
            return this;
        }

        public Map<Property<?>, Comparable<?>> defaults() { return defaults; }
    }
}
