package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.entity.SpellBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renderer for {@link SpellBeamEntity}.
 *
 * <p>Draws a multi-layer billboard beam orientated along the travel direction:
 * <ol>
 *   <li>Six core planes (0° to 150° in 30° steps) — element colour at 90 % alpha.</li>
 *   <li>Six glow planes offset by 15° — 2.2× wider, 35 % alpha.</li>
 *   <li>Six bloom planes offset by 7.5° — 4× wider, 14 % alpha.</li>
 * </ol>
 * All quads are rendered in a single lightning render type pass
 * (purely additive — no texture file required).
 */
public class SpellBeamEntityRenderer extends EntityRenderer<SpellBeamEntity> {

    // Texture reported to the renderer; the beam itself is drawn untextured.
    private static final ResourceLocation FALLBACK =
        ResourceLocation.fromNamespaceAndPath("torritor",
            "textures/entity/spell/beam_core.png");

    /**
     * Six planes at 30° cover 0° to 150°. A plane at 180° would land on the one at 0°, since each
     * quad spans Y from -halfWidth to +halfWidth.
     */
    private static final int   PLANES         = 6;
    private static final float STEP_DEG       = 30.0f;

    public SpellBeamEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // No shadow under the beam
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(SpellBeamEntity entity) {
        return FALLBACK;
    }

    // ── render ────────────────────────────────────────────────────────────────

