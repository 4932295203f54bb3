/*
 * Checks the rules that the game tests rely on by building SpellConfig, TorritorCapability and
 * SpellBookCapability directly, without a host. It covers cost formulas, generated names, NBT
 * round trips through bytes, EN growth and caps, and spell book slot handling.
 */
package com.torritor.ethernanomod;

import static org.junit.jupiter.api.Assertions.*;

import com.torritor.ethernanomod.capability.SpellBookCapability;
import com.torritor.ethernanomod.capability.TorritorCapability;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: spell costs and names, EN growth, the spell book. */
class RulesTest {

    @Test
    void spellCostsScaleExponentiallyWithFlatTogglesAndTheSlowChargeSurcharge() {
        assertEquals(10, SpellConfig.computeCost(SpellType.PROJECTILE, Map.of()));
        // Damage 3 adds 5 × (2³ − 1) = 35 to the base of 10, and boomerang adds a flat 12.
        assertEquals(10 + 5 * 7 + 12, SpellConfig.computeCost(SpellType.PROJECTILE, Map.of("damage", 3, "boomerang", 1)));
        // Power 2 adds 12 × (2² − 1) = 36. With slowCharge 1 no surcharge applies, while the next
        // line shows slowCharge 0 adding 50.
        assertEquals(20 + 12 * 3, SpellConfig.computeCost(SpellType.ULTIMATE, Map.of("power", 2, "slowCharge", 1)));
        assertEquals(20 + 12 + 50, SpellConfig.computeCost(SpellType.ULTIMATE, Map.of("power", 1, "slowCharge", 0)));
        // The AOE base is 15. The assertion reads as expanding 2 → 8, shape 3 → 5 and forcePush 1
        // → 6.
        assertEquals(15 + 8 + 5 + 6, SpellConfig.computeCost(SpellType.AOE, Map.of("expanding", 2, "shape", 3, "forcePush", 1)));
    }

    @Test
    void spellNamesFollowElementTypeModeAndMovementKind() {
        assertEquals("Inferno Strike", new SpellConfig(SpellElement.FIRE, SpellType.ULTIMATE, Map.of()).generateName());
        assertEquals("Thunder Form", new SpellConfig(SpellElement.LIGHTNING, SpellType.ULTIMATE, Map.of("mode", 1)).generateName());
        assertEquals("Gale Flight", new SpellConfig(SpellElement.WIND, SpellType.MOVEMENT, Map.of()).generateName());
        assertEquals("Thunder Clap", new SpellConfig(SpellElement.LIGHTNING, SpellType.MOVEMENT, Map.of()).generateName());
    }

    @Test
    void spellConfigSurvivesNbtAndFallsBackOnUnknownNames() {
        SpellConfig config = new SpellConfig(SpellElement.WIND, SpellType.BEAM, Map.of("length", 3, "size", 1));
        SpellConfig back = SpellConfig.fromNBT(CompoundTag.fromBytes(config.toNBT().toBytes()));
        assertEquals(config.getParams(), back.getParams());
        assertEquals(config.getTotalCost(), back.getTotalCost());
        CompoundTag bad = config.toNBT();
        // Unknown element and type names fall back to FIRE and PROJECTILE instead of failing.
        bad.m_128359_("element", "EARTH");
        bad.m_128359_("type", "RAIN");
        SpellConfig fallback = SpellConfig.fromNBT(bad);
        assertEquals(SpellElement.FIRE, fallback.element);
        assertEquals(SpellType.PROJECTILE, fallback.type);
    }

    @Test
    void spendingGrowsTheMaxUpToTheHardCapAndASecondOriginRaisesIt() {
        TorritorCapability cap = new TorritorCapability();
        cap.consumeTorritor(60);
        cap.setTorritor(100);
        // The 60 and 90 consumed sum to 150. That grows the max by 1 and leaves 50 in the
        // accumulator, so each 100 spent adds 1.
        cap.consumeTorritor(90);
        assertEquals(101, cap.getMaxTorritor());
        assertEquals(50, cap.getManaSpentAccumulator());
        // With 10 EN left, consuming 500 counts only 10 as spent. The accumulator reaches 60 and
        // the max does not grow.
        cap.consumeTorritor(500);
        assertEquals(0, cap.getTorritor());
        assertEquals(101, cap.getMaxTorritor(), "only what was there counts as spent");
        // 100,000 spent would add far more, but the max stops at 500, and a second batch cannot
        // pass it.
        cap.trackManaSpent(100_000);
        assertEquals(500, cap.getMaxTorritor());
        cap.trackManaSpent(100_000);
        assertEquals(500, cap.getMaxTorritor());
        // Granting the second origin twice gives the same 1000 as once, and setTorritor clamps
        // 5000 down to that max.
        cap.grantSecondOrigin();
        cap.grantSecondOrigin();
        assertEquals(1000, cap.getMaxTorritor());
        cap.setTorritor(5000);
        assertEquals(1000, cap.getTorritor());

        TorritorCapability back = new TorritorCapability();
        back.deserializeNBT(CompoundTag.fromBytes(cap.serializeNBT().toBytes()));
        assertTrue(back.hasSecondOrigin());
        assertEquals(1000, back.getMaxTorritor());
    }

    @Test
    void spellBookKeepsFiveSlotsCyclesAndSurvivesNbt() {
        SpellBookCapability book = new SpellBookCapability();
        SpellConfig bolt = new SpellConfig(SpellElement.FIRE, SpellType.PROJECTILE, Map.of("damage", 2));
        book.setSpell(1, bolt);
        // Indexes 5 and −1 are ignored, so the book keeps exactly five slots with only index 1
        // filled.
        book.setSpell(5, bolt);
        book.setSpell(-1, bolt);
        assertEquals(5, book.getSpells().size());
        assertNull(book.getSpell(5));
        // The active slot starts at 0. Previous wraps it to 4, and next twice goes 4 → 0 → 1.
        book.cyclePrev();
        assertEquals(4, book.getActiveSlot());
        book.cycleNext();
        book.cycleNext();
        assertEquals(bolt, book.getActiveSpell());
        // 7 leaves the slot at 1 instead of wrapping it (7 mod 5 would be 2) or clamping it to 4.
        book.setActiveSlot(7);
        assertEquals(1, book.getActiveSlot());

        SpellBookCapability back = new SpellBookCapability();
        back.setSpell(0, bolt);
        // Loading replaces the whole book, so the spell set in slot 0 beforehand is gone. The cost
        // of 25 is 10 + 5 × (2² − 1) for damage 2.
        back.deserializeNBT(CompoundTag.fromBytes(book.serializeNBT().toBytes()));
        assertNull(back.getSpell(0));
        assertEquals(1, back.getActiveSlot());
        assertEquals("Inferno Bolt", back.getActiveSpell().generateName());
        assertEquals(25, back.getActiveSpell().getTotalCost());
    }
}
