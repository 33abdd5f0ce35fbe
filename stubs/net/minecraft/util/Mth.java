// Stand-in for Minecraft 1.21.1's net.minecraft.util.Mth (only what this mod calls).
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float RAD_TO_DEG = 180.0F / PI;
    public static final float DEG_TO_RAD = PI / 180.0F;

    private Mth() {}

    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }

    /** Wraps an angle to -180..180 degrees. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** Interpolates along the shorter way round. */
    public static float rotLerp(float delta, float start, float end) { return start + delta * wrapDegrees(end - start); }
}
