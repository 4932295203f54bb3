/*
 * Runs the server-side jobs through the host. Spells are saved via the table packet and cast with
 * key presses, and the tests then check entities spawned, mob and player values, EN paid, chat
 * messages and what the client holders received. Save and load, death and the return from the End
 * are played through the host to check what the new player object keeps.
 */
package com.torritor.ethernanomod;

import static org.junit.jupiter.api.Assertions.*;

import com.torritor.ethernanomod.client.ClientSpellBookData;
import com.torritor.ethernanomod.client.ClientTorritorData;
import com.torritor.ethernanomod.client.ClientTransformData;
import com.torritor.ethernanomod.capability.TorritorProvider;
import com.torritor.ethernanomod.client.screen.SpellCraftingTableScreen;
import com.torritor.ethernanomod.entity.SpellBeamEntity;
import com.torritor.ethernanomod.entity.SpellProjectile;
import com.torritor.ethernanomod.menu.SpellCraftingTableMenu;
import com.torritor.ethernanomod.network.CompileSpellConfigPacket;
import com.torritor.ethernanomod.network.CycleSpellPacket;
import com.torritor.ethernanomod.network.SetPlayerElementPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The server-side jobs: spell book packets, casting each type, costs, the potion, saving and death, the table. */
class SpellJobsTest extends GameTestBase {

    @Test
    void savedSpellReachesTheClientBook() {
        // Slot 3 is filled on the server and mirrored into the client copy.
        save(spell(SpellElement.WATER, SpellType.BEAM, "damage", 1), 3);
        assertEquals("Tidal Ray", book(player).getSpell(3).generateName());
        assertEquals("Tidal Ray", ClientSpellBookData.getSlot(3).generateName());
        // Once save has finished no table is open, so this packet stores nothing.
        TorritorNetwork.sendToServer(new CompileSpellConfigPacket(spell(SpellElement.WATER, SpellType.BEAM), 1));
        assertNull(book(player).getSpell(1), "no spell is stored while no Spell Crafting Table is open");
    }

    @Test
    void cyclingWrapsAroundTheFiveSlots() {
        // False steps back from 0 to 4. True twice then goes 4 → 0 → 1, and both sides agree.
        TorritorNetwork.sendToServer(new CycleSpellPacket(false));
        assertEquals(4, ClientSpellBookData.getActiveSlot());
        TorritorNetwork.sendToServer(new CycleSpellPacket(true));
        TorritorNetwork.sendToServer(new CycleSpellPacket(true));
        assertEquals(1, book(player).getActiveSlot());
        assertEquals(1, ClientSpellBookData.getActiveSlot());
    }

    @Test
    void projectileCastFiresAFanThatHurtsTheMob() {
        // The mob stands 6 blocks ahead on the line of fire.
        Zombie mob = host.spawnMob(0.5, 1, 6);
        save(spell(SpellElement.FIRE, SpellType.PROJECTILE, "damage", 1, "quantity", 2), 0);
        host.typeKey(KEY_R);
        // Quantity 2 fires three projectiles. The 27 EN taken is 15 for damage 1 plus 12 more with
        // quantity 2 set.
        assertEquals(3, all(SpellProjectile.class).size());
        assertEquals(100 - 27, mana(player).getTorritor());
        host.tick(10);
        assertTrue(mob.m_21223_() <= 20f - 3f);
        assertTrue(mob.m_6060_());
    }

    @Test
    void piercingBoltGoesThroughTheFirstMobAndItsChainReachesAThird() {
        // The second mob stands directly behind the first. The third is 4 blocks to the side at
        // the same depth, so only a chain can reach it.
        Zombie first = host.spawnMob(0.5, 1, 5), second = host.spawnMob(0.5, 1, 12), third = host.spawnMob(4.5, 1, 12);
        save(spell(SpellElement.FIRE, SpellType.PROJECTILE, "damage", 1, "pierce", 1, "chain", 1), 0);
        host.typeKey(KEY_R);
        host.tick(20);
        float once = 20f - second.m_21223_();
        assertTrue(once > 0);
        // A piercing bolt deals the same damage to the first mob as to the one behind it.
        assertEquals(once, 20f - first.m_21223_(), 0.01f);
        assertTrue(third.m_21223_() < 20f);
    }

