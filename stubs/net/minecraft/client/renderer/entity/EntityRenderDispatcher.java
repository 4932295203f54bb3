// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: only holds the camera orientation.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() { return new Quaternionf(cameraOrientation); }
}
