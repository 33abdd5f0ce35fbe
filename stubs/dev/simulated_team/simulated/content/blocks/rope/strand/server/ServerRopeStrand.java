// Stand-in for Simulated's dev.simulated_team.simulated.content.blocks.rope.strand.server.ServerRopeStrand (only what this mod calls).
package dev.simulated_team.simulated.content.blocks.rope.strand.server;

import dev.ryanhcode.sable.api.physics.object.rope.RopeHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

/**
 * A rope as points about a block apart, START first. Its length is the segment count plus the
 * extension (paid out but not yet a segment). No physics: points stay where they are put.
 */
public class ServerRopeStrand {
    private final List<Vector3d> points = new ArrayList<>();
    private double extension;

    public List<Vector3d> getPoints() { return points; }

    public double getExtension() { return extension; }

    public void setExtension(double extension) { this.extension = extension; }

    /** Moves the START or END point there; body is the sub-level it rides on, if any. */
    public void setAttachment(RopeHandle.AttachmentPoint point, Vector3d position, ServerSubLevel body) {
        if (points.isEmpty()) points.add(new Vector3d(position));
        else points.get(point == RopeHandle.AttachmentPoint.START ? 0 : points.size() - 1).set(position);
    }

    /** Would wake a resting rope's simulation; nothing simulates here. */
    public void wakeUp() {}
}
