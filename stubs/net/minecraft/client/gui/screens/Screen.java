// Stand-in for Minecraft 1.21.1's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    @Nullable protected Minecraft minecraft;
    protected Font font;
    protected final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    public void tick() {}

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No background is drawn before the buttons, unlike Minecraft's Screen.
        for (Button button : renderables) button.render(graphics, mouseX, mouseY, partialTick);
    }

    protected <T extends Button> T addRenderableWidget(T widget) { renderables.add(widget); return widget; }

    public List<Button> children() { return renderables; }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks reach buttons only, without the focus and dragging updates that Minecraft makes.
        for (Button child : renderables) if (child.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    public void removed() {}

    public boolean isPauseScreen() { return true; }
}
