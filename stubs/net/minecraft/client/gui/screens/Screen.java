// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: a GUI screen holding buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    protected final Component f_96539_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public void m_6575_(Minecraft mc, int w, int h) {
        this.f_96541_ = mc;
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = w;
        this.f_96544_ = h;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void m_169413_() { widgets.clear(); }

    public List<Button> m_6702_() { return Collections.unmodifiableList(widgets); }

    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        for (Button b : new ArrayList<>(widgets)) b.m_88315_(g, mx, my, partial);
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /**
     * Focus is not set on a click here, unlike Minecraft's Screen.
     */
    public boolean m_6375_(double mx, double my, int btn) {
        for (Button b : new ArrayList<>(widgets))
            if (b.m_6375_(mx, my, btn)) return true;
        return false;
    }

    /**
     * Drag, release and scroll always return false in this stub; Minecraft's Screen passes them on
     * to its children.
     */
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) { return false; }

    public boolean m_6348_(double mx, double my, int btn) { return false; }

    public boolean m_6050_(double mx, double my, double delta) { return false; }

    public boolean m_7043_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }
}
