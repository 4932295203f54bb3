/*
 * Drives the client through the host's simulated keys, clicks, drags and frames, then checks
 * rendered texts, pixel colours, vertex counts and the static client data holders. The spell book
 * and EN values are compared against the server capabilities read through the base class helpers.
 * Each test starts from a fresh world and player. The HUD config file lives in the shared game
 * directory, so it outlasts a single test.
 */
package com.torritor.ethernanomod;

import static org.junit.jupiter.api.Assertions.*;

import com.torritor.ethernanomod.client.ClientElementData;
import com.torritor.ethernanomod.client.ClientSpellBookData;
import com.torritor.ethernanomod.client.ClientTorritorData;
import com.torritor.ethernanomod.client.ClientTransformData;
import com.torritor.ethernanomod.client.HudConfig;
import com.torritor.ethernanomod.client.screen.HudEditScreen;
import com.torritor.ethernanomod.entity.SpellBeamEntity;
import com.torritor.ethernanomod.entity.SpellProjectile;
import com.torritor.ethernanomod.network.SetPlayerElementPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.fml.loading.GameHost;

import org.junit.jupiter.api.Test;

/** The client's jobs through keys, clicks and frames: the crafting screen, the HUD and its editor, renderers, syncing. */
class ClientJobsTest extends GameTestBase {

    /**
     * Returns the first rendered text that starts with "Cost: ", or "" when none is drawn, so a
     * missing label fails as a plain mismatch rather than an exception.
     */
    private String shownCost() {
        return host.renderFrame().texts().stream().filter(t -> t.startsWith("Cost: ")).findFirst().orElse("");
    }

    @Test
    void craftingScreenPicksTheElementShowsCostsAndSavesIntoTheChosenSlot() {
        BlockPos table = new BlockPos(2, 1, 0);
        host.placeBlock(table, TorritorRegistry.SPELL_CRAFTING_TABLE.get());
        host.useBlock(player, table);
        assertTrue(host.renderFrame().texts().contains("\u2726 Choose Your Element"));
        assertTrue(host.clickButton("FIRE"));
        assertEquals("FIRE", player.getPersistentData().m_128461_(SetPlayerElementPacket.ELEMENT_TAG));
        // 15 fits the projectile formula checked in RulesTest with damage 1, which is 10 + 5.
        assertEquals("Cost: 15 EN  |  100 / 100", shownCost());

        host.clickButton("AOE");
        assertEquals("Cost: 20 EN  |  100 / 100", shownCost());
        host.clickButton("+");
        host.clickButton("Sphere");
        assertEquals("Cost: 31 EN  |  100 / 100", shownCost());

        host.clickButton("Projectile");
        for (int i = 0; i < 5; i++) host.clickButton("+");
        // 85 fits 10 + 5 × (2^4 − 1). One more level would give 10 + 5 × 31 = 165, which is past
        // the 100 max, so the later clicks change nothing.
        assertEquals("Cost: 85 EN  |  100 / 100", shownCost(), "the + stops before the cost passes max EN");

        // With the client EN at 50, below the cost of 85, the save button does nothing. "Slot 3"
        // is shown 1-based but stored at index 2.
        ClientTorritorData.setTorritor(50);
        host.clickButton("Slot 3");
        host.clickButton("Save to Slot 3");
        assertNull(ClientSpellBookData.getSlot(2), "Save is off while the cost passes the EN");
        ClientTorritorData.setTorritor(100);
        host.clickButton("Slot 3");
        host.clickButton("Save to Slot 3");
        assertEquals(85, ClientSpellBookData.getSlot(2).getTotalCost());
        assertEquals("Inferno Bolt", book(player).getSpell(2).generateName());

        // Picking a new element wipes the saved spell on both the client copy and the server book.
        host.clickButton("Change Element");
        host.clickButton("WATER");
        assertNull(ClientSpellBookData.getSlot(2));
        assertNull(book(player).getSpell(2));
        assertEquals("WATER", player.getPersistentData().m_128461_(SetPlayerElementPacket.ELEMENT_TAG));
    }

