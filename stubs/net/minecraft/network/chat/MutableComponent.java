// Stand-in for Minecraft's MutableComponent (a component with a style).
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public MutableComponent m_130938_(UnaryOperator<Style> styler) { style = styler.apply(style); return this; }
    public Style getStyle() { return style; }
    @Override public String getString() { return translatable ? Language.getOrDefault(text) : text; }
    /**
     * Gives the text, plus the colour in hex when one is set; Minecraft's toString prints a debug
     * form of contents and style.
     */
    @Override public String toString() {
        return style.color() == null ? getString() : getString() + String.format(" (colour #%06X)", style.color());
    }
}
