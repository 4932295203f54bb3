/*
 * Attaches a spell book to an entity through Forge capabilities. getCapability hands out a lazy
 * handle to one SpellBookCapability, NBT save and load go to that same book, and invalidate ends
 * the old handle and makes a new one around the same book.
 */
package com.torritor.ethernanomod.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

public class SpellBookProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * Forge fills this in once ISpellBook is registered; the anonymous token carries the type.
     */
    public static final Capability<ISpellBook> SPELL_BOOK_CAP = CapabilityManager.get(new CapabilityToken<>() {});

    private final SpellBookCapability book = new SpellBookCapability();
    private LazyOptional<ISpellBook> optional = LazyOptional.of(() -> book);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional; the side is not looked at.
        return cap == SPELL_BOOK_CAP ? optional.cast() : LazyOptional.empty();
    }

    @Override public CompoundTag serializeNBT() { return book.serializeNBT(); }
    @Override public void deserializeNBT(CompoundTag tag) { book.deserializeNBT(tag); }

    /** Invalidates the handles given out so far; a revived entity (death clone) gets a fresh one. */
    public void invalidate() {
        optional.invalidate();
        // The new handle wraps the same book object, so its data stays; only holders of the old
        // handle see it as invalid.
        optional = LazyOptional.of(() -> book);
    }
}
