package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/** Shared set-up for the tests: the booted mod, a stone floor at y 63 and clicks through the game's interaction order. */
public final class TestHost {
    static {
        ModLoader.load();
    }

    private TestHost() {}

    /** A server level with a stone floor from -8 to 8 at y 63. */
    public static ServerLevel flat() {
        ServerLevel level = new ServerLevel();
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    /** A player standing at (0.5, 64, 0.5) holding the given item, or nothing. */
    public static <P extends Player> P player(P player, ItemLike held, int count) {
        player.setPos(0.5, 64, 0.5);
        if (held != null) player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held, count));
        player.level().addFreshEntity(player);
        return player;
    }

    public static ServerPlayer player(ServerLevel level, ItemLike held) { return player(new ServerPlayer(level), held, 1); }

    /** A main-hand right-click on the centre of the given face of the block. */
    public static InteractionResult click(Player player, BlockPos pos, Direction face) {
        Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
