/*
 * Declares the mod's blocks, items, block entity types and entity types in four deferred registers
 * held in static fields. The fields only describe entries; nothing is built until the constructor
 * attaches the registers to the mod event bus. Helpers choose block properties by role: sturdy
 * machines, passable charges that break at once, and render-only blocks. A static block gives
 * items to the player-placeable blocks, and block entity types reach their blocks through the
 * deferred holders. The constructor also attaches the fuel pump's registers and adds listeners for
 * the pump's fluid capability and the work light aim payload.
 */
package com.example.examplemod;

import com.example.examplemod.block.CannonControlBaseBlock;
import com.example.examplemod.block.CannonTurretBlock;
import com.example.examplemod.block.DynamiteBundleBlock;
import com.example.examplemod.block.DynamiteStickPileBlock;
import com.example.examplemod.block.HarpoonCannonBlock;
import com.example.examplemod.block.MultiCannonControlBasePartBlock;
import com.example.examplemod.block.PhysicalCraneEndBlock;
import com.example.examplemod.block.SignalFlareCannonBaseBlock;
import com.example.examplemod.block.TntCrateBlock;
import com.example.examplemod.block.WorkLightBlock;
import com.example.examplemod.blockentity.HarpoonCannonBlockEntity;
import com.example.examplemod.blockentity.PhysicalCraneEndBlockEntity;
import com.example.examplemod.blockentity.SignalFlareCannonBlockEntity;
import com.example.examplemod.blockentity.TntCrateBlockEntity;
import com.example.examplemod.blockentity.WorkLightBlockEntity;
import com.example.examplemod.entity.HarpoonProjectile;
import com.example.examplemod.entity.SurveyBalloonCrateEntity;
import com.example.examplemod.item.FiringCordItem;
import com.example.examplemod.item.HandheldControllerItem;
import com.example.examplemod.network.WorkLightAimPayload;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solbelix.fuelpump.registry.ModBlockEntities;
import uk.co.solbelix.fuelpump.registry.ModBlocks;
import uk.co.solbelix.fuelpump.registry.ModEntities;
import uk.co.solbelix.fuelpump.registry.ModFluids;
import uk.co.solbelix.fuelpump.registry.ModItems;
import uk.co.solbelix.fuelpump.registry.ModMenus;

/** The mod's entry point: the cannon registries, with the fuel pump's on the same mod bus. */
@Mod(TorchCannon.MODID)
public class TorchCannon {
    /**
     * Namespace of every id the four registers below create; the example runner filters registry
     * ids by it.
     */
    public static final String MODID = "torchcannon";
    public static final Logger LOGGER = LoggerFactory.getLogger(TorchCannon.class);

    /**
     * Each register only collects suppliers; an entry is built when its register is attached to
     * the mod bus and the registry event for that type runs.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * Plain blocks take machine properties: strength 3 and no occlusion, so neighbouring faces
     * stay drawn.
     */
    public static final DeferredBlock<Block> CANNON_CABINET = plain("cannon_cabinet");
    public static final DeferredBlock<CannonTurretBlock> CANNON_TURRET = machine("cannon_turret", CannonTurretBlock::new);
    public static final DeferredBlock<HarpoonCannonBlock> HARPOON_CANNON = machine("harpoon_cannon", HarpoonCannonBlock::new);
    public static final DeferredBlock<SignalFlareCannonBaseBlock> SIGNAL_FLARE_CANNON =
            machine("signal_flare_cannon", SignalFlareCannonBaseBlock::new);
    public static final DeferredBlock<Block> SIGNAL_FLARE_CANNON_BARREL = plain("signal_flare_cannon_barrel");

