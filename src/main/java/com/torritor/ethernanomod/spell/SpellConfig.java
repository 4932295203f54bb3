/*
 * Describes one spell as an element, a spell type and named integer parameters, and derives a
 * display name, a cost and an NBT form from them. Cost is a per-type base plus a per-parameter
 * charge that mostly grows as rate × (2^value − 1), so each extra level roughly doubles it.
 * fromNBT reverses toNBT and falls back to FIRE and PROJECTILE when a stored name can't be parsed.
 */
package com.torritor.ethernanomod.spell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class SpellConfig {

    public final SpellElement element;
    public final SpellType type;
    private final Map<String, Integer> params;

    public SpellConfig(SpellElement element, SpellType type, Map<String, Integer> params) {
        this.element = element;
        this.type = type;
        // Copies the caller's map so later changes to it don't alter this config, and the copy
        // keeps insertion order.
        this.params = new LinkedHashMap<>(params);
    }

    /**
     * Missing keys read as 0, so an absent parameter acts like an explicit zero; for example, an
     * ULTIMATE with no mode key is named Strike.
     */
    public int getParam(String key) { return params.getOrDefault(key, 0); }
    public Map<String, Integer> getParams() { return new LinkedHashMap<>(params); }

    // ═══════════════════════════════════════════════════════════════
    // Name Generation
    // ═══════════════════════════════════════════════════════════════

    public String generateName() {
        // These switches cover every constant with no default, so adding an element or type stops
        // compilation until each case is handled; for example, WIND with MOVEMENT gives "Gale
        // Flight" and LIGHTNING ULTIMATE with mode 2 gives "Thunder Form".
        String elName = switch (element) {
            case FIRE -> "Inferno";
            case WATER -> "Tidal";
            case WIND -> "Gale";
            case LIGHTNING -> "Thunder";
        };
        String typeName = switch (type) {
            case PROJECTILE -> "Bolt";
            case AOE -> "Burst";
            case BEAM -> "Ray";
            case ULTIMATE -> getParam("mode") == 0 ? "Strike" : "Form";
            case MOVEMENT -> switch (element) {
                case FIRE -> "Rocket";
                case WATER -> "Riptide";
                case WIND -> "Flight";
                case LIGHTNING -> "Clap";
            };
        };
        return elName + " " + typeName;
    }

    // ═══════════════════════════════════════════════════════════════
    // Cost — complex parameters scale exponentially
    // ═══════════════════════════════════════════════════════════════

    public int getTotalCost() {
        return computeCost(type, params, element);
    }

    public static int computeCost(SpellType type, Map<String, Integer> params) {
        return computeCost(type, params, null);
    }

    /** Compute spell cost. Uses base cost per type + exponential scaling for complex params. */
    public static int computeCost(SpellType type, Map<String, Integer> params, SpellElement element) {
        int base = switch (type) {
            case PROJECTILE -> 10;
            case AOE -> 15;
            case BEAM -> 12;
            case ULTIMATE -> 20;
            case MOVEMENT -> 8;
        };

        int cost = base;

        // Every stored entry is charged, and unknown keys add zero; for example, a PROJECTILE with
        // damage 2 and speed 1 costs 10 + 5·3 + 2·1 = 27.
        for (var entry : params.entrySet()) {
            int val = entry.getValue();
            cost += paramCost(entry.getKey(), val, type);
        }

        return Math.max(1, cost);
    }

    private static int paramCost(String key, int val, SpellType type) {
        if (val <= 0) {
            // slowCharge left at 0 carries a flat surcharge; other params cost nothing
            if (key.equals("slowCharge")) return 50;
            return 0;
        }

        return switch (key) {
            // Cheap params
            case "quantity" -> exp(4, val);
            case "speed" -> exp(2, val);
            case "size" -> exp(3, val);
            case "gravity" -> exp(1, val);
            case "spread" -> exp(2, val);
            case "duration" -> exp(2, val);
            case "maxDist" -> exp(1, val);

            // Medium params
            case "damage" -> exp(5, val);
            // ULTIMATE spells pay a higher rate for power: power 3 costs 12·7 = 84 there but 7·7 =
            // 49 for any other type.
            case "power" -> type == SpellType.ULTIMATE ? exp(12, val) : exp(7, val);
            case "radius" -> exp(6, val);
            case "length" -> exp(4, val);
            case "explodeR" -> exp(7, val);
            case "impKnockback" -> exp(3, val);
            case "chargeTime" -> exp(2, val);
            case "overcharge" -> exp(5, val);
            case "moveDamage" -> exp(4, val);
            case "aoeStun" -> exp(6, val);
            case "damageRamp" -> exp(3, val);
            case "damageFalloff" -> exp(2, val);
            case "forcePush" -> val > 0 ? 6 : 0;

            // Very expensive params
            case "pierce" -> exp(5, val);
            case "bounce" -> exp(4, val);
            case "homing" -> exp(8, val);
            case "chain" -> exp(6, val);
            case "split" -> exp(7, val);
            // Values reaching this switch are already positive, so flat charges such as
            // boomerang's 12, forcePush's 6 or aoeBreakBlocks' 15 are the same for 1 as for 9.
            case "boomerang" -> 12; // flat cost

            // Toggle-type (flat)
            case "expanding" -> val > 0 ? 8 : 0;
            case "shape" -> val > 0 ? 5 : 0;
            case "impEffect" -> val > 0 ? 8 : 0;
            case "aoeEffect" -> val > 0 ? 7 : 0;
            case "aoeBreakBlocks" -> 15;
            case "slowCharge" -> 0;

            // No cost
            case "mode", "tickInterval" -> 0;
            default -> 0;
        };
    }

    /** Exponential scaling: baseRate * (2^val - 1). At val=1 → baseRate, at val=5 → 31*baseRate, etc. */
    private static int exp(int baseRate, int val) {
        if (val <= 0) return 0;
        // For example, quantity 3 costs 4 · (8 − 1) = 28.
        return baseRate * ((1 << val) - 1);
    }

    // ═══════════════════════════════════════════════════════════════
    // NBT
    // ═══════════════════════════════════════════════════════════════

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        // Stores the enum constant names rather than displayName, because fromNBT parses them back
        // with valueOf.
        tag.m_128359_("element", element.name());
        tag.m_128359_("type", type.name());
        CompoundTag paramTag = new CompoundTag();
        params.forEach((k, v) -> paramTag.m_128405_(k, v));
        tag.m_128365_("params", paramTag);
        return tag;
    }

    public static SpellConfig fromNBT(CompoundTag tag) {
        SpellElement el;
        // Any exception while reading or parsing the name, such as an unknown constant, falls back
        // to FIRE instead of failing the load.
        try { el = SpellElement.valueOf(tag.m_128461_("element")); }
        catch (Exception e) { el = SpellElement.FIRE; }
        SpellType t;
        try { t = SpellType.valueOf(tag.m_128461_("type")); }
        catch (Exception e) { t = SpellType.PROJECTILE; }
        Map<String, Integer> p = new LinkedHashMap<>();
        CompoundTag pt = tag.m_128469_("params");
        // Rebuilds the parameter map from every key in the nested params tag, so each saved
        // parameter comes back with its value.
        for (String k : pt.m_128431_()) p.put(k, pt.m_128451_(k));
        return new SpellConfig(el, t, p);
    }
}
