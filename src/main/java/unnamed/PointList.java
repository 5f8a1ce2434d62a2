/*
 * Keeps points in insertion order; each addPoint stores a new Vector3d, and toPointArray returns
 * them in the same order.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class PointList {
	private final List points = new LinkedList();

	public final void addPoint(Position3 pos) {
		points.add(new Vector3d(pos));
	}

	public final Vector3d[] toPointArray() {
		return (Vector3d[])points.toArray(new Vector3d[points.size()]);
	}
}