    // The ten heads sit on a flare base (see ControllerLinking); as blocks they are plain.
    public static final DeferredBlock<Block> GRENADE_TURRET_HEAD = plain("grenade_turret_head");
    public static final DeferredBlock<Block> GATLING_CANNON_HEAD = plain("gatling_cannon_head");
    public static final DeferredBlock<Block> MEDIUM_AUTOCANNON_HEAD = plain("medium_autocannon_head");
    public static final DeferredBlock<Block> ROCKET_LAUNCHER_HEAD = plain("rocket_launcher_head");
    public static final DeferredBlock<Block> SMALL_ROCKET_LAUNCHER_HEAD = plain("small_rocket_launcher_head");
    public static final DeferredBlock<Block> FLAMETHROWER_TURRET_HEAD = plain("flamethrower_turret_head");
    public static final DeferredBlock<Block> WATER_CANNON_TURRET_HEAD = plain("water_cannon_turret_head");
    public static final DeferredBlock<Block> SEARCHLIGHT_TURRET_HEAD = plain("searchlight_turret_head");
    public static final DeferredBlock<Block> TORCH_CANNON_HEAD = plain("torch_cannon_head");
    public static final DeferredBlock<Block> HARPOON_CANNON_HEAD = plain("harpoon_cannon_head");

    // A control base puts its part (which has no item) above itself.
    public static final DeferredBlock<MultiCannonControlBasePartBlock> MEDIUM_CANNON_CONTROL_BASE_PART =
            machine("medium_cannon_control_base_part", MultiCannonControlBasePartBlock::new);
    /**
     * The base receives the part's holder, not the block, because the part does not exist yet when
     * this field is set; CannonControlBaseBlock calls get on the holder when it places or removes
     * the part.
     */
    public static final DeferredBlock<CannonControlBaseBlock> MEDIUM_CANNON_CONTROL_BASE =
            machine("medium_cannon_control_base", p -> new CannonControlBaseBlock(MEDIUM_CANNON_CONTROL_BASE_PART, p));
    public static final DeferredBlock<MultiCannonControlBasePartBlock> LARGE_CANNON_CONTROL_BASE_PART =
            machine("large_cannon_control_base_part", MultiCannonControlBasePartBlock::new);
    public static final DeferredBlock<CannonControlBaseBlock> LARGE_CANNON_CONTROL_BASE =
            machine("large_cannon_control_base", p -> new CannonControlBaseBlock(LARGE_CANNON_CONTROL_BASE_PART, p));

    /**
     * Registered directly instead of through machine, so it breaks faster (strength 1) and, unlike
     * machines, keeps normal occlusion.
     */
    public static final DeferredBlock<TntCrateBlock> TNT_CRATE =
            BLOCKS.register("tnt_crate", () -> new TntCrateBlock(BlockBehaviour.Properties.of().strength(1.0F)));
    public static final DeferredBlock<DynamiteStickPileBlock> DYNAMITE_STICK_PILE = charge("dynamite_stick_pile", DynamiteStickPileBlock::new);
    public static final DeferredBlock<DynamiteBundleBlock> DYNAMITE_BUNDLE = charge("dynamite_bundle", DynamiteBundleBlock::new);
    /**
     * A charge built from plain Block, so it has no state properties and no block entity, unlike
     * the other two charges.
     */
    public static final DeferredBlock<Block> GUNPOWDER_TRAIL = charge("gunpowder_trail", Block::new);
    /**
     * Same strength as the crate but with no occlusion; its block entity type is declared further
     * down.
     */
    public static final DeferredBlock<WorkLightBlock> WORK_LIGHT = BLOCKS.register("work_light",
            () -> new WorkLightBlock(BlockBehaviour.Properties.of().strength(1.0F).noOcclusion()));
    /**
     * The anchor's class is PhysicalCraneEndBlock, and its block entity type is registered under
     * the id physical_crane_end.
     */
    public static final DeferredBlock<PhysicalCraneEndBlock> PHYSICAL_HARPOON_ANCHOR =
            machine("physical_harpoon_anchor", PhysicalCraneEndBlock::new);