    @Test
    void hudShowsTorritorSlotsActiveSpellElementAndChargeBar() {
        TorritorNetwork.sendToServer(new SetPlayerElementPacket(SpellElement.FIRE));
        save(spell(SpellElement.FIRE, SpellType.PROJECTILE, "damage", 1), 0);
        // The HUD's "32" fits 20 + 12 for ultimate power 1; with slowCharge 1 the 50 surcharge
        // from RulesTest is not added.
        save(spell(SpellElement.FIRE, SpellType.ULTIMATE, "mode", 0, "power", 1, "slowCharge", 1), 1);
        GuiGraphics frame = host.renderFrame();
        assertTrue(frame.texts().containsAll(List.of("100 / 100 EN", "15", "32", "Inferno Bolt", "[ Fire ]")));
        // The bar position is resolved from HudConfig against the GUI size. At full EN the pixel
        // 99 to the right of the bar's origin carries the fill colour.
        int bx = HudConfig.resolvedEnBarX(GameHost.GUI_WIDTH), by = HudConfig.resolvedEnBarY(GameHost.GUI_HEIGHT);
        assertEquals(0xFF00BFFF, frame.image().getRGB(bx + 99, by + 4));

        // Z moves to slot index 1, the charge ultimate. Holding R over 30 ticks keeps it charging,
        // and fire particles are expected meanwhile.
        host.typeKey(KEY_Z);
        host.pressKey(KEY_R);
        host.tick(30);
        assertTrue(host.level().particleCount(ParticleTypes.f_123744_) > 0, "flames spiral round the charging player");
        frame = host.renderFrame();
        assertTrue(frame.texts().containsAll(List.of("Inferno Strike", "Charging...")));
        // The charge bar is 120 wide, centred, and 42 above the spell bar. After 30 ticks the fill
        // reaches offset 59 but not 61, so it covers about half.
        int cbY = HudConfig.resolvedSpellBarY(GameHost.GUI_HEIGHT) - 42, cbX = (GameHost.GUI_WIDTH - 120) / 2;
        assertEquals(0xFFFF8800, frame.image().getRGB(cbX + 59, cbY + 4));
        assertNotEquals(0xFFFF8800, frame.image().getRGB(cbX + 61, cbY + 4));
        host.releaseKey(KEY_R);
        assertFalse(host.renderFrame().texts().contains("Charging..."));
    }

    @Test
    void hudEditorMovesTheBarSavesItForTheNextStartAndResets() throws Exception {
        host.typeKey(KEY_H);
        assertInstanceOf(HudEditScreen.class, host.minecraft().f_91080_);
        host.renderFrame();
        int bx = HudConfig.resolvedEnBarX(GameHost.GUI_WIDTH), by = HudConfig.resolvedEnBarY(GameHost.GUI_HEIGHT);
        host.mouseDown(bx + 10, by + 4);
        host.mouseDrag(bx + 110, by - 96);
        host.mouseUp(bx + 110, by - 96);
        // X is stored as an absolute position. Y is stored as an offset from the bottom edge,
        // which is why it equals by − 100 − GUI_HEIGHT.
        assertEquals(bx + 100, HudConfig.enBarX);
        assertEquals(by - 100 - GameHost.GUI_HEIGHT, HudConfig.enBarY);

        host.clickButton("Save & Close");
        assertNull(host.minecraft().f_91080_);
        // GAME_DIR is one temporary directory for the whole run, so this file stays for later
        // tests.
        Path file = GAME_DIR.resolve("config/torritor_hud.json");
        assertTrue(Files.readString(file).contains("\"enBarX\": " + (bx + 100)));
        // Spoiling the in-memory value and then calling init proves the value comes back from the
        // file, not from memory.
        HudConfig.enBarX = 10;
        HudConfig.init();
        assertEquals(bx + 100, HudConfig.enBarX);

        host.typeKey(KEY_H);
        // Reset restores 10 and −40 in memory and rewrites the file at once. A negative Y is
        // measured up from the bottom.
        host.clickButton("Reset Defaults");
        assertEquals(10, HudConfig.enBarX);
        assertEquals(-40, HudConfig.enBarY);
        assertTrue(Files.readString(file).contains("\"enBarX\": 10"));
        host.pressKey(GameHost.KEY_ESCAPE);
    }

    @Test
    void zAndXCycleTheActiveSlot() {
        // The active slot starts at 0, so Z moves it to 1. X twice goes 1 → 0 → 4, wrapping to the
        // last of five slots, and the server book follows.
        host.typeKey(KEY_Z);
        assertEquals(1, ClientSpellBookData.getActiveSlot());
        host.typeKey(KEY_X);
        host.typeKey(KEY_X);
        assertEquals(4, ClientSpellBookData.getActiveSlot());
        assertEquals(4, book(player).getActiveSlot());
    }

