// Stand-in for Minecraft 1.21.1's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final DimensionType dimensionType;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final Map<Long, Biome> biomes = new HashMap<>();
    /** Host: every sound played. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private long gameTime;
    private int topY = Integer.MIN_VALUE;

    protected Level(boolean clientSide, DimensionType dimensionType) { this.isClientSide = clientSide; this.dimensionType = dimensionType; }

    public boolean isClientSide() { return isClientSide; }
    public DimensionType dimensionType() { return dimensionType; }
    public long getGameTime() { return gameTime; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }
    /**
     * Both heights are fixed here; Minecraft takes them from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight() && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    public void loadChunk(int chunkX, int chunkZ) { loadedChunks.add(ChunkPos.asLong(chunkX, chunkZ)); }
    public void unloadChunk(int chunkX, int chunkZ) { loadedChunks.remove(ChunkPos.asLong(chunkX, chunkZ)); }
    public boolean hasChunk(int chunkX, int chunkZ) { return loadedChunks.contains(ChunkPos.asLong(chunkX, chunkZ)); }
    public boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unloaded chunks read as air here; Minecraft loads the chunk, and gives void air outside
        // the build height.
        BlockState state = hasChunkAt(pos) ? blocks.get(pos.asLong()) : null;
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * The flags are ignored: no neighbours are notified and no shape updates run, which Minecraft
     * does according to the flags.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        loadChunk(pos.getX() >> 4, pos.getZ() >> 4);
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos.asLong()); else blocks.put(pos.asLong(), state);
        topY = Math.max(topY, pos.getY());
        old.onRemove(this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos.asLong());
        if (existing != null) existing.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        state.onPlace(this, pos, old, false);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moved) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /**
     * The drop flag is ignored and no break effects show; Minecraft's destroyBlock drops the
     * block's loot when it is true and shows breaking particles.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return removeBlock(pos, false); }

    public BlockEntity getBlockEntity(BlockPos pos) { return hasChunkAt(pos) ? blockEntities.get(pos.asLong()) : null; }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        blockEntities.put(blockEntity.getBlockPos().asLong(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos.asLong());
        if (removed != null) removed.setRemoved();
    }

    /**
     * Does nothing here; Minecraft's server level sends the change to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    /**
     * The type is ignored and every non-air block counts; in Minecraft, MOTION_BLOCKING, for
     * example, skips blocks that do not block motion.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = Math.min(topY, getMaxBuildHeight() - 1); y >= getMinBuildHeight(); y--)
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        return getMinBuildHeight();
    }

    /**
     * Biomes here are kept per block column and default to plains; Minecraft stores them per 4×4×4
     * cell and gets them from generation.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(biomes.getOrDefault(ChunkPos.asLong(pos.getX(), pos.getZ()), Biome.PLAINS)); }

    /** Host: the biome of one column. */
    public void setBiome(int x, int z, Biome biome) { biomes.put(ChunkPos.asLong(x, z), biome); }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /**
     * Gives null when nothing is hit and treats each motion-blocking block as a full cube;
     * Minecraft's clip takes a ClipContext and returns a miss result.
     */
    public BlockHitResult clip(Vec3 a, Vec3 b) {
        BlockHitResult best = null;
        double bestT = 2;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(a), BlockPos.containing(b))) {
            if (!getBlockState(pos).blocksMotion()) continue;
            AABB box = new AABB(pos);
            double t = box.enterFraction(a, b);
            if (t < 0 || t >= bestT) continue;
            Vec3 hit = a.add(b.subtract(a).scale(t));
            Direction face = Direction.getNearest(hit.x - pos.getX() - 0.5, hit.y - pos.getY() - 0.5, hit.z - pos.getZ() - 0.5);
            bestT = t;
            best = new BlockHitResult(hit, face, pos, t == 0);
        }
        return best;
    }

    public boolean addFreshEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != null) return false;
        entities.add(entity);
        return true;
    }

    /** Host: called by Entity.discard. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> result = new ArrayList<>();
        for (Entity e : entities) if (e != except && e.getBoundingBox().intersects(box)) result.add(e);
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) result.add(type.cast(e));
        return result;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<? extends Player> players() {
        List<Player> result = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) result.add(p);
        return result;
    }

    public Player getPlayerByUUID(UUID uuid) { return getEntity(uuid) instanceof Player p ? p : null; }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playedSounds.add(sound); }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { playedSounds.add(sound); }

    /** Host: one game tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
        }
    }
}
