/*
 * Converts between world points and planar (u, v) coordinates. project applies forward and keeps x
 * and y. pointAt places (u, v, 0) back in the world through inverse. isValid follows the owner's
 * reversed flag.
 */
package unnamed;

import java.awt.geom.Point2D;

final class RuledSurfaceMap implements PointMapper {
	private Transform4 forward;
	private Transform4 inverse;
	private RuledSurfaceShape owner;

	RuledSurfaceMap(RuledSurfaceShape owner, Transform4 forward, Transform4 inverse) {
		this.owner = owner;
		this.forward = forward;
		this.inverse = inverse;
	}

	// - PointMapper --------------------------------------------------------------------------------------------------

	public final Point2D project(Position3 point) {
		final Vector3d point2 = new Vector3d(point);
		this.forward.transform(point2);
		return new Point2D.Double(point2.x, point2.y);
	}

	public final Vector3d pointAt(double u, double v) {
		final Vector3d point2 = new Vector3d(u, v, 0);
		this.inverse.transform(point2);
		return point2;
	}

	public final boolean isValid() {
		return this.owner.reversed;
	}
}
