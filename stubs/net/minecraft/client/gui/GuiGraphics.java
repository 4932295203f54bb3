// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: paints GUI fills and text into a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final BufferedImage image;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() { return image; }

    public List<String> texts() { return Collections.unmodifiableList(texts); }

    public void save(Path png) {
        try {
            Path parent = png.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Blends on the CPU and ignores any pose transform, which this stub lacks; Minecraft's
     * GuiGraphics transforms the fill by its current pose.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int xa = Math.max(0, Math.min(x1, x2)), xb = Math.min(image.getWidth(), Math.max(x1, x2));
        int ya = Math.max(0, Math.min(y1, y2)), yb = Math.min(image.getHeight(), Math.max(y1, y2));
        for (int y = ya; y < yb; y++)
            for (int x = xa; x < xb; x++)
                image.setRGB(x, y, blend(argb, image.getRGB(x, y)));
    }

    private static int blend(int src, int dst) {
        float sa = (src >>> 24) / 255f, da = (dst >>> 24) / 255f;
        float oa = sa + da * (1 - sa);
        if (oa <= 0) return 0;
        int out = Math.round(oa * 255) << 24;
        for (int shift = 16; shift >= 0; shift -= 8) {
            float sc = (src >> shift & 0xFF), dc = (dst >> shift & 0xFF);
            out |= Math.round((sc * sa + dc * da * (1 - sa)) / oa) << shift;
        }
        return out;
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String s = Font.strip(text);
        texts.add(s);
        if ((color & 0xFF000000) == 0) color |= 0xFF000000;
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            paintText(s, x + 1, y + 1, dark);
        }
        paintText(s, x, y, color);
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, color, true);
    }

    /**
     * Draws AWT monospaced 8-point text at a 6 px step instead of Minecraft's glyph textures, so
     * saved images only approximate game text.
     */
    private void paintText(String s, int x, int y, int argb) {
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(AWT_FONT);
            g.setColor(new Color(argb, true));
            int cx = x;
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                g.drawString(new String(Character.toChars(cp)), cx, y + 7);
                cx += 6;
                i += Character.charCount(cp);
            }
        } finally {
            g.dispose();
        }
    }
}
