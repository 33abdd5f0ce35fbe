// Stand-in for Simulated's ServerRopeStrand.
package dev.simulated_team.simulated.content.blocks.rope.strand.server;

import dev.ryanhcode.sable.api.physics.object.rope.RopeHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

/** Points about a block apart, START first; no physics. */
public class ServerRopeStrand {
    private final List<Vector3d> points = new ArrayList<>();
    private double extension;

    public List<Vector3d> getPoints() { return points; }

    public double getExtension() { return extension; }

    public void setExtension(double extension) { this.extension = extension; }

    public void setAttachment(RopeHandle.AttachmentPoint point, Vector3d position, ServerSubLevel body) {
        if (points.isEmpty()) points.add(new Vector3d(position));
        else points.get(point == RopeHandle.AttachmentPoint.START ? 0 : points.size() - 1).set(position);
    }

    public void wakeUp() {}
}
