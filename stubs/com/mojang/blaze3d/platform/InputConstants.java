// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: keys by type and code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key m_84895_(int code) { return new Key(this, code); }
    }

    public record Key(Type type, int value) {
        public int m_84873_() { return value; }
    }
}
