/*
 * Client-side static mirror of a spell book: MAX_SLOTS nullable slots and an active index. The
 * setters silently ignore out-of-range values, so the active index always stays inside the array
 * for getActiveSpell.
 */
package com.torritor.ethernanomod.client;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.spell.SpellConfig;

import org.jetbrains.annotations.Nullable;

public class ClientSpellBookData {

    private static final SpellConfig[] slots = new SpellConfig[ISpellBook.MAX_SLOTS];
    private static int activeSlot = 0;

    public static void setSlot(int i, @Nullable SpellConfig cfg) {
        if (i >= 0 && i < ISpellBook.MAX_SLOTS) slots[i] = cfg;
    }

    @Nullable public static SpellConfig getSlot(int i) {
        if (i >= 0 && i < ISpellBook.MAX_SLOTS) return slots[i];
        return null;
    }

    public static int getActiveSlot() { return activeSlot; }
    public static void setActiveSlot(int s) {
        if (s >= 0 && s < ISpellBook.MAX_SLOTS) activeSlot = s;
    }

    /**
     * Returns null when the active slot is empty.
     */
    @Nullable public static SpellConfig getActiveSpell() { return slots[activeSlot]; }
}
