package com.torritor.ethernanomod.client.screen;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.client.ClientTorritorData;
import com.torritor.ethernanomod.client.HudConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * HUD Layout Editor.
 *
 * Drag the Torritor bar or spell bar to reposition them.
 */
public class HudEditScreen extends Screen {

    /**
     * Tracks which element is being dragged: 0 for none, 1 for the EN bar, 2 for the spell bar.
     * m_6375_ sets it on a left press, m_7979_ reads it to move that element, and m_6348_ clears
     * it on a left release.
     */
    private int dragging = 0;
    /**
     * Distance from the grab point to the element's top-left corner, so the element keeps its
     * place under the cursor instead of jumping its corner to the mouse.
     */
    private int dragOffsetX = 0, dragOffsetY = 0;

    /**
     * The positions last drawn, refreshed on every m_88315_ call. m_6375_ hit-tests against these
     * cached values rather than reading HudConfig again.
     */
    private int enBx, enBy;
    private int sbX, sbY;

    private static final int EN_BAR_W = 100;
    private static final int EN_BAR_H = 8;
    /**
     * Each slot is 26 wide with a 3 gap, so five slots span 4 * 29 + 26 = 142.
     */
    private static final int SPELL_W  = 142; // 5 slots * 29 - 3
    private static final int SPELL_H  = 26;

