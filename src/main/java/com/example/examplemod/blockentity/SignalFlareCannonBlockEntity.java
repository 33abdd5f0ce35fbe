package com.example.examplemod.blockentity;

import com.example.examplemod.TorchCannon;
import com.example.examplemod.block.SignalFlareCannonBaseBlock;
import com.example.examplemod.item.FiringCordItem;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBehavior;
import dev.simulated_team.simulated.content.blocks.rope.RopeStrandHolderBlockEntity;
import dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.registry.ModBlocks;

/**
 * One signal flare cannon. Its installed head (saved, "" when none) decides what it does:
 * "large_cannon" fires when its cord is pulled, "mortar" as soon as the cord is used on it,
 * "harpoon_cannon" makes it a harpoon mount, "delivery_reel" or "suction_reel" a hose module. The
 * head sits outward of the base (above an upright one); the cannon fires outward, past the head.
 */
public class SignalFlareCannonBlockEntity extends SmartBlockEntity implements RopeStrandHolderBlockEntity {
    /** Blocks per tick. */
    private static final double LAUNCH_SPEED = 1.5;

    private String installedHead = "";
    private @Nullable UUID largeFiringCordPlayer;
    private @Nullable UUID harpoon;
    // Set in addBehaviours, which the super constructor runs.
    private RopeStrandHolderBehavior harpoonRope;
    private @Nullable FuelPumpBlockEntity hoseModule;

    public SignalFlareCannonBlockEntity(BlockPos pos, BlockState state) {
        super(TorchCannon.SIGNAL_FLARE_CANNON_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(harpoonRope = new RopeStrandHolderBehavior(this));
    }

    public String getInstalledHead() { return installedHead; }

    private Direction outward() {
        return getBlockState().getValue(SignalFlareCannonBaseBlock.UPSIDE_DOWN) ? Direction.DOWN : Direction.UP;
    }

    /** The stack records this cannon and the player becomes the cord's player. */
    public void useLargeCannonItem(ItemStack stack, Player player) {
        FiringCordItem.attach(stack, worldPosition);
        largeFiringCordPlayer = player.getUUID();
        changed();
    }

    public @Nullable UUID getLargeFiringCordPlayer() { return largeFiringCordPlayer; }

    /** Only the cord's player can pull. A pull fires and clears the cord; a misfire keeps it. */
    public boolean pullLargeFiringCord(Player player) {
        if (!player.getUUID().equals(largeFiringCordPlayer) || !fire(player)) return false;
        largeFiringCordPlayer = null;
        changed();
        return true;
    }

    public void useMortarItem(ItemStack stack, Player player) { fire(player); }

    /**
     * Launches a primed TNT outward from the block past the head, unless that block is not
     * replaceable. For example, a base at (0,64,0) launches from (0.5,66,0.5) upward.
     */
    private boolean fire(Player player) {
        BlockPos muzzle = worldPosition.relative(outward(), 2);
        if (!level.getBlockState(muzzle).canBeReplaced()) return false;
        Vec3 start = Vec3.atBottomCenterOf(muzzle);
        PrimedTnt tnt = new PrimedTnt(level, start.x, start.y, start.z, player);
        tnt.setDeltaMovement(0, LAUNCH_SPEED * outward().getStepY(), 0);
        level.addFreshEntity(tnt);
        level.playSound(null, start.x, start.y, start.z, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }

    /** Fires, reels in or cuts outward from the drum, as HarpoonCannonBlockEntity.useHarpoonHost does. */
    public void useHarpoonMount(Player player, ItemStack stack) {
        harpoon = HarpoonCannonBlockEntity.useHarpoonHost(level, worldPosition, harpoonRope, getDrumPosition(),
                Vec3.atLowerCornerOf(outward().getNormal()), harpoon, player, stack);
        changed();
    }

    /** 0.8 outward of the head's centre: (0.5,66.3,0.5) for a base at (0,64,0). */
    public Vec3 getDrumPosition() {
        return Vec3.atCenterOf(worldPosition.relative(outward())).add(Vec3.atLowerCornerOf(outward().getNormal()).scale(0.8));
    }

    @Override public Vec3 getAttachmentPoint(BlockPos pos, BlockState state) { return getDrumPosition(); }

    @Override public RopeStrandHolderBehavior getBehavior() { return harpoonRope; }

    public boolean hasPhysicalHarpoonRope() { return harpoonRope.getOwnedStrand() != null; }

    /** Winds rope out, a point a block, until segments plus extension reach the harpoon's distance. */
    public void payOutPhysicalHarpoonRope(double requiredDistance) {
        ServerRopeStrand strand = harpoonRope.getOwnedStrand();
        if (strand == null || !(level instanceof ServerLevel server)) return;
        while (strand.getPoints().size() - 1 + strand.getExtension() < requiredDistance) PhysicalCraneEndBlockEntity.windHarpoonRope(server, harpoonRope, 1);
        setChanged();
    }

    public boolean anchorHarpoon(ServerLevel level, BlockHitResult hit) {
        if (!HarpoonCannonBlockEntity.anchorRope(harpoonRope, hit)) return false;
        changed();
        return true;
    }

    public void recoveredHarpoon() { releasedHarpoon(); }

    public void releasedHarpoon() {
        HarpoonCannonBlockEntity.dropRope(harpoonRope);
        harpoon = null;
        changed();
    }

    /** For a reel head, a mounted reel made here on first use and saved with this cannon; else null. */
    public @Nullable FuelPumpBlockEntity getHoseModule() {
        Block reel = installedHead.equals("delivery_reel") ? ModBlocks.DELIVERY_REEL.get()
                : installedHead.equals("suction_reel") ? ModBlocks.SUCTION_REEL.get() : null;
        if (reel == null) return null;
        if (hoseModule == null || !hoseModule.getBlockState().is(reel)) {
            hoseModule = new FuelPumpBlockEntity(worldPosition, reel.defaultBlockState()) {
                @Override public boolean isMounted() { return true; }
            };
        }
        if (hoseModule.getLevel() != level) hoseModule.setLevel(level);
        return hoseModule;
    }

    /** Ticks the hose module, as the world would a placed reel. */
    @Override
    public void tick() {
        super.tick();
        if (getHoseModule() != null) hoseModule.tick();
    }

    private void changed() { setChanged(); sendData(); }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putString("InstalledHead", installedHead);
        if (largeFiringCordPlayer != null) tag.putUUID("LargeFiringCordPlayer", largeFiringCordPlayer);
        if (harpoon != null) tag.putUUID("Harpoon", harpoon);
        if (getHoseModule() != null) tag.put("HoseModule", hoseModule.saveWithoutMetadata(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        installedHead = tag.getString("InstalledHead");
        largeFiringCordPlayer = tag.hasUUID("LargeFiringCordPlayer") ? tag.getUUID("LargeFiringCordPlayer") : null;
        harpoon = tag.hasUUID("Harpoon") ? tag.getUUID("Harpoon") : null;
        if (getHoseModule() != null && tag.contains("HoseModule")) hoseModule.loadWithComponents(tag.getCompound("HoseModule"), registries);
    }
}
