// Stand-in for Minecraft's net.minecraft.client.gui.Font: fixed-width text metrics (6 px per character).
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;

    public Font() {}

    public int m_92895_(String text) {
        String s = strip(text);
        // Fixed 6 px per code point; Minecraft's Font measures each glyph.
        return 6 * s.codePointCount(0, s.length());
    }

    public static String strip(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') i++;
            else sb.append(c);
        }
        return sb.toString();
    }
}