    public HudEditScreen() {
        super(Component.m_237113_("HUD Layout Editor"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Reset Defaults"), btn -> {
                    // Writes the defaults and saves at once. The Y values are negative offsets
                    // measured up from f_96544_, matching how m_7979_ stores them, and the next
                    // m_88315_ redraws both bars there.
                    HudConfig.enBarX = 10;
                    HudConfig.enBarY = -40;
                    HudConfig.spellBarX = 0;
                    HudConfig.spellBarY = -34;
                    HudConfig.save();
                })
                .m_252794_(cx - 100, cy + 90)
                .m_253046_(95, 16)
                .m_253136_()
        );

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Save & Close"), btn -> {
                    // Saves before m_7379_ so the drag edits held in HudConfig are persisted.
                    HudConfig.save();
                    this.m_7379_();
                })
                .m_252794_(cx + 5, cy + 90)
                .m_253046_(95, 16)
                .m_253136_()
        );
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float dt) {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);

        // Resolved again every frame, so changes written to HudConfig by m_7979_ appear on the
        // next draw.
        enBx = HudConfig.resolvedEnBarX(this.f_96543_);
        enBy = HudConfig.resolvedEnBarY(this.f_96544_);
        sbX  = HudConfig.resolvedSpellBarX(this.f_96543_, SPELL_W);
        sbY  = HudConfig.resolvedSpellBarY(this.f_96544_);

        // The hover box is padded by 2 on each side, the same area the border covers and the same
        // test m_6375_ uses.
        boolean enHover = mx >= enBx - 2 && mx <= enBx + EN_BAR_W + 2
                       && my >= enBy - 2 && my <= enBy + EN_BAR_H + 2;

        // EN bar background
        g.m_280509_(enBx, enBy, enBx + EN_BAR_W, enBy + EN_BAR_H, 0xFF0A0A2A);
        int en    = ClientTorritorData.getTorritor();
        int maxEn = ClientTorritorData.getMaxTorritor();
        // With maxEn of zero a fixed 50 (half the bar) is shown. Otherwise en 30 of 120 gives 0.25
        // * 100 = 25.
        int fill  = maxEn == 0 ? 50 : (int)((en / (float) maxEn) * EN_BAR_W);
        g.m_280509_(enBx, enBy, enBx + fill, enBy + EN_BAR_H, 0xFF00BFFF);
        // Border
        int brdCol = enHover ? 0xFFFFFF00 : (dragging == 1 ? 0xFFFF8800 : 0xFF7FFFFF);
        // The four 1-wide strips sit in the padding, 1 to 2 outside the bar: top, bottom, left,
        // right.
        g.m_280509_(enBx - 2, enBy - 2, enBx + EN_BAR_W + 2, enBy - 1, brdCol);
        g.m_280509_(enBx - 2, enBy + EN_BAR_H + 1, enBx + EN_BAR_W + 2, enBy + EN_BAR_H + 2, brdCol);
        g.m_280509_(enBx - 2, enBy - 1, enBx - 1, enBy + EN_BAR_H + 1, brdCol);
        g.m_280509_(enBx + EN_BAR_W + 1, enBy - 1, enBx + EN_BAR_W + 2, enBy + EN_BAR_H + 1, brdCol);
        g.m_280056_(this.f_96547_, en + " / " + maxEn + " EN", enBx + EN_BAR_W + 5, enBy, 0x00BFFF, true);
        if (enHover || dragging == 1)
            g.m_280056_(this.f_96547_, "⇔ Drag", enBx, enBy - 10, 0xFFFFAA00, true);

        // Spell bar (5 fake slots to show size)
        boolean sbHover = mx >= sbX - 2 && mx <= sbX + SPELL_W + 2
                       && my >= sbY - 2 && my <= sbY + SPELL_H + 2;
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++) {
            // Slots step by 29, so the slot at i = 2 starts at sbX + 58.
            int sx = sbX + i * 29;
            g.m_280509_(sx, sbY, sx + 26, sbY + SPELL_H, i == 0 ? 0xFF001133 : 0xFF080818);
            int sbc = sbHover ? 0xFFFFFF00 : (dragging == 2 ? 0xFFFF8800 : 0xFF00BFFF);
            g.m_280509_(sx - 1, sbY - 1, sx + 27, sbY, sbc);
            g.m_280509_(sx - 1, sbY + SPELL_H,   sx + 27, sbY + SPELL_H + 1, sbc);
            g.m_280509_(sx - 1, sbY,              sx, sbY + SPELL_H,           sbc);
            g.m_280509_(sx + 26,sbY,              sx + 27, sbY + SPELL_H,      sbc);
            g.m_280056_(this.f_96547_, String.valueOf(i + 1), sx + 2, sbY + 2, 0x334466, false);
            g.m_280056_(this.f_96547_, "—", sx + 9, sbY + 10, 0x00223344, false);
        }
        if (sbHover || dragging == 2)
            g.m_280056_(this.f_96547_, "⇔ Drag", sbX, sbY - 10, 0xFFFFAA00, true);

        g.m_280137_(this.f_96547_, "\u00a7eDrag the \u00a7bEN bar \u00a7eand \u00a7bSpell bar \u00a7eto reposition them", this.f_96543_ / 2, 20, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "\u00a77Elements snap to edges. Changes saved on close.", this.f_96543_ / 2, 32, 0x888888);

        // Called after the custom drawing so the buttons render on top of it.
        super.m_88315_(g, mx, my, dt);
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only the left button starts a drag; other buttons go to the superclass.
        if (btn != 0) return super.m_6375_(mx, my, btn);
        int imx = (int) mx, imy = (int) my;
        // The EN bar is tested first, so it wins where the two boxes overlap.
        if (imx >= enBx-2 && imx <= enBx+EN_BAR_W+2 && imy >= enBy-2 && imy <= enBy+EN_BAR_H+2) {
            dragging = 1; dragOffsetX = imx - enBx; dragOffsetY = imy - enBy; return true;
        }
        if (imx >= sbX-2 && imx <= sbX+SPELL_W+2 && imy >= sbY-2 && imy <= sbY+SPELL_H+2) {
            dragging = 2; dragOffsetX = imx - sbX; dragOffsetY = imy - sbY; return true;
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double odx, double ody) {
        if (btn == 0 && dragging != 0) {
            int newX = (int) mx - dragOffsetX;
            int newY = (int) my - dragOffsetY;
            if (dragging == 1) {
                // X is clamped to 0 through f_96543_ - 100. Y is stored relative to f_96544_ and
                // clamped to between -f_96544_ and -8. With f_96544_ 240 and newY 200, it stores
                // -40.
                HudConfig.enBarX = Math.max(0, Math.min(newX, this.f_96543_ - EN_BAR_W));
                HudConfig.enBarY = Math.max(-this.f_96544_, Math.min(newY - this.f_96544_, -8));
            } else if (dragging == 2) {
                // Spell bar X is stored as an offset from the centred position and is not clamped.
                // With f_96543_ 320, the centre is (320 - 142) / 2 = 89, so newX 100 stores 11.
                int centeredDefault = (this.f_96543_ - SPELL_W) / 2;
                HudConfig.spellBarX = newX - centeredDefault;
                HudConfig.spellBarY = Math.max(-this.f_96544_, Math.min(newY - this.f_96544_, -SPELL_H));
            }
            return true;
        }
        return super.m_7979_(mx, my, btn, odx, ody);
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        // Any left release ends the drag, wherever the cursor is.
        if (btn == 0) dragging = 0;
        return super.m_6348_(mx, my, btn);
    }

    @Override
    public boolean m_7043_() { return false; }
}
