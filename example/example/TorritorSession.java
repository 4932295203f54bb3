/*
 * Plays a scripted session against the GameHost with the Torritor mod loaded, writing into the
 * folder given as the first argument or into target/example-session. It logs in a player, then
 * places and opens the spell crafting table. It clicks buttons to build and save a spell into slot
 * 1, spawns a zombie, types R to cast and Z to cycle slots, and ticks the host in between. After
 * each step it prints the client's EN and slot state, and it saves two rendered frames as PNG
 * files. The steps depend on their order: the button clicks need the screen that useBlock opened,
 * and Escape closes that screen before the key presses.
 */
package example;

import com.torritor.ethernanomod.Torritor;
import com.torritor.ethernanomod.client.ClientSpellBookData;
import com.torritor.ethernanomod.client.ClientTorritorData;
import com.torritor.ethernanomod.registry.TorritorRegistry;
import com.torritor.ethernanomod.spell.SpellConfig;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.fml.loading.GameHost;

/**
 * The start: loads Torritor in the stand-in host and plays one short session by keys and clicks.
 * Run with: mvn -q compile exec:java
 */
public class TorritorSession {

    /**
     * GLFW codes of the R and Z keys, which the printed lines name as the cast and cycle keys.
     */
    private static final int KEY_R = 82, KEY_Z = 90;

    public static void main(String[] args) {
        // Screenshots are resolved against this folder, so both PNG files end up side by side in
        // it.
        Path out = Path.of(args.length > 0 ? args[0] : "target/example-session");
        GameHost host = GameHost.start(Torritor.class, out);

        ServerPlayer player = host.login("Steve");
        System.out.println("Steve logs in: " + en());

        BlockPos table = new BlockPos(2, 1, 0);
        host.placeBlock(table, TorritorRegistry.SPELL_CRAFTING_TABLE.get());
        host.useBlock(player, table);
        // f_91080_ is the field the stub Minecraft sets in m_91152_; if useBlock opened no screen
        // it is null and getClass throws.
        System.out.println("Opens the Spell Crafting Table: " + host.minecraft().f_91080_.getClass().getSimpleName());

        host.clickButton("FIRE");
        host.clickButton("+");
        host.clickButton("Save to Slot 1");
        host.renderFrame().save(out.resolve("crafting_screen.png"));
        // Reads the client-side copy of the book, so it shows the slot only once the save has
        // reached the client data.
        System.out.println("Picks FIRE, raises Damage, saves to slot 1: " + slots());
        host.pressKey(GameHost.KEY_ESCAPE);

        Zombie zombie = host.spawnMob(0.5, 1, 6);
        System.out.println("A zombie stands 6 blocks ahead: health " + zombie.m_21223_());
        host.typeKey(KEY_R);
        System.out.println("R casts " + ClientSpellBookData.getActiveSpell().generateName() + ": " + en());
        // Health is read only after 10 host ticks so the cast has ticks in which to act on the
        // zombie.
        host.tick(10);
        System.out.println("10 ticks later the zombie's health is " + zombie.m_21223_()
                + (zombie.m_6060_() ? " and it burns" : ""));

        host.typeKey(KEY_Z);
        // getActiveSlot is zero-based, so 1 is added for display: after one step from slot index 0
        // this prints "slot 2".
        System.out.println("Z cycles to slot " + (ClientSpellBookData.getActiveSlot() + 1) + ": " + slots());

        host.renderFrame().save(out.resolve("hud.png"));
        System.out.println("Saved crafting_screen.png and hud.png in " + out.toAbsolutePath());
    }

    /**
     * Formats the client-side copy as "current / max EN", the same two values that
     * SyncTorritorPacket carries.
     */
    private static String en() {
        return ClientTorritorData.getTorritor() + " / " + ClientTorritorData.getMaxTorritor() + " EN";
    }

    private static String slots() {
        StringBuilder sb = new StringBuilder();
        // Always lists five slots and brackets the active one: active slot 1 holding spell N that
        // costs C shows "[1: N (C EN)]", and an empty slot 2 shows " 2: empty ".
        for (int i = 0; i < 5; i++) {
            SpellConfig s = ClientSpellBookData.getSlot(i);
            sb.append(i == ClientSpellBookData.getActiveSlot() ? "[" : " ").append(i + 1).append(": ")
              .append(s == null ? "empty" : s.generateName() + " (" + s.getTotalCost() + " EN)")
              .append(i == ClientSpellBookData.getActiveSlot() ? "]" : " ");
        }
        return sb.toString();
    }
}
