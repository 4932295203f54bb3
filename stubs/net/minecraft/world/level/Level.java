// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, block entities and entities of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    private final boolean isClientSide;
    public final RandomSource f_46441_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<ParticleOptions, Integer> particles = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean isClientSide, long seed) {
        this.isClientSide = isClientSide;
        this.f_46441_ = new RandomSource(seed);
    }

    public boolean m_5776_() { return isClientSide; }
    public DamageSources m_269111_() { return damageSources; }

    // ── blocks ──────────────────────────────────────────────────────────────

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
    }

    /**
     * The flags are ignored and true is always returned; Minecraft's level also sends updates by
     * the flags and returns false when nothing changed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public boolean isSolid(BlockPos pos) { return !m_8055_(pos).m_60795_(); }

    public boolean m_46758_(BlockPos pos) { return false; }

    /**
     * Points 0.05 apart are sampled and any non-air block counts as a full cube; Minecraft checks
     * every block on the line against its real shape.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_(), d = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() / 0.05));
        BlockPos prev = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!pos.equals(prev) && isSolid(pos)) return new BlockHitResult(p, face(prev, pos), pos, false);
            prev = pos;
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static Direction face(BlockPos from, BlockPos hit) {
        int dx = from.m_123341_() - hit.m_123341_(), dy = from.m_123342_() - hit.m_123342_();
        if (dx != 0) return dx > 0 ? Direction.EAST : Direction.WEST;
        if (dy != 0) return dy > 0 ? Direction.UP : Direction.DOWN;
        return from.m_123343_() > hit.m_123343_() ? Direction.SOUTH : Direction.NORTH;
    }

    // ── entities ────────────────────────────────────────────────────────────

    public boolean m_7967_(Entity entity) {
        // Added with no checks or events; Minecraft's server level posts Forge's join event and
        // refuses a duplicate UUID.
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return entities; }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (cls.isInstance(e) && e.m_6084_() && e.m_20191_().m_82381_(box)) found.add(cls.cast(e));
        return found;
    }

    public List<Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) players.add(p);
        return players;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    // ── particles (the renderer is not rebuilt: they are counted) ───────────

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        countParticles(type, 1);
    }

    protected void countParticles(ParticleOptions type, int count) { particles.merge(type, count, Integer::sum); }

    public int particleCount(ParticleOptions type) { return particles.getOrDefault(type, 0); }
}
