/*
 * Sets up the mod's single SimpleChannel, registers ten packet types on it with a direction and a
 * numeric id, and offers helpers to send them. Server code calls the sync helpers to push state to
 * one player, whose client handlers update the client-side data holders; client code calls the
 * sendToServer overloads. register must run before any send, and both sides must register the same
 * packets in the same order so their ids agree.
 */
package com.torritor.ethernanomod.network;

import com.torritor.ethernanomod.capability.SpellBookProvider;
import com.torritor.ethernanomod.spell.SpellConfig;
import com.torritor.ethernanomod.spell.SpellElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class TorritorNetwork {

    /**
     * Sent during the handshake; both acceptance predicates compare with equals, so a client and
     * server connect only when their version strings are identical.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("torritor", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Next discriminator; each messageBuilder call takes the current value and then increments it,
     * so one call to register gives the ten packets ids 0 to 9 in order. It is never reset, so a
     * second call would continue numbering from 10.
     */
    private static int id = 0;

    /**
     * Ids come from call order, so inserting, removing or reordering entries here changes every
     * later id and breaks compatibility with a peer that registers in a different order.
     */
    public static void register() {
        // Servidor → Cliente
        CHANNEL.messageBuilder(SyncTorritorPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncTorritorPacket::new).encoder(SyncTorritorPacket::encode)
                .consumerMainThread(SyncTorritorPacket::handle).add();
        CHANNEL.messageBuilder(SyncSpellBookPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncSpellBookPacket::new).encoder(SyncSpellBookPacket::encode)
                .consumerMainThread(SyncSpellBookPacket::handle).add();
        // Replies to SetPlayerElementPacket use this type through sendElementSync.
        CHANNEL.messageBuilder(SyncPlayerElementPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncPlayerElementPacket::new).encoder(SyncPlayerElementPacket::encode)
                .consumerMainThread(SyncPlayerElementPacket::handle).add();

        // Sincronização de transformação (servidor → cliente)
        CHANNEL.messageBuilder(SyncTransformPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncTransformPacket::new).encoder(SyncTransformPacket::encode)
                .consumerMainThread(SyncTransformPacket::handle).add();

        // Cliente → Servidor
        CHANNEL.messageBuilder(CompileSpellConfigPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CompileSpellConfigPacket::new).encoder(CompileSpellConfigPacket::encode)
                .consumerMainThread(CompileSpellConfigPacket::handle).add();
        CHANNEL.messageBuilder(CycleSpellPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CycleSpellPacket::new).encoder(CycleSpellPacket::encode)
                .consumerMainThread(CycleSpellPacket::handle).add();
        CHANNEL.messageBuilder(CastActiveSpellPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CastActiveSpellPacket::new).encoder(CastActiveSpellPacket::encode)
                .consumerMainThread(CastActiveSpellPacket::handle).add();
        CHANNEL.messageBuilder(ChargeReleasePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ChargeReleasePacket::new).encoder(ChargeReleasePacket::encode)
                .consumerMainThread(ChargeReleasePacket::handle).add();
        // The handler of this packet validates the name, saves it in persistent data and calls
        // sendElementSync, so a choice made on the client comes back to it as a
        // SyncPlayerElementPacket.
        CHANNEL.messageBuilder(SetPlayerElementPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(SetPlayerElementPacket::new).encoder(SetPlayerElementPacket::encode)
                .consumerMainThread(SetPlayerElementPacket::handle).add();
        CHANNEL.messageBuilder(ClearSpellSlotPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ClearSpellSlotPacket::new).encoder(ClearSpellSlotPacket::encode)
                .consumerMainThread(ClearSpellSlotPacket::handle).add();
    }

    // ── Métodos de envio servidor → cliente ──────────────────────────────────

    public static void sendToPlayer(SyncTorritorPacket packet, Player player) {
        // A Player that is not a ServerPlayer, such as the client's own player, gets nothing sent
        // and raises no error.
        if (player instanceof ServerPlayer sp) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), packet);
        }
    }

    public static void syncSpellBook(ServerPlayer player) {
        // If the player lacks the spell book capability, nothing is sent.
        player.getCapability(SpellBookProvider.SPELL_BOOK_CAP).ifPresent(book -> {
            // SyncSpellBookPacket indexes this array from 0 to MAX_SLOTS - 1, so the book's list
            // needs at least MAX_SLOTS entries, with empty slots held as null.
            SpellConfig[] arr = book.getSpells().toArray(new SpellConfig[0]);
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncSpellBookPacket(arr, book.getActiveSlot()));
        });
    }

    /**
     * A null element is allowed: SyncPlayerElementPacket encodes it as an empty name, which makes
     * the client clear its stored element.
     */
    public static void sendElementSync(ServerPlayer player, SpellElement element) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncPlayerElementPacket(element));
    }

    /**
     * Unlike sendElementSync, element must be non-null here because its name() is taken before
     * sending; the client receives only that string.
     */
    public static void sendTransformSync(ServerPlayer player, boolean active, SpellElement element) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncTransformPacket(active, element.name()));
    }

    // ── Métodos de envio cliente → servidor ──────────────────────────────────

    public static void sendToServer(CompileSpellConfigPacket p)  { CHANNEL.sendToServer(p); }
    /**
     * Each of these overloads, like the one just above, only hands its packet to the channel for
     * the connected server, so they belong on the client side, while server code uses the helpers
     * above.
     */
    public static void sendToServer(CycleSpellPacket p)          { CHANNEL.sendToServer(p); }
    public static void sendToServer(CastActiveSpellPacket p)     { CHANNEL.sendToServer(p); }
    public static void sendToServer(ChargeReleasePacket p)       { CHANNEL.sendToServer(p); }
    public static void sendToServer(SetPlayerElementPacket p)    { CHANNEL.sendToServer(p); }
    public static void sendToServer(ClearSpellSlotPacket p)      { CHANNEL.sendToServer(p); }
}
