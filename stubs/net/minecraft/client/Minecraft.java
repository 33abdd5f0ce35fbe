// Stand-in for Minecraft 1.21.1's Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public Screen screen;
    /** The client's level; a server level's block updates reach it. */
    @Nullable public ClientLevel level;
    /** Host: the integrated server's player. */
    @Nullable public ServerPlayer serverPlayer;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final Font font = new Font();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ResourceManager resourceManager = location -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + location.getNamespace() + "/" + location.getPath())).map(Resource::new);
    @Nullable private Window window;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Opened on first use. */
    public Window getWindow() {
        // Created on first call at a fixed 854 by 480, whereas Minecraft opens its window during
        // startup.
        if (window == null) window = new Window(854, 480, "Minecraft");
        return window;
    }

    public void setScreen(@Nullable Screen next) {
        if (screen != null) screen.removed();
        // A null screen stays null here, while Minecraft may put up the title or death screen
        // instead.
        screen = next;
        if (next != null) next.init(this, getWindow().getGuiScaledWidth(), getWindow().getGuiScaledHeight());
    }

    /** Host: one client tick. */
    public void tick() {
        if (window != null) GLFW.glfwPollEvents();
        if (screen != null) screen.tick();
    }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public ResourceManager getResourceManager() { return resourceManager; }
}
