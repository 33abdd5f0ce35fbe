/*
 * Registers the fuel pump reel's menu type in the menu registry under the main mod's MODID. The
 * constructor reference passed to MenuType is the factory the client calls to build its own copy
 * of the menu when the server opens it.
 */
package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import uk.co.solbelix.fuelpump.menu.FuelPumpReelMenu;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, TorchCannon.MODID);

    /** The client's copy of the menu has no pump; only the server's acts on clicks. */
    public static final DeferredHolder<MenuType<?>, MenuType<FuelPumpReelMenu>> FUEL_PUMP_REEL = MENUS.register("fuel_pump_reel",
            () -> new MenuType<>(FuelPumpReelMenu::new, FeatureFlags.VANILLA_SET));

    private ModMenus() {}
}