    @Override
    public void m_7392_(SpellBeamEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        float length       = entity.getBeamLength();
        float coreHalf     = entity.getBeamRadius();
        int   life         = entity.f_19797_;
        // The floor of 1 makes a zero or negative max life behave like 1, so the beam fades out as
        // soon as the fade-in ends.
        int   maxLife      = Math.max(1, entity.getMaxLife());

        // ── fade-in over first 3 ticks, fade-out over last 4 ticks ──
        float alpha;
        // With maxLife 20, alpha is 0, 1/3 and 2/3 for ticks 0 to 2, then 1 up to tick 16, then
        // 0.75, 0.5, 0.25 and 0 for ticks 17 to 20.
        if      (life < 3)                     alpha = life / 3.0f;
        else if (life > maxLife - 4)           alpha = (maxLife - life) / 4.0f;
        else                                   alpha = 1.0f;
        // The clamp covers ticks past maxLife, where the fade-out term goes negative.
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));
        // Fully faded frames, tick 0 included, emit no geometry.
        if (alpha < 0.01f) return;

        // ── element colour ────────────────────────────────────────────────────
        float r, g, b;
        // Any element string not listed here falls through to the fire colour.
        switch (entity.getSyncedElement()) {
            case "WATER":     r = 0.1f; g = 0.52f; b = 1.0f;  break;
            case "WIND":      r = 0.5f; g = 1.0f;  b = 0.75f; break;
            case "LIGHTNING": r = 1.0f; g = 0.95f; b = 0.15f; break;
            default:          r = 1.0f; g = 0.25f; b = 0.0f;  // FIRE
        }

        Vector3f dir = new Vector3f(entity.getDirX(), entity.getDirY(), entity.getDirZ());
        // A near-zero direction cannot be normalised, so the beam is skipped for that frame.
        if (dir.lengthSquared() < 1e-6f) return;
        dir.normalize();

        // ── emit quads via the lightning render type (pure additive, no texture) ─
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110502_());
        // Pushed so the alignment rotation stays local to the beam. It is popped before the super
        // call.
        poseStack.m_85836_();

        // Align local +X axis with beam direction
        alignToDirection(poseStack, dir);

        // Core: 6 planes at 30° (uniform)
        for (int i = 0; i < PLANES; i++) {
            float rollDeg = i * STEP_DEG;
            drawPlane(poseStack, vc, length, coreHalf,
                      r, g, b, alpha * 0.9f, rollDeg);
        }

        // Glow: 6 planes at 2.2× width, offset by ½ step (15°)
        float glowHalf = coreHalf * 2.2f;
        for (int i = 0; i < PLANES; i++) {
            // The half-step offset puts the glow planes between the core planes, at 15°, 45° and
            // so on up to 165°.
            float rollDeg = i * STEP_DEG + STEP_DEG * 0.5f;
            drawPlane(poseStack, vc, length, glowHalf,
                      r, g, b, alpha * 0.35f, rollDeg);
        }

        // Bloom: 6 planes at 4× width, offset by ¼ step (7.5°)
        float bloomHalf = coreHalf * 4.0f;
        for (int i = 0; i < PLANES; i++) {
            // The quarter-step offset gives 7.5°, 37.5° and so on up to 157.5°.
            float rollDeg = i * STEP_DEG + STEP_DEG * 0.25f;
            drawPlane(poseStack, vc, length, bloomHalf,
                      r, g, b, alpha * 0.14f, rollDeg);
        }

        poseStack.m_85849_();
        // Called after the pop so the base renderer sees the pose as it was passed in.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    // ── plane drawer ──────────────────────────────────────────────────────────

    /**
     * Draws one flat quad (billboard plane) in local space.
     *
     * Local axes after {@link #alignToDirection}:
     *   +X = travel direction
     *   +Y = "up" in the plane
     *   +Z = "right" in the plane
     *
     * @param length    total beam length (quad spans X = 0 → length)
     * @param halfWidth half of the quad height (Y extent)
     * @param rollDeg   rotation around the X axis (travel axis) in degrees
     */
    private static void drawPlane(PoseStack poseStack, VertexConsumer vc,
                                  float length, float halfWidth,
                                  float r, float g, float b, float a,
                                  float rollDeg) {
        // Each plane pushes its own roll, so rolls do not add up across the loop.
        poseStack.m_85836_();
        // Rotate around local X (travel axis) to create billboard planes
        // while keeping the beam aligned to the travel direction.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rollDeg));

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        // Alpha here already includes both the layer factor and the fade.
        int ri = col(r), gi = col(g), bi = col(b), ai = col(a);

        // Quad lying in the local XY plane, centred on Y=0.
        // Normal therefore points along Z (after rotation).
        // TOP-LEFT  (travel start, upper edge)
        vc.m_252986_(mat, 0f,     halfWidth, 0f).m_6122_(ri, gi, bi, ai).m_5752_();
        // BOTTOM-LEFT
        vc.m_252986_(mat, 0f,    -halfWidth, 0f).m_6122_(ri, gi, bi, ai).m_5752_();
        // BOTTOM-RIGHT
        vc.m_252986_(mat, length, -halfWidth, 0f).m_6122_(ri, gi, bi, ai).m_5752_();
        // TOP-RIGHT
        vc.m_252986_(mat, length,  halfWidth, 0f).m_6122_(ri, gi, bi, ai).m_5752_();

        poseStack.m_85849_();
    }

    // ── rotation ──────────────────────────────────────────────────────────────

    /**
     * Rotates the pose stack so that local +X aligns with {@code dir}.
     * Handles the parallel / anti-parallel edge cases gracefully.
     */
    private static void alignToDirection(PoseStack poseStack, Vector3f dir) {
        Vector3f xAxis = new Vector3f(1, 0, 0);
        float dot = xAxis.dot(dir);

        // Near-parallel cases return early because the cross product vanishes there and gives no
        // rotation axis.
        if (dot >= 0.9999f) return;               // already aligned

        // Any axis perpendicular to +X works for a half turn, and Y is used here.
        if (dot <= -0.9999f) {                    // pointing backwards — 180° around Y
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            return;
        }

        // Build rotation from xAxis to dir using axis-angle
        Vector3f cross = new Vector3f(xAxis).cross(dir);
        float len = cross.length();
        // Guards against a degenerate axis that the thresholds above did not catch.
        if (len < 1e-6f) return;
        cross.div(len);

        // Float rounding can push the dot just outside [-1, 1], which is the domain of acos, so it
        // is clamped first.
        float angle = (float) Math.acos(Math.max(-1.0, Math.min(1.0, dot)));
        float s = (float) Math.sin(angle * 0.5f);
        float c = (float) Math.cos(angle * 0.5f);
        // Axis-angle to unit quaternion is (axis·sin(θ/2), cos(θ/2)). For example, dir +Y gives
        // axis +Z and θ = 90°, so the quaternion is (0, 0, 0.707, 0.707).
        poseStack.m_252781_(new Quaternionf(cross.x * s, cross.y * s, cross.z * s, c));
    }

    // ── helpers ───────────────────────────────────────────────────────────────

    /** Converts a 0–1 float colour channel to a 0–255 int. */
    private static int col(float v) {
        // Truncates rather than rounds, so 0.52 becomes 132 and 1.0 becomes 255.
        return (int)(Math.max(0f, Math.min(1f, v)) * 255f);
    }
}
