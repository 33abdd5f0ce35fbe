package uk.co.solbelix.fuelpump.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.blockentity.FuelPortBlockEntity;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.registry.ModEntities;
import uk.co.solbelix.fuelpump.registry.ModItems;

/**
 * The end of a pump's hose: docked at a port, else in a hand, else loose. A carried nozzle pays the
 * hose out; one not docked is held within the hose's length of the anchor, so retracting draws it home.
 */
public class FuelNozzleEntity extends Entity {
    /** Synced so clients draw the nozzle in the holder's hand. */
    private static final EntityDataAccessor<Optional<UUID>> HOLDER =
            SynchedEntityData.defineId(FuelNozzleEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private BlockPos pumpPos = BlockPos.ZERO;
    private @Nullable BlockPos dockedPort;

    public FuelNozzleEntity(EntityType<? extends FuelNozzleEntity> type, Level level) {
        super(type, level);
    }

    public FuelNozzleEntity(Level level, BlockPos pumpPos) {
        this(ModEntities.FUEL_NOZZLE.get(), level);
        this.pumpPos = pumpPos.immutable();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(HOLDER, Optional.empty()); }

    public BlockPos getPumpPosition() { return pumpPos; }

    /** Null when nobody holds the nozzle, or the holder is not in this level. */
    public @Nullable Player getHolder() { return entityData.get(HOLDER).map(level()::getPlayerByUUID).orElse(null); }

    public void setHolder(@Nullable Player player) { entityData.set(HOLDER, Optional.ofNullable(player).map(Entity::getUUID)); }

    public boolean isDocked() { return dockedPort != null; }

    public @Nullable BlockPos getDockedPortPosition() { return dockedPort; }

    /** Leaves its holder for the port and stays there. */
    public void dock(BlockPos port) {
        setHolder(null);
        dockedPort = port.immutable();
        setDeltaMovement(Vec3.ZERO);
    }

    /** The item goes into an empty main hand, else the inventory; with no room nothing changes (false). */
    public boolean takeInHand(Player player, Item item) {
        ItemStack stack = new ItemStack(item);
        if (player.getMainHandItem().isEmpty()) player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        else if (!player.getInventory().add(stack)) return false;
        dockedPort = null;
        setHolder(player);
        return true;
    }

    /** One nozzle item leaves the player: the main hand's, else the first in the inventory. */
    public void dropFromHolder(Player player) {
        if (getHolder() == player) setHolder(null);
        Inventory inventory = player.getInventory();
        for (int i = -1; i < inventory.getContainerSize(); i++) {
            ItemStack stack = i < 0 ? player.getMainHandItem() : inventory.getItem(i);
            if (ModItems.isNozzle(stack)) { stack.shrink(1); inventory.setChanged(); return; }
        }
    }

    @Override
    public void tick() {
        super.tick();
        boolean server = !level().isClientSide;
        FuelPumpBlockEntity pump = FuelPumpBlockEntity.resolve(level(), pumpPos) instanceof FuelPumpBlockEntity found ? found : null;
        Player holder = getHolder();
        // Without its pump (an unloaded one is not gone) the nozzle leaves its holder and is removed.
        if (server && pump == null && level().isLoaded(pumpPos)) {
            if (holder != null) dropFromHolder(holder);
            discard();
            return;
        }
        // Docked: stays at its port until the port is broken.
        if (dockedPort != null) {
            if (!server || level().getBlockEntity(dockedPort) instanceof FuelPortBlockEntity) { setPos(Vec3.atCenterOf(dockedPort)); return; }
            dockedPort = null;
        }
        if (holder != null) {
            // Half a block ahead of the eyes and 0.4 below them.
            setPos(holder.getEyePosition().add(holder.getLookAngle().scale(0.5)).add(0, -0.4, 0));
            setDeltaMovement(Vec3.ZERO);
        } else {
            // Falls at 0.04 per tick with 2% drag and rests once it lands.
            Vec3 motion = getDeltaMovement().add(0, -0.04, 0);
            move(MoverType.SELF, motion);
            setDeltaMovement(onGround() ? Vec3.ZERO : motion.scale(0.98));
        }
        if (!server || pump == null || !pump.isHoseDeployed()) return;

        Vec3 anchor = pump.getHoseAnchor();
        Vec3 offset = position().subtract(anchor);
        double distance = offset.length();
        // Carried, it pulls more hose out, up to the pump's limit.
        float length = holder != null ? pump.allowPassivePayOut(distance) : pump.getAvailableHoseLength();
        if (distance <= length) return;
        // Beyond it, back along the line to the hose's length (5 on a 3 hose: to 3), losing outward speed.
        Vec3 out = offset.scale(1 / distance);
        setPos(anchor.add(out.scale(length)));
        double outward = getDeltaMovement().dot(out);
        if (outward > 0) setDeltaMovement(getDeltaMovement().subtract(out.scale(outward)));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putLong("PumpPos", pumpPos.asLong());
        entityData.get(HOLDER).ifPresent(uuid -> tag.putUUID("Holder", uuid));
        if (dockedPort != null) tag.putLong("DockedPort", dockedPort.asLong());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        pumpPos = BlockPos.of(tag.getLong("PumpPos"));
        entityData.set(HOLDER, tag.hasUUID("Holder") ? Optional.of(tag.getUUID("Holder")) : Optional.empty());
        dockedPort = tag.contains("DockedPort") ? BlockPos.of(tag.getLong("DockedPort")) : null;
    }
}
