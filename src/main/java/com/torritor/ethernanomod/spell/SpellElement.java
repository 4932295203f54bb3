/*
 * Four spell elements, each with a display name alongside its constant name.
 */
package com.torritor.ethernanomod.spell;

public enum SpellElement {
    FIRE("Fire"), WATER("Water"), WIND("Wind"), LIGHTNING("Lightning");
    public final String displayName;
    SpellElement(String n) { this.displayName = n; }
}
