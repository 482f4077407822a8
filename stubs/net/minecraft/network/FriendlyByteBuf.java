// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer for ints and UTF-8 strings.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private ByteBuffer bytes = ByteBuffer.allocate(64);

    private void ensure(int more) {
        if (bytes.remaining() >= more) return;
        ByteBuffer grown = ByteBuffer.allocate((bytes.capacity() + more) * 2);
        grown.put(bytes.flip());
        bytes = grown;
    }

    /** Turns a written buffer into one that reads from the start. */
    public FriendlyByteBuf flip() { bytes.flip(); return this; }

    public FriendlyByteBuf writeInt(int value) { ensure(4); bytes.putInt(value); return this; }
    public int readInt() { return bytes.getInt(); }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeInt(utf.length);
        ensure(utf.length);
        bytes.put(utf);
        return this;
    }

    public String m_130277_() {
        byte[] utf = new byte[readInt()];
        bytes.get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }
}
