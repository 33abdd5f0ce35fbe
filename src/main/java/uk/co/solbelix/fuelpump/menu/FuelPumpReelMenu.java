/*
 * Runs the slotless pump panel. open builds the server's copy bound to a pump, while the client's
 * copy, made by the public constructor, has none. Screen button clicks reach clickMenuButton on
 * the server's copy, which passes them to the pump.
 */
package uk.co.solbelix.fuelpump.menu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import uk.co.solbelix.fuelpump.block.ReelMode;
import uk.co.solbelix.fuelpump.blockentity.FuelPumpBlockEntity;
import uk.co.solbelix.fuelpump.registry.ModMenus;

/** The pump panel's menu, no slots: buttons 0..2 set the reel mode, 3..5 the fluid mode 0..2. */
public class FuelPumpReelMenu extends AbstractContainerMenu {
    /** Null in the client's copy. */
    private final @Nullable FuelPumpBlockEntity pump;

    /**
     * The client-side factory: no pump, so clicks and validity checks are no-ops there.
     */
    public FuelPumpReelMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    private FuelPumpReelMenu(int containerId, Inventory inventory, @Nullable FuelPumpBlockEntity pump) {
        super(ModMenus.FUEL_PUMP_REEL.get(), containerId);
        this.pump = pump;
    }

    public static void open(Player player, FuelPumpBlockEntity pump) {
        // The provider ignores the opening player and binds the given pump to the new server menu.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, opener) -> new FuelPumpReelMenu(containerId, inventory, pump),
                Component.literal("Fuel Pump Reel")));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The client's copy, or an id outside 0..5, does nothing and reports false.
        if (pump == null || id < 0 || id > 5) return false;
        // Id 1 gives ReelMode.values()[1], PAY_OUT; id 5 gives fluid mode 2.
        if (id < 3) pump.setPanelReelMode(ReelMode.values()[id]); else pump.setFluidMode(id - 3);
        return true;
    }

    /** The server's copy stays while the pump exists and the player is within 8 blocks of it. */
    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared; the client's copy always passes.
        return pump == null || !pump.isRemoved() && player.position().distanceToSqr(Vec3.atCenterOf(pump.getBlockPos())) <= 64;
    }

    /**
     * With no slots, shift-clicking moves nothing.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
