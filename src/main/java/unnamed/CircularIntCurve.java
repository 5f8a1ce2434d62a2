package unnamed;

public final class CircularIntCurve extends IntCurveComponent {
	public Vector3d center;
	public Vector22 majorAxis;
	public Vector22 minorAxis;
	private double sweepAngle;

	// - Record -------------------------------------------------------------------------------------------------------

	@Override
	public final void readCurveBody(DataReader k) throws PrematureEndException {
		// Center: vector
		this.center = GeometryUtils.readVector(k);

		// Major axis vector
		this.majorAxis = GeometryUtils.readPosition(k);

		// Minor axis vector
		this.minorAxis = GeometryUtils.readPosition(k);

		// The sweep angle follows the three vectors in the stream, so these reads must keep this
		// order.
		this.sweepAngle = k.readDouble();

		// Read some more
		super.readCurveBody(k);
	}

	// - CurveSegmentHandler ------------------------------------------------------------------------------------------

	@Override
	public final void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance) {
		// Maps the unit circle in the local xy plane to the curve in world space.
		Transform4 transformation = computeTransform();

		boolean reversed = segment.reversed;

		// Get vertices
		Vertex startVertex = segment.startVertex();
		Vertex endVertex = segment.endVertex();

		double rangeA;
		double rangeB;

		// Compute points in the 2d sketch coordinate system
		if (startVertex == endVertex) {
			// Transform start/endvertices into the 2D characteristic coordinate system of the ellipse

			Transform4 inverse = transformation.inverse();

			Vector3d entP = startVertex.point.transformed(inverse);

			// Full turn
			rangeA = Math.atan2(entP.y, entP.x);
			// A coedge that starts and ends at one vertex is a full turn, e.g. start angle 0.5
			// runs to 0.5 + 2π, or to 0.5 − 2π when reversed.
			rangeB = reversed ? rangeA - 2 * Math.PI : rangeA + 2 * Math.PI;
		} else {

			// Transform start/endvertices into the 2D characteristic coordinate system of the ellipse

			Transform4 inverse = transformation.inverse();

			Vector3d entP = startVertex.point.transformed(inverse);

			Vector3d exitP = endVertex.point.transformed(inverse);

			rangeA = Math.atan2(entP.y, entP.x);
			rangeB = Math.atan2(exitP.y, exitP.x);
		}
		// Both angles lie in [−π, π] here, since they come from atan2.
		Range range = new SimpleRange(rangeA, rangeB);

		// Handle approximated range for angle
		final int segmentCount = computeSegmentCount(this.minorAxis.length(), tolerance);

		// Calculate ellipse arc points
		double a = range.getStart();
		double b = range.getEnd();

		// Cope with counterclockwise or clockwise handling
		if (reversed) {
			// Forward sweeps need b > a and reversed ones b < a; e.g. forward a = 3, b = −3
			// becomes b ≈ 3.28, a sweep of about 0.28.
			if (a < b) {
				b -= Math.PI * 2;
			}
		} else {
			if (a > b) {
				b += Math.PI * 2;
			}
		}

		// The step is negative for reversed coedges, so the points still run from start to end.
		final double step = (b - a) / segmentCount;

		// One point object is reused for every angle; PointList copies it on each add.
		Vector3d point = new Vector3d();

		// Add start point
		pointList.addPoint(segment.startPoint());

		// Start and end points come from the coedge itself, so only the segmentCount − 1 inner
		// points are computed.
		double angle;
		for (int i = 1; i < segmentCount; i++) {
			// Calc parametric ellipse point, transform, add
			angle = a + i * step;
			// Unit circle point; the transformation applies radius and placement.
			point.setXYZ(Math.cos(angle), Math.sin(angle), 0);
			transformation.transform(point);
			pointList.addPoint(point);
		}

		// Add end point
		pointList.addPoint(segment.endPoint());
	}

	/**
	 * For tolerance t and radius r, acos((r − t) / r) is half the angle a chord may span. With r =
	 * 1 and t = 0.01 that is about 0.1415, π / 0.1415 gives 23, and 23 rounds up to 24. The
	 * tolerance must be above zero.
	 */
	public static int computeSegmentCount(double majorRadius, ArcTolerance tolerance) {
		// Compute defaults
		final double inner = majorRadius - tolerance.toleranceFor(majorRadius);
		final int minSegments = 16;

		// Number of segments needed to keep within the tolerance,
		// at least "minSegments", rounded up to a multiple of 4
		final int rawCount = (int)Math.ceil(Math.PI / Math.acos(inner / majorRadius));
		final int segmentCount = 4 * ((Math.max(rawCount, minSegments) + 3) / 4);
		return segmentCount;
	}

	/**
	 * The local x axis is the unit minorAxis, and z is the unit majorAxis. y is z × x. The result
	 * scales x by the minorAxis length and y by sweepAngle times that length, then moves the
	 * origin to center.
	 */
	public final Transform4 computeTransform() {
		// The x axis is the normalized minorAxis
		final Vector22 xAxis = new Vector22((Position3)this.minorAxis);
		final double majorRadius = xAxis.length();
		xAxis.scale(1.0 / majorRadius);

		// The y axis is computed from the cross product of the center normal and the normalized minorAxis.
		final Vector22 centerNormal = new Vector22((Position3)this.majorAxis);
		centerNormal.normalize();
		final Vector22 yAxis = centerNormal.cross(xAxis);
		yAxis.normalize();

		// Overall transformation
		Transform4 transformation = Translation.of((Position3)this.center).multiply(new Matrix4(xAxis.x, yAxis.x, centerNormal.x, xAxis.y, yAxis.y, centerNormal.y, xAxis.z, yAxis.z, centerNormal.z));

		// Adapt scale
		transformation = transformation.multiply(Matrix4.scale(majorRadius, this.sweepAngle * majorRadius, 1.0));

		return transformation;
	}
}
