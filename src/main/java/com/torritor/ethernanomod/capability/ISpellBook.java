/*
 * Contract for a book of MAX_SLOTS spell slots, any of which may be empty. One slot is active;
 * callers can set it directly or step through slots with the cycle methods.
 */
package com.torritor.ethernanomod.capability;

import com.torritor.ethernanomod.spell.SpellConfig;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ISpellBook {

    int MAX_SLOTS = 5;

    List<SpellConfig> getSpells();
    void setSpell(int slot, @Nullable SpellConfig config);
    @Nullable SpellConfig getSpell(int slot);

    int getActiveSlot();
    void setActiveSlot(int slot);
    @Nullable SpellConfig getActiveSpell();

    void cycleNext();
    void cyclePrev();
}
