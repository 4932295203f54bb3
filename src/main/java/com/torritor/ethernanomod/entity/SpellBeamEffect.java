package com.torritor.ethernanomod.entity;

import com.torritor.ethernanomod.spell.SpellConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Effets visuels de lancement d'un sort à rayon et création de l'entité SpellBeamEntity.
 */
public class SpellBeamEffect {

    /**
     * Point d'entrée principal.
     * Gère les effets visuels + crée l'entité SpellBeamEntity.
     */
    public static void cast(Level level, Player caster, SpellConfig config) {
        // This early return also skips creating and adding the beam entity below.
        if (level.m_5776_()) return;

        // Effet visuel immédiat depuis le point de cast
        if (level instanceof ServerLevel serverLevel) {
            Vec3 eye  = caster.m_146892_();
            Vec3 look = caster.m_20154_();

            SimpleParticleType corePart = coreParticle(config);

            // Flare de cast multi-position autour des yeux — 24 points sur un cercle de rayon 2
            int flareCount = 24;
            for (int fi = 0; fi < flareCount; fi++) {
                // The angle step is 2π/24, so the points sit 15° apart on a horizontal circle at
                // eye height.
                double angle  = 2 * Math.PI / flareCount * fi;
                double fx     = Math.cos(angle) * 2.0;
                double fz     = Math.sin(angle) * 2.0;
                serverLevel.m_8767_(corePart,
                    eye.f_82479_ + fx, eye.f_82480_, eye.f_82481_ + fz, 1, 0, 0, 0, 0);
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                    eye.f_82479_ + fx, eye.f_82480_, eye.f_82481_ + fz, 1, 0, 0, 0, 0);
            }

            // Burst central
            serverLevel.m_8767_(corePart,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, 30, 0.3, 0.3, 0.3, 0.15);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, 20, 0.2, 0.2, 0.2, 0.12);
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, 1, 0, 0, 0, 0);

            // Flèche de direction vers l'avant
            for (int i = 0; i < 8; i++) {
                // t runs from 0 to 7/8, so the eight marks reach at most 1.75 blocks along the
                // look vector and never the full 2.
                double t = (double) i / 8;
                serverLevel.m_8767_(corePart,
                    eye.f_82479_ + look.f_82479_ * 2.0 * t,
                    eye.f_82480_ + look.f_82480_ * 2.0 * t,
                    eye.f_82481_ + look.f_82481_ * 2.0 * t,
                    1, 0.05, 0.05, 0.05, 0.02);
            }
        }

        // Crée et spawne l'entité
        SpellBeamEntity beam = new SpellBeamEntity(level, caster, config);
        level.m_7967_(beam);
    }

    // ── Utilitaires ───────────────────────────────────────────────────────────

    private static SimpleParticleType coreParticle(SpellConfig config) {
        // This mirrors coreParticle in SpellBeamEntity, and the two switches must map every
        // element the same way. There is no default branch, so a new SpellElement constant will
        // not compile until it gets a case here.
        return switch (config.element) {
            case FIRE      -> ParticleTypes.f_123744_;
            case WATER     -> ParticleTypes.f_123803_;
            case WIND      -> ParticleTypes.f_123796_;
            case LIGHTNING -> ParticleTypes.f_175830_;
        };
    }
}
