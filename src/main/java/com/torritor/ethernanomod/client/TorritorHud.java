/*
 * Draws the mod's client HUD on each RenderGuiOverlayEvent.Post: an EN bar, a strip of spell
 * slots, the active spell's name, the chosen element badge, a charge bar and status indicators.
 * Only two anchors are resolved through HudConfig, the EN bar and the slot strip; every other
 * element is placed by a fixed offset from one of them. The name, badge and charge bar stack
 * upward from the strip at 12, 26 and 42 px, and the indicators stack upward from the EN bar. No
 * state is kept between frames; every value is read again from the client data holders and effect
 * classes each time.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.entity.SpellAreaEffect;
import com.torritor.ethernanomod.entity.SpellMovementEffect;
import com.torritor.ethernanomod.entity.SpellUltimateEffect;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Torritor HUD overlay.
 * <ul>
 *   <li><b>Torritor bar</b> — current / max EN, fills left to right</li>
 *   <li><b>Spell slot strip</b> — 5 slots; active slot highlighted; shows element colour + type icon</li>
 *   <li><b>Active spell name</b> — floats above the slot strip</li>
 *   <li><b>Charge bar</b> — visible only while a spell is being charged</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "torritor", value = Dist.CLIENT)
public class TorritorHud {

    // ── layout constants ─────────────────────────────────────────────────────
    private static final int EN_BAR_W      = 100;   // width of the EN bar
    private static final int EN_BAR_H      =   8;   // height of the EN bar
    private static final int SLOT_SIZE     =  26;   // pixel size of one spell slot
    private static final int SLOT_GAP      =   3;   // gap between slots
    private static final int SLOT_COUNT    = ISpellBook.MAX_SLOTS;
    /**
     * Total strip width is the slot widths plus the gaps between them; with five slots that is
     * 5*26 + 4*3 = 142 px, and HudConfig uses it to centre the strip.
     */
    private static final int SPELL_W       = SLOT_COUNT * SLOT_SIZE + (SLOT_COUNT - 1) * SLOT_GAP;

    // ── EN bar + element badge + charge bar + indicator rows + spell slot strip ────
    @SubscribeEvent
    public static void onRenderHud(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skips the whole overlay when there is no player, or when the options flag checked here
        // is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92063_) return;

        GuiGraphics g  = event.getGuiGraphics();
        int sw         = mc.m_91268_().m_85445_();
        int sh         = mc.m_91268_().m_85446_();

        int en         = ClientTorritorData.getTorritor();
        int maxEn      = ClientTorritorData.getMaxTorritor();

        // ══════════════════════════════════════════════════════════════════════
        // 1. EN BAR
        // ══════════════════════════════════════════════════════════════════════
        int bx = HudConfig.resolvedEnBarX(sw);
        // Both resolved coordinates are reused below, because the indicator rows are stacked
        // relative to by.
        int by = HudConfig.resolvedEnBarY(sh);

        // Background frame (dark panel)
        g.m_280509_(bx, by, bx + EN_BAR_W, by + EN_BAR_H, 0xFF0A0A2A);

        // Filled portion
        int filled = (maxEn == 0) ? 0 : (int)((float) en / maxEn * EN_BAR_W);
        // Fill width scales EN to the 100 px bar, for example 30 of 120 EN gives (30/120)*100 = 25
        // px; the maxEn == 0 guard avoids dividing by zero and shows an empty bar.
        g.m_280509_(bx, by, bx + filled, by + EN_BAR_H,
               0xFF00BFFF);

        // Border lines (1 px)
        g.m_280509_(bx - 1, by - 1, bx + EN_BAR_W + 1, by,          0xFF7FFFFF); // top
        // The four 1 px border strips sit just outside the bar rectangle, so they never cover the
        // fill.
        g.m_280509_(bx - 1, by + EN_BAR_H, bx + EN_BAR_W + 1, by + EN_BAR_H + 1, 0xFF7FFFFF); // bot
        g.m_280509_(bx - 1, by, bx, by + EN_BAR_H,                  0xFF7FFFFF); // left
        g.m_280509_(bx + EN_BAR_W, by, bx + EN_BAR_W + 1, by + EN_BAR_H, 0xFF7FFFFF); // right

        // Text label
        String enText = en + " / " + maxEn + " EN";
        // The text label starts 5 px to the right of the bar's right border.
        g.m_280056_(mc.f_91062_, enText, bx + EN_BAR_W + 5, by, 0x00BFFF, true);

        // ══════════════════════════════════════════════════════════════════════
        // 2. SPELL SLOT STRIP
        // ══════════════════════════════════════════════════════════════════════
        int startX = HudConfig.resolvedSpellBarX(sw, SPELL_W);
        // For a 427 px wide screen and a 142 px strip with offset 0, the strip starts at (427 -
        // 142) / 2 = 142.
        int startY = HudConfig.resolvedSpellBarY(sh);
        // A slot is highlighted only when its index equals this value, so an out-of-range value
        // highlights none.
        int activeSlot = ClientSpellBookData.getActiveSlot();

        for (int i = 0; i < SLOT_COUNT; i++) {
            // Each slot advances by SLOT_SIZE + SLOT_GAP = 29 px.
            int sx = startX + i * (SLOT_SIZE + SLOT_GAP);
            int sy = startY;
            boolean active = (i == activeSlot);
            SpellConfig s  = ClientSpellBookData.getSlot(i);

            // Slot background
            g.m_280509_(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE,
                   active ? 0xFF001133 : 0xFF080818);

            // Slot border
            int border = active ? 0xFF00BFFF : 0xFF223355;
            // The active slot gets a 2 px border drawn outward, so the slot interior keeps the
            // same size and position either way.
            int bt = active ? 2 : 1;
            g.m_280509_(sx - bt, sy - bt, sx + SLOT_SIZE + bt, sy,              border); // top
            g.m_280509_(sx - bt, sy + SLOT_SIZE, sx + SLOT_SIZE + bt, sy + SLOT_SIZE + bt, border); // bot
            g.m_280509_(sx - bt, sy, sx, sy + SLOT_SIZE,                        border); // left
            g.m_280509_(sx + SLOT_SIZE, sy, sx + SLOT_SIZE + bt, sy + SLOT_SIZE, border); // right

            // Slot number
            g.m_280056_(mc.f_91062_, String.valueOf(i + 1), sx + 2, sy + 2, 0x334466, false);

            // A null slot is treated as empty and shows a dash instead of the colour dot, icon and
            // cost.
            if (s != null) {
                // Element color dot
                int elemColor = switch (s.element) {
                    case FIRE      -> 0xFFFF4400;
                    case WATER     -> 0xFF0088FF;
                    case WIND      -> 0xFF88FFAA;
                    case LIGHTNING -> 0xFFFFFF00;
                };
                g.m_280509_(sx + 16, sy + 2, sx + 22, sy + 8, elemColor);

                // Type icon (text abbreviation)
                String typeIcon = switch (s.type) {
                    case PROJECTILE -> "P";
                    case BEAM       -> "B";
                    // An AOE spell whose "mode" parameter is 1 is marked with an asterisk.
                    case AOE        -> (s.getParam("mode") == 1) ? "A*" : "A";
                    // An ULTIMATE spell shows "C" for mode 0 and "T" for any other mode.
                    case ULTIMATE   -> (s.getParam("mode") == 0) ? "C" : "T";
                    // Movement spells pick their two-letter icon from the element, not from a
                    // parameter.
                    case MOVEMENT   -> switch (s.element) {
                                            case FIRE      -> "RJ";
                                            case WATER     -> "RT";
                                            case WIND      -> "FL";
                                            case LIGHTNING -> "TC";
                                        };
                };
                g.m_280056_(mc.f_91062_, typeIcon, sx + 3, sy + 10, 0xAABBFF, true);

                // Cost
                String costStr = String.valueOf(s.getTotalCost());
                // Cost text sits on the slot's bottom row, below the type icon.
                g.m_280056_(mc.f_91062_, costStr, sx + 2, sy + 18, 0x4499BB, false);
            } else {
                // Empty slot indicator
                g.m_280056_(mc.f_91062_, "—", sx + 9, sy + 10, 0x223344, false);
            }
        }

        // ══════════════════════════════════════════════════════════════════════
        // 3. ACTIVE SPELL NAME  (above slot strip, one row)
        // ══════════════════════════════════════════════════════════════════════
        SpellConfig active = ClientSpellBookData.getActiveSpell();
        if (active != null) {
            String name = active.generateName();
            // The measured text width centres the name on the screen rather than on the strip, so
            // a nonzero spellBarX moves the strip but not the name.
            int nameW   = mc.f_91062_.m_92895_(name);
            int nx = (sw - nameW) / 2;
            int ny = startY - 12;
            // Dark shadow panel
            g.m_280509_(nx - 3, ny - 2, nx + nameW + 3, ny + 10, 0xAA000011);
            g.m_280056_(mc.f_91062_, name, nx, ny, 0x00BFFF, true);
        }

        // ══════════════════════════════════════════════════════════════════════
        // 4. ELEMENT BADGE  (above spell name, centred)
        // ══════════════════════════════════════════════════════════════════════
        if (ClientElementData.hasChosen()) {
            var elem = ClientElementData.getElement();
            int    eCol  = switch (elem) {
                case FIRE      -> 0xFFFF4400;
                case WATER     -> 0xFF0088FF;
                case WIND      -> 0xFF88FFCC;
                case LIGHTNING -> 0xFFFFFF00;
            };
            String badge = "[ " + elem.displayName + " ]";
            int    bw    = mc.f_91062_.m_92895_(badge);
            // The badge row sits 26 px above the strip, one row above the name at 12 px.
            int    badgeY = startY - 26; // row above spell name
            g.m_280509_((sw - bw) / 2 - 4, badgeY, (sw + bw) / 2 + 4, badgeY + 10, 0xAA000011);
            // The text is drawn at the screen's horizontal centre, matching the panel computed
            // from bw.
            g.m_280137_(mc.f_91062_, badge, sw / 2, badgeY + 1, eCol);
        }

        // ══════════════════════════════════════════════════════════════════════
        // 5. CHARGE BAR  (only while charging)
        // ══════════════════════════════════════════════════════════════════════
        if (ClientEventHandler.isCharging()) {
            float chargeProg = ClientEventHandler.getChargeProgress();
            int   cbW = 120, cbH = 8;
            int   cbX = (sw - cbW) / 2;
            // The charge bar sits 42 px above the strip, above the badge row.
            int   cbY = startY - 42; // row above element badge

            // For example, progress 0.6 fills 72 of 120 px and picks orange, since 0.6 is at least
            // 0.5 but below 0.85.
            int fill = (int)(chargeProg * cbW);
            // Colour: yellow → orange → red
            int chCol = chargeProg < 0.5f ? 0xFFFFFF00
                      : chargeProg < 0.85f ? 0xFFFF8800
                      :                      0xFFFF2200;
            g.m_280509_(cbX, cbY, cbX + cbW, cbY + cbH, 0xFF110011);
            g.m_280509_(cbX, cbY, cbX + fill, cbY + cbH, chCol);
            g.m_280509_(cbX - 1, cbY - 1, cbX + cbW + 1, cbY, 0xFFAA8800);
            g.m_280509_(cbX - 1, cbY + cbH, cbX + cbW + 1, cbY + cbH + 1, 0xFFAA8800);
            g.m_280509_(cbX - 1, cbY, cbX, cbY + cbH, 0xFFAA8800);
            g.m_280509_(cbX + cbW, cbY, cbX + cbW + 1, cbY + cbH, 0xFFAA8800);

            // The label switches only when progress reaches 1.0; the section-sign codes set the
            // text colour.
            String chLabel = chargeProg >= 1.0f ? "§cFULL CHARGE!" : "§eCharging...";
            g.m_280056_(mc.f_91062_, chLabel, cbX + cbW + 5, cbY, 0xFFAA00, true);
        }

        // ══════════════════════════════════════════════════════════════════════
        // 6. TRANSFORM / FLIGHT / AOE indicators  (row above EN bar)
        // ══════════════════════════════════════════════════════════════════════
        int indY = by - 14;   // bx/by already resolved above

        if (SpellUltimateEffect.isTransformActive(mc.f_91074_)) {
            // With no element chosen, the transform label falls back to the FIRE wording.
            var elem = ClientElementData.hasChosen() ? ClientElementData.getElement()
                                                     : SpellElement.FIRE;
            String tLabel = switch (elem) {
                case FIRE      -> "✦ INFERNO FORM";
                case WATER     -> "✦ TIDAL FORM";
                case WIND      -> "✦ GALE FORM";
                case LIGHTNING -> "✦ THUNDER FORM";
            };
            // The panel width follows the measured label plus 6 px, while the next two indicators
            // use fixed panel widths.
            g.m_280509_(bx, indY, bx + mc.f_91062_.m_92895_(tLabel) + 6, indY + 10, 0xAA100010);
            g.m_280056_(mc.f_91062_, tLabel, bx + 3, indY + 1, 0xFF44FF44, true);
            indY -= 12;
        }

        if (SpellMovementEffect.isFlightActive(mc.f_91074_)) {
            String flightLabel = "✦ WIND FLIGHT";
            g.m_280509_(bx, indY, bx + 72, indY + 10, 0xAA000022);
            g.m_280056_(mc.f_91062_, flightLabel, bx + 2, indY + 1, 0xFF00CCFF, true);
            indY -= 12;
        }

        if (SpellAreaEffect.isPersistentAoeActive(mc.f_91074_)) {
            String aoeLabel = "✦ AOE FIELD";
            g.m_280509_(bx, indY, bx + 82, indY + 10, 0xAA200800);
            // The last indicator leaves indY unchanged, since nothing is drawn above it.
            g.m_280056_(mc.f_91062_, aoeLabel, bx + 2, indY + 1, 0xFFFF6600, true);
        }
    }
}
