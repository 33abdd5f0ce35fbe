/*
 * Starts the mod loader, lists the mod's ids in six registries, then builds a grass field in a new
 * server level, puts one player on it and runs 300 ticks. It then reads the explored-chunks data
 * from the level's data storage and prints the game time, player count, player position and map
 * pixel count.
 */
package com.example.examplemod;

import com.example.examplemod.map.ExploredChunksData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * Boots the mod in the stand-in host, lets a player stand on a small grass field for a few hundred ticks and prints what
 * was registered and what the level holds.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        // Runs before the prints, so the deferred registers have filled the registries the prints
        // read.
        ModLoader.load();
        print("blocks", BuiltInRegistries.BLOCK);
        print("items", BuiltInRegistries.ITEM);
        print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("entity types", BuiltInRegistries.ENTITY_TYPE);
        print("menu types", BuiltInRegistries.MENU);
        print("fluids", BuiltInRegistries.FLUID);

        ServerLevel level = new ServerLevel();
        for (int x = -24; x < 24; x++)
            for (int z = -24; z < 24; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        for (int tick = 0; tick < 300; tick++) level.tick();

        // computeIfAbsent builds the data with the factory when the level holds none under that
        // id, so a map is returned either way.
        ExploredChunksData map = level.getDataStorage().computeIfAbsent(ExploredChunksData.FACTORY, ExploredChunksData.FILE_ID);
        System.out.println("After " + level.getGameTime() + " ticks the level holds " + level.players().size() + " player(s) at "
                + player.blockPosition() + " and the explored map has " + map.pixels().size() + " pixels.");
    }

    private static void print(String what, Registry<?> registry) {
        StringBuilder ids = new StringBuilder();
        // Only ids in the mod's namespace are kept, each path after a space, so a registry without
        // such ids prints just its label and colon.
        for (ResourceLocation id : registry.keySet()) if (id.getNamespace().equals(TorchCannon.MODID)) ids.append(' ').append(id.getPath());
        System.out.println("Registered " + what + ":" + ids);
    }
}
