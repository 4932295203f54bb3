// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: only the packed "no overlay" coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 0 | 10 << 16;

    private OverlayTexture() {}
}
