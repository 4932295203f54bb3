// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: base class for entity renderers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context ctx) { this.f_114476_ = ctx.m_174022_(); }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Does nothing in this stub, while Minecraft's base render draws the entity's name tag when it
     * should show.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {}
}
