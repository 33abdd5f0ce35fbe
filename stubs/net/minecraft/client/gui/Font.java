// Stand-in for Minecraft 1.21.1's Font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    /** Host: GuiGraphics draws with it. */
    public final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);

    public int width(String text) {
        return (int) Math.ceil(awtFont.getStringBounds(text, new FontRenderContext(null, false, false)).getWidth());
    }
}
