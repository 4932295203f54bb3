// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Key key;
    private int clickCount;

    /**
     * Name and category are ignored in this stub; Minecraft's KeyMapping keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.m_84895_(keyCode);
    }

    public InputConstants.Key getKey() { return key; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping k : Minecraft.m_91087_().f_91066_.keyMappings) if (k.key.equals(key)) k.clickCount++;
    }
}
