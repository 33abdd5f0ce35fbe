// Stand-in for Minecraft 1.21.1's BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        /**
         * Reads the global client each call; Minecraft's Context returns the renderer it was built
         * with.
         */
        public ItemRenderer getItemRenderer() { return Minecraft.getInstance().getItemRenderer(); }
    }
}
