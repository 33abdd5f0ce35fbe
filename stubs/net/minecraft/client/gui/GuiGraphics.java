// Stand-in for Minecraft 1.21.1's GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

import org.joml.Vector3f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    /** Host: in GUI-scaled pixels. */
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    /** Host: the drawn picture. */
    public BufferedImage image() { return image; }

    public PoseStack pose() { return pose; }

    private Vector3f at(int x, int y) { return pose.last().pose().transformPosition(x, y, 0, new Vector3f()); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        graphics.setColor(new Color(color, true));
        // Only the two corners are transformed, so a rotated pose still fills an axis-aligned
        // rectangle, unlike Minecraft.
        graphics.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.abs(b.x - a.x)),
                Math.round(Math.abs(b.y - a.y)));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Vector3f p = at(x, y);
        graphics.setFont(font.awtFont);
        // Glyphs and widths come from an AWT sans-serif font, not from Minecraft's font.
        int left = Math.round(p.x), baseline = Math.round(p.y) + graphics.getFontMetrics().getAscent();
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, left + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, left, baseline);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }
}
