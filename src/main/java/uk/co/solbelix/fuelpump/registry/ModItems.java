package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Nozzle items, and block items for all but the parts and intake that pumps place. */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TorchCannon.MODID);

    /** In the hand of a player who holds a pump's nozzle, one per nozzle. */
    public static final DeferredItem<Item> FUEL_NOZZLE = ITEMS.register("fuel_nozzle", () -> new Item(new Item.Properties().stacksTo(1)));
    /** The suction reel's nozzle item. */
    public static final DeferredItem<Item> SUCTION_INTAKE = ITEMS.register("suction_intake", () -> new Item(new Item.Properties().stacksTo(1)));

    static {
        for (var block : List.of(ModBlocks.COMPACT_PUMP, ModBlocks.PUMP_UNIT, ModBlocks.DELIVERY_REEL, ModBlocks.SUCTION_REEL,
                ModBlocks.AIR_COMPRESSOR, ModBlocks.COMPRESSED_AIR_TANK, ModBlocks.FUEL_PUMP_VINTAGE, ModBlocks.FUEL_PUMP_INDUSTRIAL,
                ModBlocks.FUEL_PORT)) {
            ITEMS.registerSimpleBlockItem(block);
        }
    }

    private ModItems() {}

    public static boolean isNozzle(ItemStack stack) {
        return stack.is(FUEL_NOZZLE.get()) || stack.is(SUCTION_INTAKE.get());
    }
}