    // Never placed in a world: CraneBodyDetails draws their models as crane parts.
    public static final DeferredBlock<Block> CRANE_YOKE_RENDER = renderOnly("crane_yoke_render");
    public static final DeferredBlock<Block> MEDIUM_CRANE_YOKE_RENDER = renderOnly("medium_crane_yoke_render");
    public static final DeferredBlock<Block> CREATE_CRANE_YOKE_RENDER = renderOnly("create_crane_yoke_render");
    public static final DeferredBlock<Block> CRANE_PISTON_CYLINDER_RENDER = renderOnly("crane_piston_cylinder_render");
    public static final DeferredBlock<Block> CRANE_PISTON_ROD_RENDER = renderOnly("crane_piston_rod_render");
    public static final DeferredBlock<Block> CREATE_CRANE_PISTON_CYLINDER_RENDER = renderOnly("create_crane_piston_cylinder_render");
    public static final DeferredBlock<Block> CREATE_CRANE_PISTON_ROD_RENDER = renderOnly("create_crane_piston_rod_render");
    public static final DeferredBlock<Block> SUPPLIED_CRANE_PISTON_OUTER_RENDER = renderOnly("supplied_crane_piston_outer_render");
    public static final DeferredBlock<Block> SUPPLIED_CRANE_PISTON_MIDDLE_RENDER = renderOnly("supplied_crane_piston_middle_render");
    public static final DeferredBlock<Block> SUPPLIED_CRANE_PISTON_INNER_RENDER = renderOnly("supplied_crane_piston_inner_render");

