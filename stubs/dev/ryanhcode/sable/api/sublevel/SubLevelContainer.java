// Stand-in for Sable's dev.ryanhcode.sable.api.sublevel.SubLevelContainer (only what this mod calls).
package dev.ryanhcode.sable.api.sublevel;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

public interface SubLevelContainer {
    /** The level's sub-levels; no level has any here, so there is no container. */
    @Nullable
    static ServerSubLevelContainer getContainer(ServerLevel level) {
        return null;
    }
}
