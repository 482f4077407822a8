// Stand-in for the game's buffer source: a MultiBufferSource that records what is drawn.
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

/** Keeps the ended vertices' positions per render type, and notes textures missing from the class path. */
public class RecordingBuffers implements MultiBufferSource {
    private final Map<String, List<Vector3f>> vertices = new LinkedHashMap<>();
    private final Set<String> missing = new LinkedHashSet<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        String key = type.toString();
        return new VertexConsumer() {
            private Vector3f position;
            @Override public VertexConsumer vertex(double x, double y, double z) { position = new Vector3f((float) x, (float) y, (float) z); return this; }
            @Override public void m_5752_() {
                List<Vector3f> ended = vertices.computeIfAbsent(key, k -> new ArrayList<>());
                ended.add(position);
                if (ended.size() == 1) checkTexture(type.texture());
            }
        };
    }

    private void checkTexture(ResourceLocation tex) {
        if (RecordingBuffers.class.getResource("/assets/" + tex.getNamespace() + "/" + tex.getPath()) == null)
            missing.add(tex.toString());
    }

    /** Vertices per render type, in the order the types were first drawn. */
    public Map<String, Integer> counts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        vertices.forEach((type, ended) -> counts.put(type, ended.size()));
        return counts;
    }
    public Map<String, List<Vector3f>> vertices() { return vertices; }
    public Set<String> missingTextures() { return missing; }

    /** One line per render type, then one per missing texture; each line ends with '\n'. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        vertices.forEach((type, ended) -> sb.append("  ").append(ended.size()).append(" vertices  ").append(type).append('\n'));
        missing.forEach(tex -> sb.append("  MISSING texture ").append(tex).append('\n'));
        return sb.toString();
    }
}
