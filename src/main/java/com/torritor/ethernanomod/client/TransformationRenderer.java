package com.torritor.ethernanomod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders elemental auras on transformed players, relative to the rendered
 * player's pose.
 *
 * WIND: 6 flapping blade-wings, 3 per side, each built from 2 double-sided quads
 *   forming a plume swept back and up. Outer blades are longer and flap wider.
 * FIRE: Orbiting flame tongues + glow ring
 * WATER: Three rings at different heights and tilts
 * LIGHTNING: Six jagged arcing bolts with electric flicker + outer ring
 */
@Mod.EventBusSubscriber(modid = "torritor", value = Dist.CLIENT)
public class TransformationRenderer {

    private static final ResourceLocation TEX_WHITE =
            ResourceLocation.fromNamespaceAndPath("torritor",
                    "textures/entity/spell/transform_overlay.png");

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        if (!ClientTransformData.isTransformed()) return;
        if (!event.getEntity().m_7578_()) return;

        PoseStack      pose = event.getPoseStack();
        MultiBufferSource buf = event.getMultiBufferSource();
        float pt = event.getPartialTick();
        // t counts ticks plus the partial tick, so every rate below is per tick: degrees in pose
        // rotations, radians inside sin and cos.
        float t  = event.getEntity().f_19797_ + pt;

