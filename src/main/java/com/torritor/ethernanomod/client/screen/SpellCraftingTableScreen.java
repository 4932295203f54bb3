/*
 * Client screen for building a spell. The player first picks an element, then a spell type, then
 * adjusts that type's counters and cycling options, chooses a spellbook slot and sends the result
 * to the server. All state lives in the screen's fields: the type, the params map, the target
 * slot, the scroll offset and the mode flag. Most button handlers change that state and then call
 * buildWidgets, which rebuilds every button for the current mode. buildParamRows defines the rows;
 * buildCrafting places their widgets and renderParamRows draws their labels using the same
 * header-and-row counting, so the two must change together.
 */
package com.torritor.ethernanomod.client.screen;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.client.ClientElementData;
import com.torritor.ethernanomod.client.ClientTorritorData;
import com.torritor.ethernanomod.client.ClientSpellBookData;
import com.torritor.ethernanomod.menu.SpellCraftingTableMenu;
import com.torritor.ethernanomod.network.ClearSpellSlotPacket;
import com.torritor.ethernanomod.network.CompileSpellConfigPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.network.SetPlayerElementPacket;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class SpellCraftingTableScreen extends AbstractContainerScreen<SpellCraftingTableMenu> {

    /**
     * Panel size in pixels; every widget and rectangle is placed relative to the panel origin read
     * from f_97735_ and f_97736_.
     */
    private static final int W = 310, H = 280;

    // Colors
    private static final int COL_BG      = 0xFF0D0D1F;
    private static final int COL_PANEL   = 0xFF12122B;
    private static final int COL_SEL     = 0xFF003366;
    private static final int COL_CYAN    = 0xFF00BFFF;
    private static final int COL_GOLD    = 0xFFFFAA00;
    private static final int COL_LABEL   = 0xFF4499FF;
    private static final int COL_DIM     = 0xFF334466;
    private static final int COL_RED     = 0xFFFF4444;
    private static final int COL_SECHDR  = 0xFF1A1A3A;

    private SpellType            selectedType  = SpellType.PROJECTILE;
    /**
     * Parameter values keyed by ParamRow.key; the LinkedHashMap keeps the same order as the rows
     * that created them, and toggle rows store an index into their label array.
     */
    private final Map<String,Integer> params   = new LinkedHashMap<>();
    /**
     * Zero-based slot index; buttons and labels show it plus one, so slot 0 appears as "Slot 1".
     */
    private int                  targetSlot    = 0;
    /**
     * When true, only the element buttons are built and drawn, and the crafting widgets are not.
     */
    private boolean              showElementSelect = false;
    /**
     * Counted in visual rows, section headers included; kept between 0 and totalParamRows minus
     * PARAM_AREA_H / ROW_H, which is 150 / 16 = 9.
     */
    private int                  scrollOffset  = 0;   // scroll for param rows

    // Rows visible at once (scrollable area)
    private static final int PARAM_AREA_Y0   = 60;
    private static final int PARAM_AREA_H    = 150;
    private static final int ROW_H           = 16;

    /**
     * Recomputed only in initParams; both scroll limits read it, so it must be refreshed whenever
     * the selected type changes.
     */
    private int totalParamRows = 0;

    public SpellCraftingTableScreen(SpellCraftingTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Stores the 310 by 280 panel size in f_97726_ and f_97727_, and seeds params for the
        // default PROJECTILE type before any widget exists.
        this.f_97726_ = W; this.f_97727_ = H; initParams();
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Helpers
    // ─────────────────────────────────────────────────────────────────────────

    private SpellElement getLockedElement() {
        // Falls back to FIRE until the player has chosen an element, so cost, labels and colors
        // still resolve on the selection screen.
        return ClientElementData.hasChosen() ? ClientElementData.getElement() : SpellElement.FIRE;
    }

    /**
     * Each switch arm returns a different label list, so the number of choices for aoeEffect
     * depends on the element (four for FIRE and WATER, three for WIND and LIGHTNING).
     */
    private String[] aoeEffectLabels() {
        SpellElement el = getLockedElement();
        return switch (el) {
            case FIRE      -> new String[]{"None","Slow","Burn","Stun"};
            case WATER     -> new String[]{"None","Slow","Freeze","Stun"};
            case WIND      -> new String[]{"None","Slow","Stun"};
            case LIGHTNING -> new String[]{"None","Slow","Stun"};
        };
    }

    /**
     * Works like aoeEffectLabels for the projectile impEffect row: three labels for FIRE and
     * WATER, two for WIND and LIGHTNING.
     */
    private String[] impEffectLabels() {
        SpellElement el = getLockedElement();
        return switch (el) {
            case FIRE      -> new String[]{"None","Burn","Stun"};
            case WATER     -> new String[]{"None","Freeze","Stun"};
            case WIND      -> new String[]{"None","Stun"};
            case LIGHTNING -> new String[]{"None","Stun"};
        };
    }

    /** Returns a list of param rows for current type (used for render + widget build) */
    private List<ParamRow> buildParamRows() {
        // A fresh list is built on every call, and the effect rows read the current element, so
        // labels follow an element change. Rows sharing a section must stay next to each other,
        // because the counting code starts a new header whenever the section string changes.
        List<ParamRow> rows = new ArrayList<>();
        switch (selectedType) {
            case PROJECTILE -> {
                rows.add(new ParamRow("Core",      "damage",      "Damage",         false));
                rows.add(new ParamRow("Core",      "speed",       "Speed",          false));
                rows.add(new ParamRow("Core",      "size",        "Size",           false));
                rows.add(new ParamRow("Core",      "quantity",    "Quantity",       false));
                rows.add(new ParamRow("Trajectory","spread",      "Spread",         false));
                rows.add(new ParamRow("Trajectory","gravity",     "Gravity",        false));
                rows.add(new ParamRow("Trajectory","pierce",      "Pierce",         false));
                rows.add(new ParamRow("Trajectory","bounce",      "Bounce",         false));
                rows.add(new ParamRow("Trajectory","homing",      "Homing",         false));
                rows.add(new ParamRow("Lifetime",  "duration",    "Duration",       false));
                rows.add(new ParamRow("Lifetime",  "maxDist",     "Max Distance",   false));
                rows.add(new ParamRow("Impact",    "explodeR",    "Explosion R",    false));
                rows.add(new ParamRow("Impact",    "impKnockback","Knockback",      false));
                rows.add(new ParamRow("Impact",    "impEffect",   "Effect",         true, impEffectLabels()));
                rows.add(new ParamRow("Behavior",  "chain",       "Chain",          false));
                rows.add(new ParamRow("Behavior",  "split",       "Split",          false));
                rows.add(new ParamRow("Behavior",  "boomerang",   "Boomerang",      true,"No","Yes"));
                rows.add(new ParamRow("Scaling",   "damageFalloff","Falloff",       false));
                rows.add(new ParamRow("Scaling",   "damageRamp",  "Ramp-up",        false));
            }
            case AOE -> {
                rows.add(new ParamRow("Core",    "mode",        "Mode",           true,"Burst","Persistent"));
                rows.add(new ParamRow("Core",    "radius",      "Radius",         false));
                rows.add(new ParamRow("Core",    "damage",      "Damage",         false));
                rows.add(new ParamRow("Shape",   "shape",       "Shape",          true,"Sphere","Cylinder","Ring","Cone"));
                rows.add(new ParamRow("Timing",  "tickInterval","Tick Rate",      false));
                rows.add(new ParamRow("Behavior","expanding",   "Radius",         true,"Static","Expanding","Shrinking"));
                rows.add(new ParamRow("Behavior","forcePush",   "Force",          true,"None","Pull","Push"));
                rows.add(new ParamRow("Effects", "aoeEffect",   "Effect",         true, aoeEffectLabels()));
            }
            case BEAM -> {
                rows.add(new ParamRow("Core",  "damage",    "Damage",      false));
                rows.add(new ParamRow("Core",  "length",    "Length",      false));
                rows.add(new ParamRow("Core",  "size",      "Width",       false));
                rows.add(new ParamRow("Core",  "pierce",    "Pierce",      true,"No","Yes"));
            }
            case ULTIMATE -> {
                rows.add(new ParamRow("Core",     "mode",        "Type",          true,"Charge Attack","Transformation"));
                rows.add(new ParamRow("Core",     "power",       "Power",         false));
                rows.add(new ParamRow("Charge",   "chargeTime",  "Charge Time",   false));
                rows.add(new ParamRow("Charge",   "overcharge",  "Overcharge",    false));
                rows.add(new ParamRow("Charge",   "slowCharge",  "Slow Player",   true,"Off (\u00a7c+50 EN\u00a7r)","On (Default)"));
            }
            case MOVEMENT -> {
                rows.add(new ParamRow("Core",  "power",     "Power",      false));
                rows.add(new ParamRow("Combat","moveDamage","Move Dmg",   false));
            }
        }
        return rows;
    }

    private void initParams() {
        params.clear();
        for (ParamRow r : buildParamRows())
            if (!params.containsKey(r.key))
                params.put(r.key, r.key.equals("slowCharge") ? 1 : (r.key.equals("damage") || r.key.equals("power")) ? 1 : 0);
        scrollOffset = 0;
        // For PROJECTILE this gives 19 rows plus 6 section headers, so 25 rows in total.
        totalParamRows = countRows(buildParamRows());
    }

    /**
     * Counts one row per parameter plus one per section change. For example, AOE has 8 parameters
     * in 5 sections, so 13 rows; a section that reappears after another section would be counted
     * twice.
     */
    private int countRows(List<ParamRow> rows) {
        // sections count as rows too
        String last = "";
        int count = 0;
        for (ParamRow r : rows) {
            if (!r.section.equals(last)) { count++; last = r.section; }
            count++;
        }
        return count;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Opens in element-selection mode only while no element has been chosen; otherwise the
        // crafting layout is shown.
        showElementSelect = !ClientElementData.hasChosen();
        buildWidgets();
    }

    private void buildWidgets() {
        // Called before each rebuild, which lets the same method serve the first build and every
        // later refresh without piling up duplicate buttons.
        m_169413_();
        if (showElementSelect) buildElementSelect(); else buildCrafting();
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Element selection screen
    // ─────────────────────────────────────────────────────────────────────────
    private void buildElementSelect() {
        int x = f_97735_, y = f_97736_, cx = x + 155;
        SpellElement[] elems = SpellElement.values();
        int startY = y + 55;
        for (int i = 0; i < elems.length; i++) {
            SpellElement elem = elems[i];
            // The buttons are stacked 36 pixels apart, starting 55 pixels below the top and
            // centered on x + 155.
            m_142416_(Button.m_253074_(Component.m_237113_(elem.displayName.toUpperCase()), b -> {
                // Read before setElement runs, so it is true only when the player switches away
                // from an element already held. A first choice leaves the spellbook slots
                // untouched.
                boolean changing = ClientElementData.hasChosen();
                TorritorNetwork.sendToServer(new SetPlayerElementPacket(elem));
                ClientElementData.setElement(elem);
                // When the player switches element, a clear packet is sent for every slot, from 0
                // to MAX_SLOTS minus 1.
                if (changing) for (int s = 0; s < ISpellBook.MAX_SLOTS; s++)
                    TorritorNetwork.sendToServer(new ClearSpellSlotPacket(s));
                showElementSelect = false; buildWidgets();
            }).m_252794_(cx - 70, startY + i * 36).m_253046_(140, 26).m_253136_());
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Crafting screen
    // ─────────────────────────────────────────────────────────────────────────
    private void buildCrafting() {
        int x = f_97735_, y = f_97736_;
        // Read once per rebuild and captured by each "+" handler, which uses it as the cost
        // ceiling.
        int maxEN = ClientTorritorData.getMaxTorritor();

        // Change Element
        m_142416_(Button.m_253074_(Component.m_237113_("Change Element"), b -> {
            showElementSelect = true; buildWidgets();
        }).m_252794_(x + W - 95, y + 3).m_253046_(91, 12).m_253136_());

        // Type tabs (y+33)
        SpellType[] types = SpellType.values();
        // Splits the 298 usable pixels evenly across the type tabs, leaving a 2-pixel gap. With
        // five types, tbw = 298 / 5 - 2 = 57.
        int tbw = (W - 12) / types.length - 2;
        for (int i = 0; i < types.length; i++) {
            SpellType type = types[i];
            m_142416_(Button.m_253074_(Component.m_237113_(type.displayName), b -> {
                // Switching type resets params to that type's defaults and scrolls back to the
                // top.
                selectedType = type; initParams(); buildWidgets();
            }).m_252794_(x + 6 + i * (tbw + 2), y + 33).m_253046_(tbw, 14).m_253136_());
        }

        // Scroll buttons (right side)
        m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
            if (scrollOffset > 0) { scrollOffset--; buildWidgets(); }
        }).m_252794_(x + W - 16, y + PARAM_AREA_Y0).m_253046_(12, 12).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // The limit is recomputed on each press from totalParamRows. For PROJECTILE, 25 - 9 =
            // 16, so the offset runs from 0 to 16.
            int max = Math.max(0, totalParamRows - (PARAM_AREA_H / ROW_H));
            if (scrollOffset < max) { scrollOffset++; buildWidgets(); }
        }).m_252794_(x + W - 16, y + PARAM_AREA_Y0 + PARAM_AREA_H - 14).m_253046_(12, 12).m_253136_());

        // Param rows (scrollable)
        List<ParamRow> rows = buildParamRows();
        // Must advance exactly as renderParamRows does, so that each widget sits beside the label
        // drawn for its row.
        int rowIndex = 0; // visual row index (sections count as rows)
        String lastSection = "";
        for (ParamRow row : rows) {
            if (!row.section.equals(lastSection)) {
                lastSection = row.section; rowIndex++;
            }
            int ry = y + PARAM_AREA_Y0 + (rowIndex - scrollOffset) * ROW_H;
            // Rows scrolled outside the 150-pixel area get no widgets but still advance rowIndex.
            // Section headers never get widgets.
            if (ry < y + PARAM_AREA_Y0 || ry >= y + PARAM_AREA_Y0 + PARAM_AREA_H) { rowIndex++; continue; }

            buildParamWidget(row, ry, maxEN);
            rowIndex++;
        }

        // Slot selector (y+280-44)
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++) {
            final int slot = i;
            SpellConfig ex = ClientSpellBookData.getSlot(i);
            // Filled slots show the first five characters of the generated name; for example, a
            // name "Inferno Bolt" in slot 0 shows as "1:Infer..". Empty slots show "Slot 1" and so
            // on.
            String lbl = ex != null ? (i+1)+":"+ex.generateName().substring(0, Math.min(5, ex.generateName().length()))+".." : "Slot "+(i+1);
            m_142416_(Button.m_253074_(Component.m_237113_(lbl), b -> {
                targetSlot = slot; buildWidgets();
            }).m_252794_(x + 6 + i * 58, y + H - 44).m_253046_(56, 14).m_253136_());
        }

        // Compile button (y+280-22)
        int cost = SpellConfig.computeCost(selectedType, params, getLockedElement());
        int curEN = ClientTorritorData.getTorritor();
        Button btn = Button.m_253074_(Component.m_237113_("\u2726 Save to Slot " + (targetSlot+1)), b -> {
            // Sends a copy of params, so edits made after clicking do not change the config
            // already passed to the packet.
            TorritorNetwork.sendToServer(new CompileSpellConfigPacket(
                    new SpellConfig(getLockedElement(), selectedType, new LinkedHashMap<>(params)),
                    targetSlot));
        }).m_252794_(x + W/2 - 55, y + H - 22).m_253046_(110, 16).m_253136_();
        // The button is enabled only when 0 < cost <= curEN; a zero cost, or one above the current
        // Torritor, disables saving.
        btn.f_93623_ = cost <= curEN && cost > 0;
        m_142416_(btn);
    }

    private void buildParamWidget(ParamRow row, int ry, int maxEN) {
        int x = f_97735_;
        if (row.isToggle) {
            int cur = params.getOrDefault(row.key, 0);
            // Clamps a stored index that may exceed a shorter label list after an element change;
            // for example, index 3 with three labels shows label 2.
            String lbl = row.toggleLabels[Math.min(cur, row.toggleLabels.length - 1)];
            m_142416_(Button.m_253074_(Component.m_237113_("◀ "+lbl+" ▶"), b -> {
                int c = params.getOrDefault(row.key, 0);
                // Cycles through the labels and wraps around; with three labels the value goes 0,
                // 1, 2, 0.
                params.put(row.key, (c + 1) % row.toggleLabels.length);
                buildWidgets();
            }).m_252794_(x + 115, ry - 1).m_253046_(120, 12).m_253136_());
        } else {
            int cur = params.getOrDefault(row.key, 0);
            m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> {
                int c = params.getOrDefault(row.key, 0);
                // Does not go below 0; at 0 the press does nothing and no rebuild happens.
                if (c > 0) { params.put(row.key, c-1); buildWidgets(); }
            }).m_252794_(x + 115, ry - 1).m_253046_(13, 12).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
                int c = params.getOrDefault(row.key, 0);
                // Increments tentatively, checks the new cost against maxEN, and rolls back to the
                // old value if it is too high. The rebuild runs either way.
                params.put(row.key, c+1);
                if (SpellConfig.computeCost(selectedType, params, getLockedElement()) > maxEN)
                    params.put(row.key, c);
                buildWidgets();
            }).m_252794_(x + 143, ry - 1).m_253046_(13, 12).m_253136_());
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Render
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        // Draws background rectangles only; all text comes later, in m_88315_.
        g.m_280509_(x, y, x+W, y+H, COL_BG);

        if (showElementSelect) {
            g.m_280509_(x,   y,   x+W, y+18, COL_PANEL);
            // In selection mode only the header strip and an inner panel are drawn, and the
            // crafting layout is skipped.
            g.m_280509_(x+4, y+18, x+W-4, y+H-4, 0xFF0A0A22);
            return;
        }

        // Header
        g.m_280509_(x, y, x+W, y+18, COL_PANEL);
        // Element bar
        g.m_280509_(x+4, y+18, x+W-4, y+32, 0xFF0F0F28);
        // Type tabs area
        g.m_280509_(x+4, y+32, x+W-4, y+PARAM_AREA_Y0-2, 0xFF0F0F28);
        // Param scroll area
        g.m_280509_(x+4, y+PARAM_AREA_Y0-2, x+W-4, y+PARAM_AREA_Y0+PARAM_AREA_H+2, 0xFF080820);
        // Slots area
        g.m_280509_(x+4, y+PARAM_AREA_Y0+PARAM_AREA_H+2, x+W-4, y+H-50, 0xFF0A0A22);
        g.m_280509_(x+4, y+H-50, x+W-4, y+H-30, 0xFF0D0D24);
        // Compile area
        g.m_280509_(x+4, y+H-30, x+W-4, y+H-4, 0xFF0A0A20);

        // Decorative separator lines
        g.m_280509_(x+4, y+PARAM_AREA_Y0-3, x+W-4, y+PARAM_AREA_Y0-2, COL_DIM);
        g.m_280509_(x+4, y+PARAM_AREA_Y0+PARAM_AREA_H+2, x+W-4, y+PARAM_AREA_Y0+PARAM_AREA_H+3, COL_DIM);

        // Type tab highlight
        SpellType[] types = SpellType.values();
        int tbw = (W - 12) / types.length - 2;
        for (int i = 0; i < types.length; i++)
            if (types[i] == selectedType)
                g.m_280509_(x+5+i*(tbw+2), y+32, x+6+i*(tbw+2)+tbw, y+49, COL_SEL);

        // Slot highlight
        for (int i = 0; i < ISpellBook.MAX_SLOTS; i++)
            if (i == targetSlot)
                g.m_280509_(x+5+i*58, y+H-45, x+62+i*58, y+H-29, COL_SEL);

        // Torritor bar
        int cost = SpellConfig.computeCost(selectedType, params, getLockedElement());
        int maxEN = ClientTorritorData.getMaxTorritor();
        int curEN = ClientTorritorData.getTorritor();
        // The bar is 262 pixels wide and drawn 52 pixels above the bottom. With curEN 50 and maxEN
        // 100, the blue fill is 131 pixels.
        int bx = x+6, bw = W-48, by = y+H-52;
        g.m_280509_(bx, by, bx+bw, by+5, 0xFF111133);
        // Skipped when maxEN is zero or less, so no ratio is taken against it.
        if (maxEN > 0) g.m_280509_(bx, by, bx+(int)((float)curEN/maxEN*bw), by+5, 0xFF004488);
        if (maxEN > 0 && cost > 0) {
            // The cost overlay is drawn over the current-amount fill and capped at the bar width,
            // so a cost above maxEN still fills only 262 pixels. It is cyan when affordable and
            // red otherwise.
            int cf = Math.min((int)((float)cost/maxEN*bw), bw);
            g.m_280509_(bx, by, bx+cf, by+5, cost <= curEN ? COL_CYAN : COL_RED);
        }
        // Four one-pixel rectangles form the border around the bar.
        g.m_280509_(bx-1, by-1, bx+bw+1, by,   0xFF334466);
        g.m_280509_(bx-1, by+5, bx+bw+1, by+6, 0xFF334466);
        g.m_280509_(bx-1, by,   bx,      by+5, 0xFF334466);
        g.m_280509_(bx+bw, by,  bx+bw+1, by+5, 0xFF334466);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);

        int x = f_97735_, y = f_97736_;

        if (showElementSelect) {
            // In selection mode only the title and subtitle are drawn, and the method returns
            // before any crafting text.
            g.m_280137_(f_96547_, "§b\u2726 Choose Your Element", x + W/2, y+6, COL_CYAN);
            g.m_280137_(f_96547_, "§7Your magical affinity.", x + W/2, y+20, 0x556688);
            return;
        }

        SpellElement elem = getLockedElement();
        // The title and element label use a color chosen by element; the switch covers FIRE,
        // WATER, WIND and LIGHTNING.
        int ec = switch(elem){ case FIRE->0xFFFF6622; case WATER->0xFF22AAFF; case WIND->0xFF88FFCC; case LIGHTNING->0xFFFFFF44; };
        g.m_280056_(f_96547_, "\u2726 Spell Crafting", x+6, y+5, ec, true);
        g.m_280056_(f_96547_, "Element: §l" + elem.displayName, x+6, y+19, ec, false);

        g.m_280056_(f_96547_, "Runes", x+6, y+50, COL_LABEL, false);
        g.m_280056_(f_96547_, "Save to:", x+6, y+H-44, COL_LABEL, false);

        // Render param rows (scrollable)
        renderParamRows(g, x, y);

        int cost = SpellConfig.computeCost(selectedType, params, getLockedElement());
        int curEN = ClientTorritorData.getTorritor();
        int maxEN = ClientTorritorData.getMaxTorritor();
        g.m_280056_(f_96547_, "Cost: "+cost+" EN  |  "+curEN+" / "+maxEN, x+6, y+H-52, cost <= curEN ? COL_CYAN : COL_RED, false);

        if (cost > 0) {
            // The name preview is built from a copy of params each frame and appears only while
            // the cost is positive.
            SpellConfig prev = new SpellConfig(elem, selectedType, new LinkedHashMap<>(params));
            g.m_280056_(f_96547_, "\"" + prev.generateName() + "\"", x+6, y+H-22, COL_GOLD, false);
        }
    }

    /**
     * Mirrors the row loop in buildCrafting. Section headers take a full row of their own, and
     * both headers and rows are drawn only when their top edge falls in [y + 60, y + 210).
     */
    private void renderParamRows(GuiGraphics g, int x, int y) {
        List<ParamRow> rows = buildParamRows();
        int rowIndex = 0;
        String lastSection = "";
        // clip area
        int clipY0 = y + PARAM_AREA_Y0;
        int clipY1 = clipY0 + PARAM_AREA_H;

        for (ParamRow row : rows) {
            if (!row.section.equals(lastSection)) {
                lastSection = row.section;
                // section header
                int ry = y + PARAM_AREA_Y0 + (rowIndex - scrollOffset) * ROW_H;
                if (ry >= clipY0 && ry < clipY1) {
                    g.m_280509_(x+5, ry, x+W-18, ry+ROW_H-1, COL_SECHDR);
                    g.m_280056_(f_96547_, "§7── " + row.section + " ──", x+8, ry+3, 0x5566AA, false);
                }
                rowIndex++;
            }
            int ry = y + PARAM_AREA_Y0 + (rowIndex - scrollOffset) * ROW_H;
            // Rows outside the area still advance rowIndex, so rows further down keep their
            // positions.
            if (ry < clipY0 || ry >= clipY1) { rowIndex++; continue; }

            g.m_280056_(f_96547_, row.displayName + ":", x+8, ry+3, 0xAABBFF, false);
            // Counter rows show their value at x + 130, between the "-" button (x + 115, 13 wide)
            // and the "+" button (x + 143). Toggle rows show no number, because their button
            // carries the label.
            if (!row.isToggle) {
                int v = params.getOrDefault(row.key, 0);
                g.m_280056_(f_96547_, String.valueOf(v), x+130, ry+3, 0xFFFFFF, false);
            }
            rowIndex++;
        }
    }

    /**
     * Left empty; all screen text is drawn in m_88315_.
     */
    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {}

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int clipY0 = f_97736_ + PARAM_AREA_Y0;
        int clipY1 = clipY0 + PARAM_AREA_H;
        // Scrolling is taken only while the pointer's y lies inside the parameter area; elsewhere
        // the event goes to the superclass.
        if (my >= clipY0 && my <= clipY1) {
            int max = Math.max(0, totalParamRows - (PARAM_AREA_H / ROW_H));
            // Subtracts delta and clamps the result to the range 0 to max; with an offset of 3 and
            // a delta of 1 the offset becomes 2. The widgets are rebuilt so the buttons follow the
            // labels.
            scrollOffset = (int) Math.max(0, Math.min(max, scrollOffset - delta));
            buildWidgets();
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Param row
    // ─────────────────────────────────────────────────────────────────────────
    private static class ParamRow {
        /**
         * Immutable description of one parameter: the section header it falls under, its params
         * key and its label.
         */
        final String section, key, displayName;
        final boolean isToggle;
        final String[] toggleLabels;
        ParamRow(String s, String k, String d, boolean t, String... tl) {
            section=s; key=k; displayName=d; isToggle=t;
            // Rows created without labels get {"Off","On"}. Counter rows get this default too, but
            // it is only read when isToggle is true.
            toggleLabels = tl.length > 0 ? tl : new String[]{"Off","On"};
        }
    }
}
