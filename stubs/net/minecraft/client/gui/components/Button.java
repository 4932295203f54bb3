// Stand-in for Minecraft's net.minecraft.client.gui.components.Button: a clickable box with a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button b); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }

        public Builder m_253046_(int w, int h) { this.width = w; this.height = h; return this; }

        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }

    private static final Font FONT = new Font();

    public boolean f_93623_ = true;
    protected int x, y, width, height;
    protected Component message;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.message = message; this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public Component m_6035_() { return message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return width; }
    public int m_93694_() { return height; }

    public boolean m_5953_(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /**
     * No visible flag and no click sound here; Minecraft's Button also needs to be visible and
     * plays the click sound before onPress.
     */
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || button != 0 || !m_5953_(mx, my)) return false;
        onPress.onPress(this);
        return true;
    }

    /**
     * Flat grey boxes stand in for Minecraft's button texture.
     */
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, f_93623_ ? 0xFF6E6E6E : 0xFF303030);
        g.m_280137_(FONT, message.getString(), x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
