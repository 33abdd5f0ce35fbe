// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.Tag: the compound and list tags of the host.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag copy();
}
