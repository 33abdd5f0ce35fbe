// Stand-in for Sable's RopeHandle.
package dev.ryanhcode.sable.api.physics.object.rope;

public interface RopeHandle {
    enum AttachmentPoint { START, END }
}
