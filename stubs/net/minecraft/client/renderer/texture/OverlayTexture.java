// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.OverlayTexture (only what this mod calls).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Overlay u 0 (no white flash), v 10 (no red hurt tint), packed as u | v << 16. */
    public static final int NO_OVERLAY = 10 << 16;
}
