package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The nozzle items and the block items of the blocks a player places. The pump parts and the
 * suction intake block are placed by their pumps and have no block item.
 */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(TorchCannon.MODID);

    /** Carried while a player holds a pump's nozzle, one per nozzle. */
    public static final DeferredItem<Item> FUEL_NOZZLE = ITEMS.register("fuel_nozzle", () -> new Item(new Item.Properties().stacksTo(1)));
    /** The suction reel's nozzle item. */
    public static final DeferredItem<Item> SUCTION_INTAKE = ITEMS.register("suction_intake", () -> new Item(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<BlockItem> COMPACT_PUMP = ITEMS.registerSimpleBlockItem(ModBlocks.COMPACT_PUMP);
    public static final DeferredItem<BlockItem> PUMP_UNIT = ITEMS.registerSimpleBlockItem(ModBlocks.PUMP_UNIT);
    public static final DeferredItem<BlockItem> DELIVERY_REEL = ITEMS.registerSimpleBlockItem(ModBlocks.DELIVERY_REEL);
    public static final DeferredItem<BlockItem> SUCTION_REEL = ITEMS.registerSimpleBlockItem(ModBlocks.SUCTION_REEL);
    public static final DeferredItem<BlockItem> AIR_COMPRESSOR = ITEMS.registerSimpleBlockItem(ModBlocks.AIR_COMPRESSOR);
    public static final DeferredItem<BlockItem> COMPRESSED_AIR_TANK = ITEMS.registerSimpleBlockItem(ModBlocks.COMPRESSED_AIR_TANK);
    public static final DeferredItem<BlockItem> FUEL_PUMP_VINTAGE = ITEMS.registerSimpleBlockItem(ModBlocks.FUEL_PUMP_VINTAGE);
    public static final DeferredItem<BlockItem> FUEL_PUMP_INDUSTRIAL = ITEMS.registerSimpleBlockItem(ModBlocks.FUEL_PUMP_INDUSTRIAL);
    public static final DeferredItem<BlockItem> FUEL_PORT = ITEMS.registerSimpleBlockItem(ModBlocks.FUEL_PORT);

    private ModItems() {
    }

    /** True for either nozzle item. */
    public static boolean isNozzle(ItemStack stack) {
        return stack.is(FUEL_NOZZLE.get()) || stack.is(SUCTION_INTAKE.get());
    }
}
