// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: only the GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiWidth, guiHeight;

    /**
     * The GUI size is fixed here, but Minecraft's window computes it from the framebuffer and the
     * GUI scale.
     */
    public Window(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }

    public int m_85445_() { return guiWidth; }
    public int m_85446_() { return guiHeight; }
}
