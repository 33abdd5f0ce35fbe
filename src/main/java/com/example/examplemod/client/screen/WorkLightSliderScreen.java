/*
 * Sets a work light's turn or tilt by moving the mouse while right-click stays held. open installs
 * the screen, init places the bar so the starting value sits under the cursor, and tick polls the
 * right button each tick. Once the cursor has moved 3 or more scaled pixels, tick maps its X
 * position to a value. On release it sends one step if there was no drag, then closes. setValue
 * sends a WorkLightAimPayload to the server only when the value changes.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.network.WorkLightAimPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Lightweight screen opened by a single right-click. It follows the mouse while right-click is held
 * and restores normal control as soon as it is released. A single click sends one 1° step in
 * the configured direction; dragging sends every visible value without requiring a panel click.
 */
public final class WorkLightSliderScreen extends Screen {
    private static final int BAR_WIDTH = 240;

    private final BlockPos pos;
    private final boolean tilt;
    private final boolean reverseClick;
    private final int initialValue;

    private int value;
    private int barLeft;
    private double pressX;
    private boolean dragged;
    private boolean released;

    private WorkLightSliderScreen(BlockPos pos, boolean tilt, boolean reverseClick, int initialValue) {
        super(Component.literal(tilt ? "Work Light Tilt" : "Work Light Turn"));
        this.pos = pos.immutable();
        this.tilt = tilt;
        this.reverseClick = reverseClick;
        this.initialValue = initialValue;
        this.value = initialValue;
    }

    public static void open(BlockPos pos, boolean tilt, boolean reverseClick, int initialValue) {
        Minecraft.getInstance().setScreen(new WorkLightSliderScreen(pos, tilt, reverseClick, initialValue));
    }

    @Override
    protected void init() {
        pressX = currentMouseX();
        int min = tilt ? -90 : 0;
        int max = tilt ? 90 : 359;
        double start = (initialValue - min) / (double) (max - min);
        // Example: turn 180 with the cursor at 300 gives start = 180/359 ≈ 0.501, and 300 − 120.3
        // rounds to a bar left of 180. The result is kept between 12 and width − 252, and 12 wins
        // when the screen is too narrow.
        barLeft = Mth.clamp((int) Math.round(pressX - start * BAR_WIDTH), 12, Math.max(12, width - BAR_WIDTH - 12));
    }

    @Override
    public void tick() {
        if (minecraft == null)
            return;
        // The button is read from the window each tick, so a press made before the screen opened
        // still counts and its release is seen without a click event.
        boolean rightDown = GLFW.glfwGetMouseButton(minecraft.getWindow().getWindow(), GLFW.GLFW_MOUSE_BUTTON_RIGHT)
                == GLFW.GLFW_PRESS;
        double mouseX = currentMouseX();
        if (rightDown) {
            if (Math.abs(mouseX - pressX) >= 3)
                dragged = true;
            if (dragged)
                setValue(valueAt(mouseX));
        } else if (!released) {
            released = true;
            if (!dragged)
                setValue(singleStep());
            minecraft.setScreen(null);
        }
    }

    private double currentMouseX() {
        // Converts raw window pixels to GUI-scaled units: xpos 960 on a 1920-pixel screen scaled
        // to 480 gives 240.
        return minecraft.mouseHandler.xpos() * minecraft.getWindow().getGuiScaledWidth()
                / (double) minecraft.getWindow().getScreenWidth();
    }

    private int valueAt(double mouseX) {
        int min = tilt ? -90 : 0;
        int max = tilt ? 90 : 359;
        double ratio = Mth.clamp((mouseX - barLeft) / BAR_WIDTH, 0.0, 1.0);
        // Example: tilt with barLeft 100 and the mouse at 220 gives a ratio of 0.5, so −90 + 0.5 ×
        // 180 = 0.
        return (int) Math.round(min + ratio * (max - min));
    }

    private int singleStep() {
        int next = initialValue + (reverseClick ? -1 : 1);
        // The step is taken from initialValue, not the dragged value. Turn wraps (359 + 1 → 0, 0 −
        // 1 → 359), while tilt stops at ±90.
        return tilt ? Mth.clamp(next, -90, 90) : Math.floorMod(next, 360);
    }

    private void setValue(int next) {
        // Skipping an unchanged value avoids sending a packet every tick while the cursor stays on
        // the same degree.
        if (next == value)
            return;
        value = next;
        PacketDistributor.sendToServer(new WorkLightAimPayload(pos, tilt, value));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = height / 2 + 70;
        graphics.fill(barLeft - 5, y - 17, barLeft + BAR_WIDTH + 5, y + 18, 0xCC17191D);
        graphics.fill(barLeft, y - 3, barLeft + BAR_WIDTH, y + 4, 0xFF6C756F);
        int min = tilt ? -90 : 0;
        int max = tilt ? 90 : 359;
        // Uses the same range as valueAt, so the marker sits where the cursor would select the
        // shown value.
        int markerX = barLeft + Math.round((value - min) * (float) BAR_WIDTH / (max - min));
        graphics.fill(markerX - 4, y - 11, markerX + 5, y + 12, 0xFFE87872);
        graphics.drawCenteredString(font, (tilt ? "Tilt " : "Turn ") + value + "°", width / 2, y - 34, 0xFFFFFF);
        graphics.drawCenteredString(font, "Hold right-click and drag", width / 2, y + 25, 0xD0D0D0);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
