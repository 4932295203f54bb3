package com.torritor.ethernanomod.capability;

/**
 * Mana pool with a growing maximum. hasEnough consumes nothing; spending goes through
 * consumeTorritor.
 */
public interface ITorritor {
    int getTorritor();
    int getMaxTorritor();

    void setTorritor(int amount);
    void addTorritor(int amount);
    void consumeTorritor(int amount);
    boolean hasEnough(int amount);

    /** Track mana spent for cap expansion. Call after spending mana. */
    void trackManaSpent(int amount);

    /** Get how much mana has been spent since last cap level-up */
    int getManaSpentAccumulator();

    /** Check if the player picked a second origin */
    boolean hasSecondOrigin();

    /** Grant second origin (adds flat bonus to max cap) */
    void grantSecondOrigin();
}
