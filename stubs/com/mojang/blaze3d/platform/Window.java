// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.Window: a real GLFW window (no GL context).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long window;

    public Window(int width, int height, String title) {
        GLFW.glfwInit();
        GLFW.glfwDefaultWindowHints();
        // Screens draw into images here, so the window needs no OpenGL context.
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

    /** The automatic GUI scale: the largest that still leaves at least 320 x 240 scaled pixels. */
    public double getGuiScale() {
        int scale = 1;
        while (getScreenWidth() / (scale + 1) >= 320 && getScreenHeight() / (scale + 1) >= 240) scale++;
        return scale;
    }

    public int getGuiScaledWidth() { return (int) Math.ceil(getScreenWidth() / getGuiScale()); }

    public int getGuiScaledHeight() { return (int) Math.ceil(getScreenHeight() / getGuiScale()); }
}
