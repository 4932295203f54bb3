// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client of the integrated stand-in, sharing the server's player and level.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public Player f_91074_;
    public Level f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final File f_91069_;
    private final Window window;

    public Minecraft(File gameDirectory, int guiWidth, int guiHeight) {
        this.f_91069_ = gameDirectory;
        this.window = new Window(guiWidth, guiHeight);
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    /**
     * This stub only stores the screen and calls init; Minecraft's setScreen also calls removed on
     * the previous screen.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
}
