/*
 * Array-backed ISpellBook with five nullable spell slots, an active index and NBT round-tripping.
 * Reads and writes of a slot silently ignore indices outside the array, and cycling wraps at both
 * ends. serializeNBT writes one entry per slot, including empty ones. deserializeNBT clears every
 * slot and then places entries back by their stored index.
 */
package com.torritor.ethernanomod.capability;

import com.torritor.ethernanomod.spell.SpellConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.jetbrains.annotations.Nullable;

public class SpellBookCapability implements ISpellBook {

    private final SpellConfig[] slots = new SpellConfig[MAX_SLOTS];
    private int activeSlot = 0;

    @Override public List<SpellConfig> getSpells() {
        List<SpellConfig> list = new ArrayList<>();
        // Returns a fresh list of all MAX_SLOTS entries and keeps nulls for empty slots, so a list
        // position equals its slot number.
        for (SpellConfig s : slots) list.add(s);
        return list;
    }

    @Override public void setSpell(int slot, @Nullable SpellConfig config) {
        if (slot >= 0 && slot < MAX_SLOTS) slots[slot] = config;
    }

    @Override @Nullable public SpellConfig getSpell(int slot) {
        if (slot >= 0 && slot < MAX_SLOTS) return slots[slot];
        return null;
    }

    @Override public int getActiveSlot() { return activeSlot; }
    @Override public void setActiveSlot(int slot) { if (slot >= 0 && slot < MAX_SLOTS) activeSlot = slot; }

    @Override @Nullable public SpellConfig getActiveSpell() { return slots[activeSlot]; }

    @Override public void cycleNext() { activeSlot = (activeSlot + 1) % MAX_SLOTS; }
    /**
     * Adding MAX_SLOTS before subtracting keeps the operand non-negative. From slot 0 this gives
     * (0+5-1)%5 = 4 instead of a negative remainder.
     */
    @Override public void cyclePrev() { activeSlot = (activeSlot + MAX_SLOTS - 1) % MAX_SLOTS; }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("activeSlot", activeSlot);
        ListTag list = new ListTag();
        for (int i = 0; i < MAX_SLOTS; i++) {
            CompoundTag entry = new CompoundTag();
            // Each entry records its slot index explicitly, so deserializeNBT places spells by
            // that index rather than by list position.
            entry.m_128405_("index", i);
            if (slots[i] != null) {
                entry.m_128379_("hasSpell", true);
                entry.m_128365_("spell", slots[i].toNBT());
            } else {
                entry.m_128379_("hasSpell", false);
            }
            list.add(entry);
        }
        tag.m_128365_("slots", list);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        activeSlot = tag.m_128451_("activeSlot");
        ListTag list = tag.m_128437_("slots", 10);
        // Clearing first means a slot with no entry in the tag ends up empty instead of keeping an
        // earlier spell.
        for (int i = 0; i < MAX_SLOTS; i++) slots[i] = null;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int idx = entry.m_128451_("index");
            // Entries whose index is outside 0..MAX_SLOTS-1 are skipped. If two entries share an
            // index, the later one wins.
            if (idx >= 0 && idx < MAX_SLOTS) {
                slots[idx] = entry.m_128471_("hasSpell") ? SpellConfig.fromNBT(entry.m_128469_("spell")) : null;
            }
        }
    }
}
