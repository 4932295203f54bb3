// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a centred screen for a container menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;

    /**
     * Menu and inventory are dropped here; Minecraft keeps both.
     */
    protected AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
    }

    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partial, int mx, int my);

    /**
     * Only the title is drawn; Minecraft also draws the inventory label.
     */
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280056_(f_96547_, f_96539_.getString(), f_97735_ + 8, f_97736_ + 6, 0x404040, false);
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_7286_(g, partial, mx, my);
        super.m_88315_(g, mx, my, partial);
        m_280003_(g, mx, my);
    }

    protected void m_280072_(GuiGraphics g, int mx, int my) {}

    @Override public boolean m_7043_() { return false; }
}
