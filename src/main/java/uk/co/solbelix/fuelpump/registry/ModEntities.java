/*
 * Registers the mod's single entity type, the fuel nozzle, in a deferred entity-type register
 * keyed by the main mod class's MODID. NeoForge fills the holder only after ENTITY_TYPES is
 * attached to the mod event bus, so FUEL_NOZZLE.get() is usable only from then on.
 */
package uk.co.solbelix.fuelpump.registry;

import com.example.examplemod.TorchCannon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import uk.co.solbelix.fuelpump.entity.FuelNozzleEntity;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, TorchCannon.MODID);

    /**
     * Width and height are both a quarter block, and the id given to build matches the registry
     * name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FuelNozzleEntity>> FUEL_NOZZLE = ENTITY_TYPES.register("fuel_nozzle",
            () -> EntityType.Builder.<FuelNozzleEntity>of(FuelNozzleEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("fuel_nozzle"));

    private ModEntities() {}
}
