/*
 * Gives every game test a freshly started host with the mod loaded and one logged-in player, and
 * logs out whatever player the client holds afterwards. The helpers build SpellConfigs from
 * key/value pairs, save spells through the real packet path at an open table, and read the EN and
 * spell book capabilities.
 */
package com.torritor.ethernanomod;

import com.torritor.ethernanomod.capability.ISpellBook;
import com.torritor.ethernanomod.capability.ITorritor;
import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.capability.TorritorProvider;
import com.torritor.ethernanomod.network.CompileSpellConfigPacket;
import com.torritor.ethernanomod.network.TorritorNetwork;
import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;
import com.torritor.ethernanomod.spell.SpellType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.GameHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the mod in the stand-in host, a fresh world and a logged-in player for each test. */
public abstract class GameTestBase {

    /**
     * Key codes equal to the character codes of the letters in their names.
     */
    protected static final int KEY_R = 82, KEY_Z = 90, KEY_X = 88, KEY_H = 72;
    protected static final Path GAME_DIR;

    static {
        try {
            // Created once when the class loads and shared by all tests and subclasses. Files
            // written under it, such as the HUD config, carry over between tests.
            GAME_DIR = Files.createTempDirectory("torritor-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected GameHost host;
    protected ServerPlayer player;

    @BeforeEach
    void startGame() {
        host = GameHost.start(Torritor.class, GAME_DIR);
        player = host.login("Alex");
    }

    @AfterEach
    void leaveGame() {
        // Logs out the player the client currently holds. After a rejoin or respawn that is a
        // different object from player.
        if (host.minecraft().f_91074_ != null) host.logout((ServerPlayer) host.minecraft().f_91074_);
    }

    protected static SpellConfig spell(SpellElement element, SpellType type, Object... keyValues) {
        Map<String, Integer> params = new LinkedHashMap<>();
        // Takes arguments in pairs, for example "damage", 1 becomes {damage=1}. An odd count
        // throws ArrayIndexOutOfBoundsException, and a non-String key or non-Integer value throws
        // ClassCastException. LinkedHashMap keeps the given order.
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], (Integer) keyValues[i + 1]);
        return new SpellConfig(element, type, params);
    }

    /** Saves the spell into a slot the way the crafting screen does: at an open Spell Crafting Table, through the network. */
    protected void save(SpellConfig config, int slot) {
        BlockPos table = new BlockPos(0, 1, -3);
        host.placeBlock(table, TorritorRegistry.SPELL_CRAFTING_TABLE.get());
        // The table must be open when the packet is handled, otherwise CompileSpellConfigPacket
        // drops it. So placing and using the table comes first, and placing again each call is
        // harmless.
        host.useBlock(player, table);
        TorritorNetwork.sendToServer(new CompileSpellConfigPacket(config, slot));
        player.m_6915_();
    }

    protected static ITorritor mana(Player p) {
        // orElseThrow fails the test at once when the capability is missing, for example on a
        // player whose handle was invalidated.
        return p.getCapability(TorritorProvider.TORRITOR_CAP).resolve().orElseThrow();
    }

    protected static ISpellBook book(Player p) {
        return p.getCapability(SpellBookProvider.SPELL_BOOK_CAP).resolve().orElseThrow();
    }

    protected <T extends Entity> List<T> all(Class<T> type) {
        return host.level().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