    @Test
    void orbAndBeamRenderersRecordTheirVertices() {
        // Slot 0 holds a water projectile and slot 1 a wind beam. Z switches to the beam before
        // the second cast.
        save(spell(SpellElement.WATER, SpellType.PROJECTILE), 0);
        save(spell(SpellElement.WIND, SpellType.BEAM), 1);
        host.typeKey(KEY_R);
        MultiBufferSource.BufferSource orb = host.renderEntity(all(SpellProjectile.class).get(0));
        assertEquals(2 * 6 * 4, orb.vertexCount());
        // The orb texture path carries the element's name, so a water cast picks the water orb.
        assertEquals("torritor:textures/entity/spell/water_orb.png", orb.buffers().keySet().iterator().next().texture().toString());

        host.typeKey(KEY_Z);
        host.typeKey(KEY_R);
        SpellBeamEntity beam = all(SpellBeamEntity.class).get(0);
        // At spawn the beam draws nothing. After 5 ticks it has 72 vertices in the m_110502_
        // buffer.
        assertEquals(0, host.renderEntity(beam).vertexCount(), "the beam fades in");
        host.tick(5);
        MultiBufferSource.BufferSource drawn = host.renderEntity(beam);
        assertEquals(3 * 6 * 4, drawn.buffers().get(RenderType.m_110502_()).vertices().size());
    }

    @Test
    void transformationAuraIsDrawnForEachElementOnlyWhileTransformed() {
        // The expected counts are indexed by SpellElement ordinal, so reordering or adding
        // elements changes which count each element is checked against.
        int[] expected = {304, 528, 96, 240};
        for (SpellElement element : SpellElement.values()) {
            save(spell(element, SpellType.ULTIMATE, "mode", 1), 0);
            // R casts the form spell and a second R ends it. The aura is drawn only in between.
            host.typeKey(KEY_R);
            assertEquals(expected[element.ordinal()], host.renderPlayer(player).vertexCount(), element.name());
            host.typeKey(KEY_R);
            assertEquals(0, host.renderPlayer(player).vertexCount());
        }
    }

    @Test
    void transformationDrainsTorritorKeepsItsEffectsAndEndsWhenItRunsOut() {
        save(spell(SpellElement.FIRE, SpellType.ULTIMATE, "mode", 1, "power", 1), 0);
        host.typeKey(KEY_R);
        // Casting this form costs 32. The client then shows 2 more EN gone after the first 20
        // ticks.
        assertEquals(100 - 32, mana(player).getTorritor());
        host.tick(20);
        assertEquals(100 - 32 - 2, ClientTorritorData.getTorritor());
        host.tick(200);
        assertTrue(player.m_21023_(MobEffects.f_19607_), "the form's effects are refreshed while it lasts");

        // At 1 EN the drain empties the pool within 40 ticks. The form then ends, its effect is
        // removed and the player gets a message.
        mana(player).setTorritor(1);
        host.tick(40);
        assertFalse(ClientTransformData.isTransformed());
        assertFalse(player.m_21023_(MobEffects.f_19607_));
        assertTrue(player.messages().contains("Transform deactivated."));
    }

    @Test
    void elementAndTransformationReachTheClientAfterRejoinAndAfterDeath() {
        TorritorNetwork.sendToServer(new SetPlayerElementPacket(SpellElement.WIND));
        save(spell(SpellElement.WIND, SpellType.ULTIMATE, "mode", 1), 0);
        host.typeKey(KEY_R);
        CompoundTag saved = host.save(player);
        host.logout(player);
        // The client holders are cleared and set to wrong values before the rejoin, so the checks
        // below pass only if the server sends element and transform state again.
        ClientElementData.clear();
        ClientTransformData.set(false, "FIRE");

        ServerPlayer back = host.login("Alex", saved);
        assertEquals(SpellElement.WIND, ClientElementData.getElement());
        assertTrue(ClientTransformData.isTransformed());
        assertEquals("WIND", ClientTransformData.getElement());

        // After death the element is sent again, but the transformation is off and no aura
        // vertices are drawn.
        host.kill(back);
        ServerPlayer reborn = host.respawn(back);
        assertEquals(SpellElement.WIND, ClientElementData.getElement());
        assertFalse(ClientTransformData.isTransformed());
        assertEquals(0, host.renderPlayer(reborn).vertexCount());
    }
}