    /**
     * stacksTo(1) keeps every controller and firing cord in a stack of its own.
     */
    public static final DeferredItem<HandheldControllerItem> HANDHELD_CONTROLLER = ITEMS.register("handheld_controller",
            () -> new HandheldControllerItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<FiringCordItem> FIRING_CORD =
            ITEMS.register("firing_cord", () -> new FiringCordItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> HARPOON = ITEMS.register("harpoon", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DYNAMITE_STICK = ITEMS.register("dynamite_stick", () -> new Item(new Item.Properties()));
    /**
     * The id repeats the dynamite bundle block's id, which is allowed because items and blocks are
     * separate registries; the static block below gives that block no block item, so the two item
     * registrations cannot collide.
     */
    public static final DeferredItem<Item> DYNAMITE_BUNDLE_ITEM = ITEMS.register("dynamite_bundle", () -> new Item(new Item.Properties()));

    static {
        // Blocks placed only by code (charges, trail, parts, anchor, render-only) have no item.
        for (DeferredBlock<?> placeable : List.of(CANNON_CABINET, CANNON_TURRET, HARPOON_CANNON,
                SIGNAL_FLARE_CANNON, SIGNAL_FLARE_CANNON_BARREL, GRENADE_TURRET_HEAD, GATLING_CANNON_HEAD,
                MEDIUM_AUTOCANNON_HEAD, ROCKET_LAUNCHER_HEAD, SMALL_ROCKET_LAUNCHER_HEAD, FLAMETHROWER_TURRET_HEAD,
                WATER_CANNON_TURRET_HEAD, SEARCHLIGHT_TURRET_HEAD, TORCH_CANNON_HEAD, HARPOON_CANNON_HEAD,
                MEDIUM_CANNON_CONTROL_BASE, LARGE_CANNON_CONTROL_BASE, TNT_CRATE, WORK_LIGHT)) {
            // Static initializers run in source order, so every holder in the list is already
            // assigned here. Each block item takes its block's name, and the block is resolved
            // only when the items register.
            ITEMS.registerSimpleBlockItem(placeable);
        }
    }

    // One type serves the TNT crate and both charge blocks: the renderer reads all three alike.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TntCrateBlockEntity>> TNT_CRATE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("tnt_crate", () -> BlockEntityType.Builder.of(TntCrateBlockEntity::new,
                    TNT_CRATE.get(), DYNAMITE_STICK_PILE.get(), DYNAMITE_BUNDLE.get()).build(null));
    /**
     * Each type names its valid blocks through get, which works only because the supplier runs
     * after blocks are registered; calling get while the class loads would fail. build(null)
     * passes no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SignalFlareCannonBlockEntity>> SIGNAL_FLARE_CANNON_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("signal_flare_cannon", () -> BlockEntityType.Builder.of(SignalFlareCannonBlockEntity::new, SIGNAL_FLARE_CANNON.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HarpoonCannonBlockEntity>> HARPOON_CANNON_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("harpoon_cannon", () -> BlockEntityType.Builder.of(HarpoonCannonBlockEntity::new, HARPOON_CANNON.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PhysicalCraneEndBlockEntity>> PHYSICAL_CRANE_END_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("physical_crane_end", () -> BlockEntityType.Builder.of(PhysicalCraneEndBlockEntity::new, PHYSICAL_HARPOON_ANCHOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkLightBlockEntity>> WORK_LIGHT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("work_light", () -> BlockEntityType.Builder.of(WorkLightBlockEntity::new, WORK_LIGHT.get()).build(null));

    /**
     * A 0.25 by 0.25 hitbox; the name given to build repeats the registry id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HarpoonProjectile>> HARPOON_PROJECTILE =
            ENTITY_TYPES.register("harpoon_projectile", () -> EntityType.Builder.<HarpoonProjectile>of(
                    HarpoonProjectile::new, MobCategory.MISC).sized(0.25F, 0.25F).build("harpoon_projectile"));
    /**
     * 0.9 blocks wide and tall, just under a full block.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SurveyBalloonCrateEntity>> SURVEY_BALLOON_CRATE_ENTITY =
            ENTITY_TYPES.register("survey_balloon_crate", () -> EntityType.Builder.<SurveyBalloonCrateEntity>of(
                    SurveyBalloonCrateEntity::new, MobCategory.MISC).sized(0.9F, 0.9F).build("survey_balloon_crate"));

    public TorchCannon(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModFluids.FLUIDS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // Capabilities and payloads are not registry entries, so they are set up through mod-bus
        // event listeners instead.
        modEventBus.addListener(TorchCannon::registerCapabilities);
        modEventBus.addListener(TorchCannon::registerPayloads);
    }

    /** The pump's tank on every side, so pipes and other pumps can find it. */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The lambda ignores side, so every face, and a null side too, gets the same pump handler.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.FUEL_PUMP.get(),
                (pump, side) -> pump.getFluidHandler());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Channel version "1"; playToServer means clients send this payload, and the handler runs
        // on the server with the decoded value.
        event.registrar("1").playToServer(WorkLightAimPayload.TYPE, WorkLightAimPayload.STREAM_CODEC,
                WorkLightAimPayload::handle);
    }

    private static DeferredBlock<Block> plain(String name) {
        return machine(name, Block::new);
    }

    /**
     * The supplier calls machine() each time it runs, so every block gets a new Properties object;
     * the function takes those properties, which lets a constructor with extra arguments, such as
     * the control bases', be passed as a lambda.
     */
    private static <T extends Block> DeferredBlock<T> machine(String name, Function<BlockBehaviour.Properties, T> block) {
        return BLOCKS.register(name, () -> block.apply(machine()));
    }

    /**
     * Only noOcclusion is set, so these keep the default strength.
     */
    private static DeferredBlock<Block> renderOnly(String name) {
        return BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.of().noOcclusion()));
    }

    /**
     * strength sets both hardness and blast resistance to 3.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.of().strength(3.0F).noOcclusion();
    }

    /** Charges and trails lie on a face, so entities pass through them and they break at once. */
    private static <T extends Block> DeferredBlock<T> charge(String name, Function<BlockBehaviour.Properties, T> block) {
        return BLOCKS.register(name, () -> block.apply(BlockBehaviour.Properties.of().strength(0.0F).noCollission().noOcclusion()));
    }
}