    @Test
    void piercingBoltHitsAMobItsPushCarriesAheadOnlyOnce() {
        Zombie first = host.spawnMob(0.5, 1, 5), second = host.spawnMob(0.5, 1, 12);
        save(spell(SpellElement.WATER, SpellType.PROJECTILE, "damage", 1, "pierce", 1), 0);
        host.typeKey(KEY_R);
        host.tick(20);
        // The first mob loses exactly 3 and no more, though the push carries it forward with the
        // bolt.
        assertEquals(20f - 3f, first.m_21223_(), 0.01f);
        assertTrue(second.m_21223_() < 20f);
    }

    @Test
    void aoeBurstHurtsAMobInItsRadius() {
        // The near mob is 2 blocks away and the far one 9, outside the radius.
        Zombie near = host.spawnMob(0.5, 1, 2), far = host.spawnMob(0.5, 1, 9);
        save(spell(SpellElement.WATER, SpellType.AOE, "damage", 1), 0);
        host.typeKey(KEY_R);
        // The near mob loses 4.5 × 0.8 = 3.6 and gets the m_21023_ effect checked here.
        assertEquals(20f - 4.5f * 0.8f, near.m_21223_(), 0.01f);
        assertTrue(near.m_21023_(MobEffects.f_19597_));
        assertEquals(20f, far.m_21223_());
    }

    @Test
    void lightningStrikesTheTargetButNeverTheCasterBesideIt() {
        // AOE, beam, projectile and the mode 1 AOE each have to hurt a mob 3 blocks ahead while
        // the caster's values stay unchanged.
        for (SpellConfig lightning : new SpellConfig[] {
                spell(SpellElement.LIGHTNING, SpellType.AOE, "radius", 1),
                spell(SpellElement.LIGHTNING, SpellType.BEAM, "damage", 1),
                spell(SpellElement.LIGHTNING, SpellType.PROJECTILE, "damage", 1),
                spell(SpellElement.LIGHTNING, SpellType.AOE, "mode", 1, "radius", 1)}) {
            Zombie mob = host.spawnMob(0.5, 1, 3);
            save(lightning, 0);
            host.typeKey(KEY_R);
            host.tick(25);
            assertTrue(mob.m_21223_() < 20f && mob.m_6060_(), lightning.generateName());
            assertEquals(20f, player.m_21223_(), lightning.generateName());
            assertFalse(player.m_6060_(), lightning.generateName());
            mob.m_146870_();
        }
        // Three stacked blocks at z = 2 make a wall right in front of the player.
        for (int y = 1; y <= 3; y++) host.placeBlock(new BlockPos(0, y, 2), Blocks.f_50069_);
        save(spell(SpellElement.LIGHTNING, SpellType.MOVEMENT, "power", 1), 1);
        host.typeKey(KEY_Z);
        host.typeKey(KEY_R);
        host.tick(2);
        // Z picks slot 1, the Thunder Clap. The wall limits the move to 0.6 blocks, as the last
        // message shows.
        assertTrue(player.messages().get(player.messages().size() - 1).endsWith("Thunder Clap! +0.6 blocks"));
        assertFalse(player.m_6060_(), "the bolt of a Thunder Clap stopped by a wall is for show");
    }