        // An element outside these four draws nothing, unlike the projectile renderer, which falls
        // back to fire.
        switch (ClientTransformData.getElement()) {
            case "WIND"      -> renderWind(pose, buf, t);
            case "FIRE"      -> renderFire(pose, buf, t);
            case "WATER"     -> renderWater(pose, buf, t);
            case "LIGHTNING" -> renderLightning(pose, buf, t);
            default          -> { }
        }
    }

    // =========================================================================
    //  WIND — 6 blade-wings
    //
    //  Each wing is 2 planes in a plume shape:
    //    · trailing  — main membrane from the root to the swept-back tip
    //    · leading   — translucent front of the plume
    //
    //  3 blades per side fan out at different offsets and sizes; all share
    //  the same flap phase, scaled by blade index.
    // =========================================================================

    private static void renderWind(PoseStack pose, MultiBufferSource buf, float t) {
        // flap runs from -1 to 1 and repeats about every 52 ticks (2π / 0.12).
        float flap = (float) Math.sin(t * 0.12f); // slow, graceful flap

        // Render from the longest blade to the shortest
        for (int i = 0; i < 3; i++) {
            // side only negates x values, which also reverses the winding. The mirrored blade
            // stays visible only because the blades use double-sided quads.
            renderWingBlade(pose, buf, t, flap, +1f, i);
            renderWingBlade(pose, buf, t, flap, -1f, i);
        }
    }

    /**
     * Renders one blade-plume on one side.
     *
     * @param side   +1 for right, -1 for left
     * @param index  0=longest, 1=mid, 2=shortest
     *
     * Each blade is 2 double-sided quads:
     *   1. Trailing quad — from the root to the swept-back tip
     *   2. Leading quad  — fainter front of the plume
     */
    private static void renderWingBlade(PoseStack pose, MultiBufferSource buf,
                                        float t, float flap, float side, int index) {
        VertexConsumer vc = buf.m_6299_(RenderType.m_234338_(TEX_WHITE));
        // Each blade pushes and pops its own pose, so one blade's anchor and flap rotation never
        // carry into the next.
        pose.m_85836_();

        // Anchor at mid-back of player
        pose.m_85837_(0, 1.35, 0.12);

        // Animate angle: outer blades flap with a larger amplitude
        float flapDeg = flap * (14f + index * 5f);
        // Rotate around Z, mirrored per side
        pose.m_252781_(Axis.f_252403_.m_252977_(side * flapDeg));

        // Blade dimensions — get smaller toward higher indices
        float xOffset = side * (0.28f + index * 0.22f);
        float length  = 1.9f - index * 0.45f;   // 1.9, 1.45, 1.0
        // By index: width 0.32, 0.28, 0.24; sweep 0.7, 0.82, 0.94; alpha 0.88, 0.76, 0.64; flap
        // amplitude 14, 19, 24 degrees.
        float width   = 0.32f - index * 0.04f;  // root width
        float sweep   = 0.7f + index * 0.12f;   // how far back the tip sweeps (-Z)
        float alpha   = 0.88f - index * 0.12f;  // each subsequent layer more transparent

        float r = 0.80f, g = 1.00f, b = 0.88f;  // pale mint-white

        // Root edge (narrow stem at shoulder)
        float rx0 = xOffset - width * 0.25f * side;
        // For the longest right blade the root spans x 0.20 to about 0.46 and the tip reaches x
        // 1.99, y 1.62.
        float rx1 = xOffset + width * 0.55f * side;
        // Tip points (wide membrane, swept)
        float tx   = xOffset + length * 0.90f * side;
        float ty   = length  * 0.85f;          // vertical rise
        float tlx  = xOffset + length * 0.45f * side;
        float tly  = length  * 1.05f;          // leading edge
        // The leading quad reuses rx0 and the (tlx, tly) corner of the trailing quad, so the two
        // planes share an edge.
        Matrix4f mat = pose.m_85850_().m_252922_();
        Matrix3f norm = pose.m_85850_().m_252943_();

        // Trailing quad: root bottom → tip back
        quadDouble(vc, mat, norm,
                rx0, 0, 0,      rx1, 0, 0,
                tx,  ty, -sweep, tlx, tly, -sweep * 0.55f,
                r, g, b, alpha);

        // Leading quad: root → mid bulge (the front of the plume)
        quadDouble(vc, mat, norm,
                xOffset,                  0,         0,
                rx0,                      0,         0,
                tlx,  tly, -sweep * 0.55f,
                xOffset + length*0.30f*side, length*0.70f, -sweep*0.30f,
                r, g, b, alpha * 0.45f);

        pose.m_85849_();
    }

    // =========================================================================
    //  FIRE — orbiting flame tongues + glow ring
    // =========================================================================

    private static void renderFire(PoseStack pose, MultiBufferSource buf, float t) {
        VertexConsumer vc = buf.m_6299_(RenderType.m_234338_(TEX_WHITE));

        // Outer spinning flame tongues
        int spikes = 8;
        for (int i = 0; i < spikes; i++) {
            // Tongues sit 45 degrees apart and turn 1.8 degrees per tick, a full orbit every 200
            // ticks. Adding i to each phase keeps them from pulsing in unison.
            float angle  = 360f / spikes * i;
            float height = 0.52f + (float) Math.sin(t * 0.22f + i) * 0.09f;
            float wave   = (float) Math.sin(t * 0.18f + i * 0.8f) * 0.12f;

            pose.m_85836_();
            pose.m_85837_(0, 2.08 + wave, 0);
            pose.m_252781_(Axis.f_252436_.m_252977_(angle + t * 1.8f));
            // The Y rotation comes before this step out, so each tongue orbits the player instead
            // of spinning in place. The -12 degree roll then tilts it relative to its own position
            // on the orbit.
            pose.m_85837_(0.33, 0, 0);
            pose.m_252781_(Axis.f_252403_.m_252977_(-12f));

            Matrix4f mat = pose.m_85850_().m_252922_();
            Matrix3f norm = pose.m_85850_().m_252943_();

            // Tall narrow orange tongue
            quadDouble(vc, mat, norm,
                    -0.070f, 0,       0,
                     0.070f, 0,       0,
                     0.020f, height,  0,
                    -0.020f, height,  0,
                    1f, 0.38f, 0f, 0.92f);

            // Inner bright core of tongue
            quadDouble(vc, mat, norm,
                    -0.030f, 0,       0,
                     0.030f, 0,       0,
                     0.010f, height * 0.7f, 0,
                    -0.010f, height * 0.7f, 0,
                    1f, 0.80f, 0.30f, 0.90f);

            pose.m_85849_();
        }

        // Singular inner glow ring around player
        renderOrbitRing(pose, vc, t, 1.02f, 0.62f, 0f, t * 0.07f, 1f, 0.45f, 0f, 0.82f);
    }

    // =========================================================================
    //  WATER — three flowing rings at different heights
    // =========================================================================

    private static void renderWater(PoseStack pose, MultiBufferSource buf, float t) {
        VertexConsumer vc = buf.m_6299_(RenderType.m_234338_(TEX_WHITE));

        // Main ring — flat
        renderOrbitRing(pose, vc, t, 1.05f, 0.72f, 0f, t * 0.05f, 0f, 0.62f, 1f, 0.85f);
        // Lower ring — tilted on X, counter-rotates
        renderOrbitRing(pose, vc, t, 0.72f, 0.62f, 40f, -t * 0.07f, 0f, 0.52f, 0.88f, 0.75f);
        // Upper ring — small, upright, most transparent
        renderOrbitRing(pose, vc, t, 1.28f, 0.42f, 90f, t * 0.10f, 0.15f, 0.70f, 1f, 0.62f);
    }

    // =========================================================================
    //  LIGHTNING — six jagged arcs with electric flicker
    // =========================================================================

    private static void renderLightning(PoseStack pose, MultiBufferSource buf, float t) {
        VertexConsumer vc = buf.m_6299_(RenderType.m_234338_(TEX_WHITE));

        int arcs = 6;
        for (int i = 0; i < arcs; i++) {
            // Flicker: some arcs blink out briefly
            float flicker = (float) Math.sin(t * (0.45f + i * 0.13f) + i * 1.4f);
            // Each arc is dark while its sine is below -0.15, about 45% of its cycle. Frequencies
            // from 0.45 to 1.10 make the arcs blink out of step.
            if (flicker < -0.15f) continue; // this arc is off right now

            float angle = (360f / arcs) * i + t * 3.2f;
            float arcLen = 0.85f + 0.38f * (float) Math.abs(Math.sin(t * 0.22f + i));
            float alpha  = 0.65f + 0.35f * Math.abs(flicker);

            pose.m_85836_();
            pose.m_85837_(0, 1.0, 0);
            pose.m_252781_(Axis.f_252436_.m_252977_(angle));

            // Jagged means two segments with a random-ish kink offset
            float kink1 = (float) Math.sin(t * 0.55f + i * 2.1f) * 0.13f;
            // arcLen is at least 0.85 and kink1 at most 0.13, so the midpoint stays at x ≥ 0.295,
            // past the 0.22 start. The first segment therefore never folds back.
            float kink2 = (float) Math.cos(t * 0.42f + i * 1.8f) * 0.09f;

            Matrix4f mat = pose.m_85850_().m_252922_();
            Matrix3f norm = pose.m_85850_().m_252943_();

            // Yellow-white arc: thin bright stripe
            float w = 0.045f;
            quadDouble(vc, mat, norm,
                    0.22f,            w,  0,
                    0.22f,           -w,  0,
                    arcLen*0.5f+kink1, -w,  0,
                    arcLen*0.5f+kink1,  w,  0,
                    1f, 0.95f, 0.15f, alpha);

            // Second half with offset kink
            quadDouble(vc, mat, norm,
                    arcLen*0.5f+kink1,  w*0.7f, 0,
                    arcLen*0.5f+kink1, -w*0.7f, 0,
                    arcLen+kink2,      -w*0.25f, 0,
                    arcLen+kink2,       w*0.25f, 0,
                    1f, 1f, 0.60f, alpha * 0.75f);

            pose.m_85849_();
        }

        // Electric outer ring
        renderOrbitRing(pose, vc, t, 1.00f, 0.52f, 0f, t * 0.18f, 1f, 0.95f, 0.10f, 0.72f);
    }

    // =========================================================================
    //  Shared helpers
    // =========================================================================

    /**
     * Renders a ring band as a loop of flat quad segments.
     * @param tiltDeg  tilt around the X axis, in degrees
     * @param rotRad   extra rotation in radians added to every segment angle
     */
    private static void renderOrbitRing(PoseStack pose, VertexConsumer vc,
                                        float t, float yPos, float radius,
                                        float tiltDeg, float rotRad,
                                        float r, float g, float b, float alpha) {
        // There are 22 segments of about 16.4 degrees each. The last one ends at the first one's
        // start plus 2π, so the band closes.
        int segs = 22;
        pose.m_85836_();
        pose.m_252880_(0, yPos, 0);
        // tiltDeg is in degrees but rotRad is in radians; t * 0.07, for example, completes a turn
        // in about 90 ticks.
        pose.m_252781_(Axis.f_252529_.m_252977_(tiltDeg));

        for (int i = 0; i < segs; i++) {
            float a0 = (float)(Math.PI * 2.0 / segs * i)       + rotRad;
            float a1 = (float)(Math.PI * 2.0 / segs * (i + 1)) + rotRad;
            float x0 = (float) Math.cos(a0) * radius, z0 = (float) Math.sin(a0) * radius;
            float x1 = (float) Math.cos(a1) * radius, z1 = (float) Math.sin(a1) * radius;
            Matrix4f mat = pose.m_85850_().m_252922_();
            Matrix3f norm = pose.m_85850_().m_252943_();
            quadDouble(vc, mat, norm,
                    x0, -0.05f, z0,  x1, -0.05f, z1,
                    x1,  0.05f, z1,  x0,  0.05f, z0,
                    r, g, b, alpha);
        }

        pose.m_85849_();
    }

    /** Renders the quad forward and backward so neither face culls. */
    private static void quadDouble(VertexConsumer vc, Matrix4f mat, Matrix3f norm,
                                    float x0,float y0,float z0, float x1,float y1,float z1,
                                    float x2,float y2,float z2, float x3,float y3,float z3,
                                    float r, float g, float b, float a) {
        singleFace(vc, mat, norm, x0,y0,z0,x1,y1,z1,x2,y2,z2,x3,y3,z3, r,g,b,a);
        // Reversing the corner order winds the second face the other way, so the plane shows from
        // either side.
        singleFace(vc, mat, norm, x3,y3,z3,x2,y2,z2,x1,y1,z1,x0,y0,z0, r,g,b,a);
    }

    private static void singleFace(VertexConsumer vc, Matrix4f mat, Matrix3f norm,
                                    float x0,float y0,float z0, float x1,float y1,float z1,
                                    float x2,float y2,float z2, float x3,float y3,float z3,
                                    float r, float g, float b, float a) {
        vc.m_252986_(mat, x0, y0, z0).m_85950_(r,g,b,a).m_7421_(0,0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,0,1,0).m_5752_();
        vc.m_252986_(mat, x1, y1, z1).m_85950_(r,g,b,a).m_7421_(1,0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,0,1,0).m_5752_();
        vc.m_252986_(mat, x2, y2, z2).m_85950_(r,g,b,a).m_7421_(1,1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,0,1,0).m_5752_();
        vc.m_252986_(mat, x3, y3, z3).m_85950_(r,g,b,a).m_7421_(0,1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(norm,0,1,0).m_5752_();
    }
}
