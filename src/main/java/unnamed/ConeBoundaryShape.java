/*
 * Reads a cone surface record (a base circle, the half-angle from a sine and cosine pair, a radius
 * and a sense flag) and gives ShapeDrawer.drawCurves the 2D parameter mapping, boundary pieces and
 * hatching for a face on it. read must run first, because makePiece, createMapping and drawShape
 * all use the circle and angle it sets. createMapping wraps the circle's transform in a
 * ConeParamMap. makePiece turns a curveless coedge into a projected segment, or into a line across
 * the whole angle range when the edge sits at the apex.
 */
package unnamed;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

public final class ConeBoundaryShape extends ShapeDrawer {
	/**
	 * Start point for the angular hatch lines, at parameter (0, 0).
	 */
	private static final Point2D origin = new Point();

	private CircularIntCurve circle;
	private double axisAngle;
	double radius;
	boolean reversed;

	@Override
	public final void read(DataReader k) throws PrematureEndException {
		// Read base circle
		this.circle = new CircularIntCurve();
		this.circle.read(k);

		// Read sine and cosine and immediately compute the angle
		final double axisS = k.readDouble();

		final double axisC = k.readDouble();

		// atan2 recovers the angle from both values; e.g. sine 0.5 and cosine 0.866 give about
		// π/6.
		this.axisAngle = Math.atan2(axisS, axisC);

		// Radius
		if (k.getVersion() >= CONE_RADIUS_VERSION) {
			this.radius = k.readDouble();
		} else {
			// Older data holds no radius, so the minor axis length, which scales the circle's
			// local x axis, stands in.
			this.radius = new Vector22((Position3)this.circle.minorAxis).length();
		}

		// Reversed
		if (k.getVersion() >= SURFACE_SENSE_VERSION) {
			// Index 1 or above in REVERSED_NAMES marks a reversed surface.
			this.reversed = k.readChoice(REVERSED_NAMES) > 0;
		} else {
			this.reversed = false;
		}

		// Finally
		super.read(k);
	}

	@Override
	protected final HatchBoundary3 makePiece(Coedge r) {
		final Vertex startVertex = r.startVertex();
		final Vector3d startPoint = startVertex.point.point;
		final Vertex endVertex = r.endVertex();
		final Vector3d endPoint = endVertex.point.point;
		final HatchBoundary3 p = ClipUtil.createBoundary(2);

		// A closed edge may be a point at the apex; a zero angle is skipped, which also keeps tan
		// out of the division below.
		if (startPoint.equals(endPoint) && (this.axisAngle != 0)) {
			final Vector3d o = new Vector3d((Position3)this.circle.center);
			final double radius = Vector22.lengthOf(this.circle.minorAxis);
			final Vector22 dir = new Vector22((Position3)this.circle.majorAxis);
			dir.normalize();

			// Distance along the axis from the base circle to the apex
			final double s = radius / Math.tan(this.axisAngle);

			final Vector22 dir2 = dir.scaled(s);

			// Apex of the cone: ConeParamMap.pointAt shrinks the circle to a point at axial height
			// -s, so the apex lies s against the axis direction
			final Vector3d q = o.copyPlus(dir2.scaled(-1.0));
			final Vector22 v = q.minus(new Vector3d((Position3)startPoint));

			final double l = v.length();

			// Test whether the edge lies in the apex
			if (l < radius * 0.0001) {
				// Height of the apex along the axis
				final double h = q.minus(o).dot(dir) / Math.cos(this.axisAngle);

				// project negates u for reversed cones, so the apex line uses -h and runs from 2π
				// down to 0.
				if (this.reversed) {
					p.addCoordinates(-h, 2 * Math.PI);
					p.addCoordinates(-h, 4 * Math.PI / 3);
					p.addCoordinates(-h, 2 * Math.PI / 3);
					p.addCoordinates(-h, 0);
				} else {
					p.addCoordinates(h, 0);
					p.addCoordinates(h, 2 * Math.PI / 3);
					p.addCoordinates(h, 4 * Math.PI / 3);
					p.addCoordinates(h, 2 * Math.PI);
				}

				return p;
			}
		}

		// Transform from 3D coordinates to 2D coordinates
		final PointMapper th = createMapping();
		p.addPoint(th.project(startPoint));
		p.addPoint(th.project(endPoint));
		return p;
	}

	@Override
	public final PointMapper createMapping() {
		final double sin = Math.sin(this.axisAngle);
		final double cos = Math.cos(this.axisAngle);
		final Transform4 toWorld = this.circle.computeTransform();
		final Transform4 inv = toWorld.inverse();
		return new ConeParamMap(this, inv, cos, sin, toWorld);
	}

	@Override
	protected final RangeBounds createInnerBounds() {
		return new RangeBounds(this.primaryBounds);
	}

	@Override
	protected final RangeBounds createOuterBounds() {
		return new RangeBounds(this.secondaryBounds, 2 * Math.PI);
	}

	@Override
	protected final void drawShape(TessellationBuilder tc, Shape shape, PointMapper th) {
		final Rectangle2D bound = shape.getBounds2D();

		if (!bound.isEmpty()) {
			// Draw "face" angular hatches - resolution of the minor axis
			final double angularResolution = CircularIntCurve.computeSegmentCount(Vector22.lengthOf(this.circle.minorAxis), tc.context);
			final double delO = Math.PI * 2 / angularResolution;

			final Collection segments = GeometryUtils.hatchShape(shape, ConeBoundaryShape.origin, 0.0, delO);
			for (Iterator it = segments.iterator(); it.hasNext(); ) {
				final Line2D[] polyLine = (Line2D[])it.next();
				for (int j = 0; j < polyLine.length; j++) {
					final Line2D line = polyLine[j];
					tc.addEdge(th.pointAt(line.getX1(), line.getY1()), th.pointAt(line.getX2(), line.getY2()));
				}
			}

			// Longitudinal hatches, split at the angular steps
			final Point2D start = new Point2D.Double(bound.getMinX(), bound.getMinY());
			// Longitudinal hatches are spaced at a fifth of the shape's width.
			final double distance = bound.getWidth() / 5.0;
			final Collection longH = GeometryUtils.hatchShape(shape, start, Math.PI / 2, distance);
			for (Iterator it = longH.iterator(); it.hasNext(); ) {
				final Line2D[] polyLine = (Line2D[])it.next();
				for (int j = 0; j < polyLine.length; j++) {
					final Line2D line = polyLine[j];
					Vector3d last = th.pointAt(line.getX1(), line.getY1());
					final double deltaX = line.getX2() - line.getX1();
					final double deltaY = line.getY2() - line.getY1();
					final double slope = deltaX / deltaY;
					// These break points split the line at each multiple of delO strictly inside
					// it, so the 3D chords follow the curved surface; e.g. y1 = 0.1, y2 = 0.9,
					// delO ≈ 0.393 give startI 1 and endI 3, breaking at 0.393 and 0.785.
					final int startI = (int)Math.floor(line.getY1() / delO) + 1;
					final int endI = (int)Math.ceil(line.getY2() / delO);

					double deltaO;
					int i;
					for (i = startI; i < endI; i++) {
						deltaO = i * delO;

						// Compute X value
						final Vector3d curr = th.pointAt(line.getX1() + slope * (deltaO - line.getY1()), deltaO);
						tc.addEdge(last, curr);

						last = curr;
					}

					final Vector3d end = th.pointAt(line.getX2(), line.getY2());
					tc.addEdge(last, end);
				}
			}
		}
	}
}
