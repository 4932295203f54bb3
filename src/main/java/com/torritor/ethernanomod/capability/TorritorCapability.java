/*
 * Mana pool whose maximum grows with use. consumeTorritor removes at most the current amount and
 * reports what it actually removed to trackManaSpent. trackManaSpent raises the max by one for
 * each full 100 spent, up to a hard cap of 500, or 1000 once the second origin is granted.
 * grantSecondOrigin also adds a one-time 500 to the max. The NBT methods store all four state
 * fields.
 */
package com.torritor.ethernanomod.capability;

import net.minecraft.nbt.CompoundTag;

public class TorritorCapability implements ITorritor {

    private int torritor = 100;
    private int maxTorritor = 100;

    // Accumulates mana spent since last cap increase
    private int manaSpentAccumulator = 0;
    private static final int GROWTH_RATIO = 100; // spend 100 mana → +1 max cap
    private static final int BASE_MAX_CAP = 500;
    private static final int SECOND_ORIGIN_BONUS = 500;
    private boolean secondOrigin = false;

    @Override public int getTorritor() { return torritor; }
    @Override public int getMaxTorritor() { return maxTorritor; }

    @Override
    public void setTorritor(int amount) {
        // Clamps to 0..maxTorritor, so a negative addTorritor cannot drop below zero and
        // overfilling stops at the max.
        this.torritor = Math.max(0, Math.min(amount, maxTorritor));
    }

    @Override
    public void addTorritor(int amount) { setTorritor(torritor + amount); }

    @Override
    public void consumeTorritor(int amount) {
        // Example: with 30 mana and a request of 50, only 30 is removed and only 30 counts toward
        // growth.
        int actual = Math.min(amount, torritor);
        setTorritor(torritor - actual);
        if (actual > 0) trackManaSpent(actual);
    }

    @Override
    public boolean hasEnough(int amount) { return torritor >= amount; }

    @Override
    public void trackManaSpent(int amount) {
        int hardCap = secondOrigin ? BASE_MAX_CAP + SECOND_ORIGIN_BONUS : BASE_MAX_CAP;
        // Once the max reaches the hard cap, further spending is not accumulated, and the
        // accumulator keeps whatever remainder it had.
        if (maxTorritor >= hardCap) {
            return;
        }

        manaSpentAccumulator += amount;

        // For every full GROWTH_RATIO units spent, increase max cap by 1
        int levels = manaSpentAccumulator / GROWTH_RATIO;
        if (levels > 0) {
            // Example: an accumulator of 80 plus 250 spent gives 330. levels is then 3, the
            // accumulator keeps 30, and the max rises by 3 but never past hardCap.
            manaSpentAccumulator %= GROWTH_RATIO;
            maxTorritor = Math.min(maxTorritor + levels, hardCap);
        }
    }

    @Override
    public int getManaSpentAccumulator() { return manaSpentAccumulator; }

    @Override
    public boolean hasSecondOrigin() { return secondOrigin; }

    @Override
    public void grantSecondOrigin() {
        // This guard makes the bonus one-time; a repeated call changes nothing.
        if (!secondOrigin) {
            secondOrigin = true;
            maxTorritor += SECOND_ORIGIN_BONUS;
        }
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("torritor", torritor);
        tag.m_128405_("maxTorritor", maxTorritor);
        tag.m_128405_("manaSpentAccum", manaSpentAccumulator);
        tag.m_128379_("secondOrigin", secondOrigin);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        torritor = tag.m_128451_("torritor");
        maxTorritor = tag.m_128451_("maxTorritor");
        manaSpentAccumulator = tag.m_128451_("manaSpentAccum");
        secondOrigin = tag.m_128471_("secondOrigin");
    }
}
