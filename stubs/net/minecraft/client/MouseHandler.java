// Stand-in for Minecraft 1.21.1's net.minecraft.client.MouseHandler: reads the real cursor of the GLFW window.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    private double cursor(boolean y) {
        double[] xs = new double[1], ys = new double[1];
        GLFW.glfwGetCursorPos(minecraft.getWindow().getWindow(), xs, ys);
        return y ? ys[0] : xs[0];
    }

    public double xpos() { return cursor(false); }

    public double ypos() { return cursor(true); }
}
