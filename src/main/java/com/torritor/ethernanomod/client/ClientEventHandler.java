/*
 * Client-only handler that turns key input into packets for the server and animates a held spell
 * charge. The cycle keys send CycleSpellPacket, and the HUD key opens HudEditScreen. The cast key
 * sends CastActiveSpellPacket on every press. For an ULTIMATE spell in mode 0, the press also
 * starts a charge that client ticks count up to 60 while spawning particles. Releasing the key
 * then sends ChargeReleasePacket with the tick count. getChargeProgress and isCharging expose the
 * static charge fields.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.client.screen.HudEditScreen;
import com.torritor.ethernanomod.network.CastActiveSpellPacket;
import com.torritor.ethernanomod.network.ChargeReleasePacket;
import com.torritor.ethernanomod.network.CycleSpellPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellType;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "torritor", value = Dist.CLIENT)
public class ClientEventHandler {

    // Charge tracking state
    private static boolean castKeyHeld = false;
    /**
     * Ticks held so far, capped at 60; reset to 0 on a charge-starting press and on release.
     */
    private static int chargeTicks = 0;
    /**
     * True from a charge-starting press until that key's release; it decides whether a release
     * sends a packet.
     */
    private static boolean chargeStarted = false;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Cycle spells
        if (TorritorKeybinds.CYCLE_NEXT.m_90859_()) {
            TorritorNetwork.sendToServer(new CycleSpellPacket(true));
        }
        if (TorritorKeybinds.CYCLE_PREV.m_90859_()) {
            TorritorNetwork.sendToServer(new CycleSpellPacket(false));
        }

        // HUD edit screen
        if (TorritorKeybinds.HUD_EDIT.m_90859_()) {
            Minecraft mc = Minecraft.m_91087_();
            // The screen opens only when mc.f_91080_ is null; otherwise the key press does
            // nothing.
            if (mc.f_91080_ == null) {
                mc.m_91152_(new HudEditScreen());
            }
        }

        // Cast spell - key press/release for charge
        if (TorritorKeybinds.CAST_SPELL.getKey().m_84873_() == event.getKey()) {
            SpellConfig active = ClientSpellBookData.getActiveSpell();
            if (event.getAction() == 1) { // Press
                // Both branches send the same cast packet. The charge branch also arms the tick
                // counter so a later release can report how long the key was held.
                if (active != null && active.type == SpellType.ULTIMATE && active.getParam("mode") == 0) {
                    // Start holding for charge
                    castKeyHeld = true;
                    chargeTicks = 0;
                    chargeStarted = true;
                    // Send start packet so server knows
                    TorritorNetwork.sendToServer(new CastActiveSpellPacket());
                } else {
                    // Send cast packet for non-charge spells
                    TorritorNetwork.sendToServer(new CastActiveSpellPacket());
                }
            } else if (event.getAction() == 0) { // Release
                // A release is ignored unless a charge was started, so spells that do not charge
                // send only the press packet.
                if (chargeStarted) {
                    // Send charge release with tick count
                    TorritorNetwork.sendToServer(new ChargeReleasePacket(chargeTicks));
                    castKeyHeld = false;
                    chargeTicks = 0;
                    chargeStarted = false;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting happens only in the END phase, so each client tick adds one charge tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // While any of these checks fails, counting pauses. The held state is kept and counting
        // resumes afterwards.
        if (mc.f_91074_ == null || mc.m_91104_() || mc.f_91073_ == null) return; // Only during gameplay

        // Update charge ticks
        if (castKeyHeld && chargeStarted) {
            // After reaching 60 the count stays there, so progress holds at 1.0 while the key is
            // held.
            chargeTicks = Math.min(chargeTicks + 1, 60);

            // Spawn charge particles around the player (every 2 ticks)
            if (chargeTicks % 2 == 0) {
                float progress = chargeTicks / 60.0f;
                // The particle count grows from 3 at the start to 9 at full charge. At 30 ticks,
                // progress is 0.5 and the count is 3 + 3 = 6.
                int count = 3 + (int)(progress * 6);
                double px = mc.f_91074_.m_20185_();
                double py = mc.f_91074_.m_20186_();
                double pz = mc.f_91074_.m_20189_();

                SpellConfig active = ClientSpellBookData.getActiveSpell();
                SimpleParticleType particle;
                if (active == null) {
                    particle = ParticleTypes.f_123810_;
                } else {
                    // This switch expression has no default, so it only compiles while every
                    // SpellElement constant has a case.
                    particle = switch (active.element) {
                        case FIRE     -> ParticleTypes.f_123744_;
                        case WATER    -> ParticleTypes.f_123803_;
                        case WIND     -> ParticleTypes.f_123796_;
                        case LIGHTNING -> ParticleTypes.f_175830_;
                    };
                }

                // Spiral ring from feet to above head
                double spiralRadius = 0.7 + progress * 0.5;
                for (int i = 0; i < count; i++) {
                    // Particles are spaced evenly around the ring by 2π/count, and the whole ring
                    // turns 0.3 radians per tick. With a count of 6, the spacing is about 1.05
                    // radians.
                    double angle = chargeTicks * 0.3 + i * (2 * Math.PI / count);
                    double rx = px + spiralRadius * Math.cos(angle);
                    double rz = pz + spiralRadius * Math.sin(angle);
                    // The height is random, between 0.1 and 2.3 above py.
                    double ry = py + 0.1 + Math.random() * 2.2;
                    mc.f_91073_.m_7106_(particle, rx, ry, rz,
                            0, 0.08 + progress * 0.05, 0);
                }

                // At 100%: vertical column of sparkle particles
                if (progress >= 1.0f) {
                    for (int i = 0; i < 3; i++) {
                        mc.f_91073_.m_7106_(ParticleTypes.f_123810_,
                                px + (Math.random() - 0.5) * 0.3,
                                py + 1.0 + (Math.random() - 0.5) * 0.3,
                                pz + (Math.random() - 0.5) * 0.3,
                                0, 0.05, 0);
                    }
                }
            }
        }
    }

    public static float getChargeProgress() {
        // Returns 0 when no charge is active, otherwise ticks divided by 60; for example, 15 ticks
        // gives 0.25.
        return chargeStarted ? chargeTicks / 60.0f : 0.0f;
    }

    public static boolean isCharging() {
        return chargeStarted;
    }
}
