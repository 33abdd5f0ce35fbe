// Stand-in for Sable's SubLevelContainer.
package dev.ryanhcode.sable.api.sublevel;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

public interface SubLevelContainer {
    /** No sub-levels here. */
    @Nullable
    static ServerSubLevelContainer getContainer(ServerLevel level) { return null; }
}
