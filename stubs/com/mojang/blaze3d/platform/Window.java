// Stand-in for Minecraft 1.21.1's Window.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long window;

    public Window(int width, int height, String title) {
        GLFW.glfwInit();
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwPollEvents();
    }

    public long getWindow() { return window; }

    private int framebuffer(boolean height) {
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetFramebufferSize(window, w, h);
        return height ? h[0] : w[0];
    }

    public int getScreenWidth() { return framebuffer(false); }

    public int getScreenHeight() { return framebuffer(true); }

    /**
     * This stub works out the largest scale that keeps 320 by 240 on each call, while Minecraft's
     * Window returns the scale last set.
     */
    public double getGuiScale() {
        int scale = 1;
        while (getScreenWidth() / (scale + 1) >= 320 && getScreenHeight() / (scale + 1) >= 240) scale++;
        return scale;
    }

    public int getGuiScaledWidth() { return (int) Math.ceil(getScreenWidth() / getGuiScale()); }

    public int getGuiScaledHeight() { return (int) Math.ceil(getScreenHeight() / getGuiScale()); }
}
