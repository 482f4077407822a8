// Stand-in for Minecraft's SoundManager: records the sounds it is told to stop.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public final List<String> stopped = new ArrayList<>();

    public void m_120386_(ResourceLocation sound, SoundSource source) { stopped.add(sound + " " + source); }
}
