// Stand-in for Minecraft's CompoundTag (named values saved with a world).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    /**
     * Only an int stored under the key reads back; Minecraft's getInt converts any numeric tag,
     * where this gives 0.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public void putDouble(String key, double value) { values.put(key, value); }
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0; }
    @Override public String toString() { return values.toString(); }
}
