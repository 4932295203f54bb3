// Stand-in for the host program: Forge's mod loader and the game's integrated client and server loop (not a Minecraft class).
// It loads the mod, builds a small world, and plays what a player does (log in, tick, keys, clicks, death) for the example and the tests.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class GameHost {
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360, FULL_BRIGHT = 15728880;

    private static GameHost loaded;

    private final IEventBus modBus = new EventBus();
    private final Minecraft minecraft;
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private ServerLevel level;
    private double mouseX, mouseY;

    private GameHost(Class<?> modClass, Path gameDir) {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("log4j2.level", "INFO");
        minecraft = new Minecraft(gameDir.toFile(), GUI_WIDTH, GUI_HEIGHT);
        loadMod(modClass);
    }

    // The mod loads once per JVM, as in the game; each start gives a new world with no player.
    public static GameHost start(Class<?> modClass, Path gameDir) {
        if (loaded == null) loaded = new GameHost(modClass, gameDir);
        loaded.newWorld();
        return loaded;
    }

    // ── loading ─────────────────────────────────────────────────────────────

    private void loadMod(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        String toml = resource("META-INF/mods.toml");
        Matcher declared = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!declared.find() || !declared.group(1).equals(modId))
            throw new IllegalStateException("META-INF/mods.toml does not declare mod " + modId);

        new FMLJavaModLoadingContext(modBus);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
        for (Class<?> c : classesOf(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(DistExecutor.DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // A RegisterEvent is posted only for these five registries here; Forge posts one for every
        // registry.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES))
            modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLClientSetupEvent());
    }

    private static String resource(String name) {
        try (InputStream in = GameHost.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Class<?>> classesOf(Class<?> modClass) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path pkg = root.resolve(modClass.getPackageName().replace('.', '/'));
            try (Stream<Path> files = Files.walk(pkg)) {
                // Only classes under the mod class's package folder are scanned, and nested
                // classes, whose file names contain a dollar sign, are skipped; Forge finds
                // subscribers by annotation across the whole mod, nested classes included.
                for (Path f : files.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).toList()) {
                    String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, modClass.getClassLoader()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass.getPackageName(), e);
        }
        return classes;
    }

    // ── world and players ───────────────────────────────────────────────────

    private void newWorld() {
        level = new ServerLevel(42L);
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_(), 3);
        minecraft.f_91074_ = null;
        minecraft.f_91073_ = level;
        minecraft.f_91080_ = null;
    }

    public Minecraft minecraft() { return minecraft; }
    public ServerLevel level() { return level; }

    public ServerPlayer login(String name) { return login(name, null); }

    public ServerPlayer login(String name, CompoundTag saved) {
        ServerPlayer player = new ServerPlayer(level, name);
        if (saved != null) player.m_20258_(saved); else player.m_6034_(0.5, 1, 0.5);
        level.m_7967_(player);
        minecraft.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        level.entities().remove(player);
        minecraft.f_91080_ = null;
        minecraft.f_91074_ = null;
    }

    public void kill(ServerPlayer player) { player.m_6469_(level.m_269111_().m_269341_(), Float.MAX_VALUE); }

    public ServerPlayer respawn(ServerPlayer old) {
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerPlayer player = new ServerPlayer(level, old.getScoreboardName());
        player.m_6034_(0.5, 1, 0.5);
        // Nothing is copied from the old player before Clone here; the game's respawn first copies
        // state such as the ender chest.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, old.m_21224_()));
        level.m_7967_(player);
        minecraft.f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public Zombie spawnMob(double x, double y, double z) {
        Zombie mob = EntityType.f_20501_.m_20615_(level);
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    // Saves an entity and reads the bytes back, as a save file would.
    public CompoundTag save(Entity entity) {
        return CompoundTag.fromBytes(entity.m_20240_(new CompoundTag()).toBytes());
    }

    public void placeBlock(BlockPos pos, Block block) { level.m_7731_(pos, block.m_49966_(), 3); }

    /**
     * The block is used directly; the game first posts Forge's right-click-block event and, if the
     * block does not act, tries the held item on it.
     */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82528_(pos).m_82520_(0.5, 1, 0.5), Direction.UP, pos, false);
        return level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * No right-click-item event or cooldown check comes first here, as they do in the game.
     */
    public InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    // ── game loop ───────────────────────────────────────────────────────────

    public void tick() {
        for (Entity e : new ArrayList<>(level.entities())) {
            if (e.m_213877_()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        level.entities().removeIf(Entity::m_213877_);
        // Both client phases are posted after the entities have moved, and no server, level or
        // player tick events are posted; in the game START comes before the world's tick and END
        // after it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    // ── input ───────────────────────────────────────────────────────────────

    public static final int KEY_ESCAPE = 256;

    public void pressKey(int key) {
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        if (minecraft.f_91080_ != null) {
            // Only Escape is passed to an open screen here; in the game every key goes to the
            // screen.
            if (key == KEY_ESCAPE) minecraft.f_91080_.m_7379_();
        } else {
            KeyMapping.m_90835_(k);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
    }

    public void releaseKey(int key) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, 0));
    }

    public void typeKey(int key) {
        pressKey(key);
        releaseKey(key);
    }

    public boolean mouseDown(double x, double y) {
        mouseX = x; mouseY = y;
        return minecraft.f_91080_ != null && minecraft.f_91080_.m_6375_(x, y, 0);
    }

    public boolean mouseDrag(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x; mouseY = y;
        return minecraft.f_91080_ != null && minecraft.f_91080_.m_7979_(x, y, 0, dx, dy);
    }

    public boolean mouseUp(double x, double y) {
        mouseX = x; mouseY = y;
        return minecraft.f_91080_ != null && minecraft.f_91080_.m_6348_(x, y, 0);
    }

    public boolean mouseClick(double x, double y) {
        boolean taken = mouseDown(x, y);
        mouseUp(x, y);
        return taken;
    }

    public boolean scroll(double x, double y, double delta) {
        return minecraft.f_91080_ != null && minecraft.f_91080_.m_6050_(x, y, delta);
    }

    // Clicks the middle of the first button of the open screen whose label contains the text.
    public boolean clickButton(String label) {
        Screen screen = minecraft.f_91080_;
        if (screen == null) return false;
        for (Button b : screen.m_6702_())
            if (b.m_6035_().getString().contains(label))
                return mouseClick(b.m_252754_() + b.m_5711_() / 2.0, b.m_252907_() + b.m_93694_() / 2.0);
        return false;
    }

    // ── rendering ───────────────────────────────────────────────────────────

    // One frame of the GUI: the HUD overlay, then the open screen, over a plain sky.
    public GuiGraphics renderFrame() {
        GuiGraphics g = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        g.m_280509_(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF6E9BC8);
        // A single Post event is posted per frame here; Forge posts a Pre and Post pair for each
        // overlay.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(minecraft.m_91268_(), g, 0f));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 0f);
        return g;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> MultiBufferSource.BufferSource renderEntity(T entity) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
            EntityRendererProvider<T> provider = EntityRenderers.get(type);
            if (provider == null) throw new IllegalStateException("No renderer registered for " + type);
            return provider.create(new EntityRendererProvider.Context(dispatcher));
        });
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_7392_(entity, entity.m_146908_(), 0f, new PoseStack(), buffers, FULL_BRIGHT);
        return buffers;
    }

    /**
     * Only the Post event is posted, with no Pre and no player model drawn, so the buffers hold
     * only what listeners add.
     */
    public MultiBufferSource.BufferSource renderPlayer(Player player) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, 0f, new PoseStack(), buffers, FULL_BRIGHT));
        return buffers;
    }
}
