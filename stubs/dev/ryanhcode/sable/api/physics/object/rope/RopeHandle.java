// Stand-in for Sable's dev.ryanhcode.sable.api.physics.object.rope.RopeHandle (only what this mod calls).
package dev.ryanhcode.sable.api.physics.object.rope;

public interface RopeHandle {
    enum AttachmentPoint { START, END }
}
