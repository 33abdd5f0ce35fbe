// Stand-in for Minecraft 1.21.1's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    /**
     * Builds an overworld client level with no arguments; Minecraft's constructor needs a
     * connection and level data.
     */
    public ClientLevel() { super(true, DimensionType.OVERWORLD); }
}
