// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: encodes each message to bytes and hands the decoded copy to its handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Entry<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Entry<?>> byClass = new HashMap<>();
    private final Map<Integer, Entry<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ != target.target()) return; // no client of that player in this integrated stand-in
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || !(mc.f_91074_ instanceof ServerPlayer sender)) return;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Entry<M> sent = (Entry<M>) byClass.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        if (sent.direction() != direction)
            throw new IllegalArgumentException(message.getClass().getSimpleName() + " is registered for " + sent.direction() + ", not " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(sent.id());
        sent.encoder().accept(message, buf);
        Entry<M> received = (Entry<M>) byId.get(buf.readInt());
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread; Forge's consumerMainThread queues it on
        // the main thread and marks the packet handled.
        received.consumer().accept(decoded, () -> ctx);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type; this.id = id; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Entry<M> entry = new Entry<>(id, direction, encoder, decoder, consumer);
            if (byId.putIfAbsent(id, entry) != null) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
            byClass.put(type, entry);
        }
    }
}
