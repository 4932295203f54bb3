/*
 * Five spell types with display names; SpellConfig sets a base cost for each.
 */
package com.torritor.ethernanomod.spell;

public enum SpellType {
    PROJECTILE("Projectile"), AOE("AOE"), BEAM("Beam"), ULTIMATE("Ultimate"), MOVEMENT("Movement");
    public final String displayName;
    SpellType(String n) { this.displayName = n; }
}
