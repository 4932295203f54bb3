// Stand-in for Forge's net.minecraftforge.client.event.RenderPlayerEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {
    private final float partialTick;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;

    /**
     * The packed light value is ignored, unlike Forge's RenderPlayerEvent, which keeps it for
     * getPackedLight.
     */
    public RenderPlayerEvent(Player player, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super(player);
        this.partialTick = partialTick; this.poseStack = poseStack; this.multiBufferSource = buffers;
    }

    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
            super(player, partialTick, poseStack, buffers, packedLight);
        }
    }
}