    @Test
    void beamSpawnsItsEntityAndHurtsWhatItCrosses() {
        // The second mob stands 4 blocks to the side, off the beam's line.
        Zombie mob = host.spawnMob(0.5, 1, 4), aside = host.spawnMob(4.5, 1, 4);
        save(spell(SpellElement.WATER, SpellType.BEAM, "damage", 1), 0);
        host.typeKey(KEY_R);
        assertEquals(1, all(SpellBeamEntity.class).size());
        host.tick(8);
        // After 8 ticks the mob has taken two hits of 3 × 0.8, which is 4.8 in total.
        assertEquals(20f - 2 * 3f * 0.8f, mob.m_21223_(), 0.01f);
        assertEquals(20f, aside.m_21223_());
        host.tick(20);
        // Within 28 ticks of the cast the beam entity is gone.
        assertTrue(all(SpellBeamEntity.class).isEmpty());
    }

    @Test
    void windFlightTogglesOnAndOffAtNoCost() {
        // The first R turns flight on for 15 EN and raises the m_35942_ value from 0.05 to 0.06.
        // The second R reverts both and takes no EN.
        save(spell(SpellElement.WIND, SpellType.MOVEMENT, "power", 1), 0);
        host.typeKey(KEY_R);
        assertTrue(player.m_150110_().f_35936_);
        assertEquals(0.06f, player.m_150110_().m_35942_(), 1e-6f);
        assertEquals(100 - 15, mana(player).getTorritor());
        host.typeKey(KEY_R);
        assertFalse(player.m_150110_().f_35936_);
        assertEquals(0.05f, player.m_150110_().m_35942_(), 1e-6f);
        assertEquals(100 - 15, mana(player).getTorritor());
        assertTrue(player.messages().contains("Wind Flight deactivated."));
    }

    @Test
    void transformationTurnsOnAndOffOnTheClient() {
        // Turning the form off takes no EN, which is why the amount recorded after activation is
        // compared again.
        save(spell(SpellElement.LIGHTNING, SpellType.ULTIMATE, "mode", 1, "power", 1, "slowCharge", 1), 0);
        host.typeKey(KEY_R);
        assertTrue(ClientTransformData.isTransformed());
        assertEquals("LIGHTNING", ClientTransformData.getElement());
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        int en = mana(player).getTorritor();
        host.typeKey(KEY_R);
        assertFalse(ClientTransformData.isTransformed());
        assertFalse(player.m_21023_(MobEffects.f_19611_));
        assertEquals(en, mana(player).getTorritor());
    }

    @Test
    void notEnoughTorritorCastsNothingAndTakesNothing() {
        // The 15 EN cost exceeds the 10 EN available, so nothing spawns, nothing is taken and a
        // message is shown.
        save(spell(SpellElement.FIRE, SpellType.PROJECTILE, "damage", 1), 0);
        mana(player).setTorritor(10);
        host.typeKey(KEY_R);
        assertTrue(all(SpellProjectile.class).isEmpty());
        assertEquals(10, mana(player).getTorritor());
        assertTrue(player.messages().get(player.messages().size() - 1).startsWith("Not enough Torritor!"));
    }

    @Test
    void emptySlotTellsThePlayerAndCastsNothing() {
        // Slot index 0 is named "slot 1" in the message.
        host.typeKey(KEY_R);
        assertEquals("No spell in slot 1.", player.messages().get(0));
        assertEquals(100, mana(player).getTorritor());
    }

    @Test
    void chargeReleaseFiresAChargedOrbAndTakesTheChargeCost() {
        // Pressing R starts the charge without taking EN. Releasing after 20 ticks takes 32 + 10 =
        // 42, fires an orb of scale 0.25 + 10 × 0.35 = 3.75 and reports a 2.0x charge.
        save(spell(SpellElement.FIRE, SpellType.ULTIMATE, "mode", 0, "power", 1, "slowCharge", 1), 0);
        host.pressKey(KEY_R);
        assertEquals(100, mana(player).getTorritor());
        assertTrue(player.m_21023_(MobEffects.f_19597_));
        host.tick(20);
        host.releaseKey(KEY_R);
        assertEquals(100 - (32 + 10), mana(player).getTorritor());
        assertFalse(player.m_21023_(MobEffects.f_19597_));
        SpellProjectile orb = all(SpellProjectile.class).get(0);
        assertEquals(0.25f + 10 * 0.35f, orb.getVisualScale(), 0.001f);
        assertTrue(player.messages().get(0).contains("charged 2.0x"));
    }

