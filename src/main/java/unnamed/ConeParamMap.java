/*
 * Converts between world points and a cone's (u, angle) parameters. The owner's radius and
 * reversed flag are read at each call. project moves a point into the circle's local frame, takes
 * the angle from x and y and u from z over the cosine, and negates u for reversed cones. pointAt
 * undoes this.
 */
package unnamed;

import java.awt.geom.Point2D;

final class ConeParamMap implements PointMapper {
	private Transform4 toLocal;
	private double cosAngle;
	private double sinAngle;
	private Transform4 toWorld;
	private ConeBoundaryShape owner;

	ConeParamMap(ConeBoundaryShape owner, Transform4 toLocal, double cosAngle, double sinAngle, Transform4 toWorld) {
		this.owner = owner;
		this.toLocal = toLocal;
		this.cosAngle = cosAngle;
		this.sinAngle = sinAngle;
		this.toWorld = toWorld;
	}

	// - PointMapper --------------------------------------------------------------------------------------------------

	public final Point2D project(Position3 point) {
		// Invert to 2D rectangular coordinates
		final Vector3d point2 = new Vector3d(point);
		this.toLocal.transform(point2);

		final double phi = Math.atan2(point2.y, point2.x);
		// Dividing by the cosine turns axial height into distance along the slant; e.g. z = 1 and
		// cosine 0.5 give u = 2.
		final double z = point2.z / this.cosAngle;

		return new Point2D.Double(this.owner.reversed ? -z : z, phi);
	}

	public final Vector3d pointAt(double u, double v) {
		// Mirror the parameter for reversed cones
		final double tU = this.owner.reversed ? -u : u;

		// Parameterized cone in local coordinates
		final double l = (1.0 + tU / this.owner.radius * this.sinAngle);
		final Vector3d direction = new Vector3d(l * Math.cos(v), l * Math.sin(v), tU * this.cosAngle);
		this.toWorld.transform(direction);
		return direction;
	}

	public final boolean isValid() {
		return !this.owner.reversed;
	}
}
