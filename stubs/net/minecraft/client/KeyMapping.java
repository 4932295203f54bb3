// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.category = category; this.key = type.m_84895_(keyCode);
    }

    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    public InputConstants.Key getKey() { return key; }
    public boolean m_90857_() { return isDown; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping k : Minecraft.m_91087_().f_91066_.keyMappings) if (k.key.equals(key)) k.clickCount++;
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping k : Minecraft.m_91087_().f_91066_.keyMappings) if (k.key.equals(key)) k.isDown = down;
    }
}
