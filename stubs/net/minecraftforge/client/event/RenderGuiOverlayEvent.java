// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final float partialTick;

    /**
     * The window is dropped and no overlay is named; Forge's event carries both.
     */
    public RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics, float partialTick) {
        this.guiGraphics = guiGraphics; this.partialTick = partialTick;
    }

    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public float getPartialTick() { return partialTick; }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics guiGraphics, float partialTick) { super(window, guiGraphics, partialTick); }
    }
}
