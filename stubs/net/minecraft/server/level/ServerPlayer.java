// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the player on the server; its open menu closes when no longer valid.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public void m_6885_() {}

    public int m_9217_() { return containerCounter = containerCounter % 100 + 1; }

    public void m_6915_() {
        // Closing leaves no menu here; Minecraft falls back to the inventory menu and sends a
        // close packet.
        f_36096_ = null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ == this && mc.f_91080_ instanceof AbstractContainerScreen<?>) mc.m_91152_(null);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
    }
}