    @Test
    void manaPotionRestoresUpToTheMaxAndIsUsedUpOutsideCreative() {
        // From 30 EN one use fills up to the max of 100, not beyond, and the stack of two drops to
        // one. With f_35937_ set, the next use leaves the stack at one.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TorritorRegistry.MANA_POTION.get(), 2));
        mana(player).setTorritor(30);
        assertEquals(InteractionResult.CONSUME, host.useItem(player, InteractionHand.MAIN_HAND));
        assertEquals(100, mana(player).getTorritor());
        assertEquals(100, ClientTorritorData.getTorritor());
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        player.m_150110_().f_35937_ = true;
        host.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }

    @Test
    void torritorAndSpellBookSurviveSaveAndLoad() {
        // Slot 2 and the EN value must survive save, logout and login on both the server and the
        // client.
        save(spell(SpellElement.FIRE, SpellType.AOE, "radius", 2), 2);
        mana(player).setTorritor(40);
        CompoundTag saved = host.save(player);
        host.logout(player);

        ServerPlayer back = host.login("Alex", saved);
        assertEquals(40, mana(back).getTorritor());
        assertEquals("Inferno Burst", book(back).getSpell(2).generateName());
        assertEquals("Inferno Burst", ClientSpellBookData.getSlot(2).generateName());
        assertEquals(40, ClientTorritorData.getTorritor());
    }

    @Test
    void deathAndTheReturnFromTheEndCarryTorritorBookAndElementToTheNewPlayer() {
        save(spell(SpellElement.WATER, SpellType.MOVEMENT, "power", 2), 4);
        TorritorNetwork.sendToServer(new SetPlayerElementPacket(SpellElement.WATER));
        // Consuming 60 leaves 40, which the clone after death must keep.
        mana(player).consumeTorritor(60);
        host.kill(player);
        ServerPlayer reborn = host.respawn(player);

        assertEquals(40, mana(reborn).getTorritor());
        assertEquals("Tidal Riptide", book(reborn).getSpell(4).generateName());
        assertEquals("WATER", reborn.getPersistentData().m_128461_(SetPlayerElementPacket.ELEMENT_TAG));
        // The dead player's capability handle no longer resolves once its data has been carried
        // over.
        assertFalse(player.getCapability(TorritorProvider.TORRITOR_CAP).isPresent());

        // A second respawn without a death must carry the same values.
        ServerPlayer back = host.respawn(reborn); // back from the End: a clone with no death
        assertEquals(40, mana(back).getTorritor());
        assertEquals("Tidal Riptide", book(back).getSpell(4).generateName());
        assertEquals("WATER", back.getPersistentData().m_128461_(SetPlayerElementPacket.ELEMENT_TAG));
    }

    @Test
    void tableOpensItsMenuAndClosesWhenThePlayerWalksAway() {
        // The table is 3 blocks away, well inside the menu's range.
        BlockPos pos = new BlockPos(3, 1, 0);
        host.placeBlock(pos, TorritorRegistry.SPELL_CRAFTING_TABLE.get());
        assertEquals(InteractionResult.CONSUME, host.useBlock(player, pos));
        assertInstanceOf(SpellCraftingTableMenu.class, player.f_36096_);
        assertInstanceOf(SpellCraftingTableScreen.class, host.minecraft().f_91080_);
        host.tick();
        assertNotNull(player.f_36096_);
        player.m_6021_(12, 1, 0);
        // At (12, 1, 0) the player is 8.5 blocks in x from the table centre (3.5, 1.5, 0.5). The
        // squared distance of at least 72.25 exceeds SpellCraftingTableMenu's limit of 64, so the
        // next tick closes the menu and the screen.
        host.tick();
        assertNull(player.f_36096_);
        assertNull(host.minecraft().f_91080_);
    }
}
