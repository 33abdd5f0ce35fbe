// Stand-in for Minecraft 1.21.1's MouseHandler.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() {
        double[] x = new double[1], y = new double[1];
        // Queries GLFW on every call, unlike Minecraft's cursor position that is stored from
        // callbacks.
        GLFW.glfwGetCursorPos(minecraft.getWindow().getWindow(), x, y);
        return x[0];
    }
}
