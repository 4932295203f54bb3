/*
 * Draws a spell projectile as two nested textured cubes whose texture and core tint depend on the
 * entity's synced element string. The render method pushes a pose, turns it toward the camera,
 * tumbles it and scales it by the entity's visual scale, then draws a white outer cube. It pushes
 * again to counter-spin and pulse a smaller tinted core, and pops both before handing off to the
 * superclass. drawCube turns a half-size and a packed ARGB colour into six faces through quad,
 * which writes four vertices mapping the whole texture.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.entity.SpellProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class SpellOrbRenderer extends EntityRenderer<SpellProjectile> {

    private static final ResourceLocation TEX_FIRE      = ResourceLocation.fromNamespaceAndPath("torritor", "textures/entity/spell/fire_orb.png");
    private static final ResourceLocation TEX_WATER     = ResourceLocation.fromNamespaceAndPath("torritor", "textures/entity/spell/water_orb.png");
    private static final ResourceLocation TEX_WIND      = ResourceLocation.fromNamespaceAndPath("torritor", "textures/entity/spell/wind_orb.png");
    private static final ResourceLocation TEX_LIGHTNING = ResourceLocation.fromNamespaceAndPath("torritor", "textures/entity/spell/lightning_orb.png");

    public SpellOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f; // hide minecraft's own shadow
    }

    @Override
    public ResourceLocation m_5478_(SpellProjectile entity) {
        return getTexture(entity);
    }

    /**
     * Any element string other than the three listed falls back to the fire texture, and getColor
     * uses the same fallback.
     */
    private ResourceLocation getTexture(SpellProjectile entity) {
        return switch (entity.getSyncedElement()) {
            case "WATER"     -> TEX_WATER;
            case "WIND"      -> TEX_WIND;
            case "LIGHTNING" -> TEX_LIGHTNING;
            default          -> TEX_FIRE;
        };
    }

    // tint color per element
    private int getColor(SpellProjectile entity) {
        return switch (entity.getSyncedElement()) {
            case "WATER"     -> 0xFF00AAFF;   // sky blue
            case "WIND"      -> 0xFF88FFCC;   // mint cyan
            case "LIGHTNING" -> 0xFFFFEE00;   // gold-yellow
            default          -> 0xFFFF4400;   // fire orange-red
        };
    }

    @Override
    public void m_7392_(SpellProjectile entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        float scale = entity.getVisualScale();
        // Adding partialTick to the entity's f_19797_ value keeps the angles moving smoothly
        // between ticks.
        float time  = entity.f_19797_ + partialTick;

        poseStack.m_85836_();

        // face the camera
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // tumbling outer layer — full texture
        poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 4.0f));
        // Angles are in degrees per tick: at time 10 the outer layer has turned 40 degrees about
        // one axis and 25 about the other.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(time * 2.5f));
        // The scale is applied before the inner push, so it also shrinks or grows the core.
        poseStack.m_85841_(scale, scale, scale);

        VertexConsumer outer = bufferSource.m_6299_(
                RenderType.m_234338_(getTexture(entity)));
        // A half-size of 0.5 gives a unit cube before scaling, and white leaves the texture
        // colours unchanged.
        drawCube(poseStack, outer, 0.5f, 0xFFFFFFFF);

        // counter-spinning inner layer — smaller core, tinted
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-time * 7.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * 3.0f));
        // The pulse runs from 0.22 to 0.34. For example, with sin at 0 it is 0.28, giving an
        // innerScale of 0.56 of the outer cube.
        float pulse = 0.28f + 0.06f * (float) Math.sin(time * 0.25f);
        float innerScale = pulse / 0.5f; // relative to outer cube size
        poseStack.m_85841_(innerScale, innerScale, innerScale);

        VertexConsumer inner = bufferSource.m_6299_(
                RenderType.m_234338_(getTexture(entity)));
        drawCube(poseStack, inner, 0.5f, getColor(entity));

        // The two pops must match the two pushes, or later renderers would inherit this orb's
        // rotations and scale.
        poseStack.m_85849_();
        poseStack.m_85849_();

        // The superclass render is called only after both pops, so it gets the pose exactly as it
        // came in.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** Draws a cube (size = 2*half on each axis), full UV per face. */
    private void drawCube(PoseStack poseStack, VertexConsumer vc, float half, int argb) {
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Matrix3f norm = poseStack.m_85850_().m_252943_();

        // Masking after the shift drops the sign bits. For example, 0xFF00AAFF decodes to a=1,
        // r=0, g=170/255 (about 0.67) and b=1.
        float a = ((argb >> 24) & 0xFF) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float g = ((argb >>  8) & 0xFF) / 255f;
        float b = ( argb        & 0xFF) / 255f;

        // Vertices sit at plus or minus h, so each edge is 2*h long.
        float h = half;

        // top
        quad(vc, mat, norm,
                h,h,h,  h,h,-h,  -h,h,-h,  -h,h,h,
                0,1,0, r,g,b,a);
        // bottom
        quad(vc, mat, norm,
                -h,-h,-h,  h,-h,-h,  h,-h,h,  -h,-h,h,
                0,-1,0, r,g,b,a);
        // right (+X)
        quad(vc, mat, norm,
                h,h,h,   h,-h,h,   h,-h,-h,   h,h,-h,
                1,0,0, r,g,b,a);
        // left (-X)
        quad(vc, mat, norm,
                -h,h,-h,  -h,-h,-h,  -h,-h,h,  -h,h,h,
                -1,0,0, r,g,b,a);
        // front (+Z)
        quad(vc, mat, norm,
                -h,h,h,  -h,-h,h,  h,-h,h,  h,h,h,
                0,0,1, r,g,b,a);
        // back (-Z)
        quad(vc, mat, norm,
                h,h,-h,  h,-h,-h,  -h,-h,-h,  -h,h,-h,
                0,0,-1, r,g,b,a);
    }

    /** UV 0→1 per quad, so full texture on every face. */
    private void quad(VertexConsumer vc, Matrix4f mat, Matrix3f norm,
                      float x0, float y0, float z0,
                      float x1, float y1, float z1,
                      float x2, float y2, float z2,
                      float x3, float y3, float z3,
                      float nx, float ny, float nz,
                      float r, float g, float b, float a) {
        // Each vertex carries the same fixed overlay and light values, so the orb ignores the
        // packedLight passed to the render method. The UV order (0,0), (0,1), (1,1), (1,0) follows
        // the winding of the four corners.
        vc.m_252986_(mat, x0, y0, z0).m_85950_(r,g,b,a).m_7421_(0f,0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,nx,ny,nz).m_5752_();
        vc.m_252986_(mat, x1, y1, z1).m_85950_(r,g,b,a).m_7421_(0f,1f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,nx,ny,nz).m_5752_();
        vc.m_252986_(mat, x2, y2, z2).m_85950_(r,g,b,a).m_7421_(1f,1f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,nx,ny,nz).m_5752_();
        vc.m_252986_(mat, x3, y3, z3).m_85950_(r,g,b,a).m_7421_(1f,0f).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,nx,ny,nz).m_5752_();
    }
}
