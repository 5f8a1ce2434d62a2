package unnamed;

/**
 * The stored point and vector are read only to keep the stream position; approximation uses the
 * coedge endpoints alone.
 */
public final class StraightIntCurve extends IntCurveComponent {
	// - Record -------------------------------------------------------------------------------------------------------

	@Override
	public final void readCurveBody(DataReader k) throws PrematureEndException {
		// Read point
		Vector3d direction = GeometryUtils.readVector(k);

		// Read vector
		GeometryUtils.readPosition(k);

		// Read some more
		super.readCurveBody(k);
	}

	// - CurveSegmentHandler ------------------------------------------------------------------------------------------

	@Override
	public final void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance) {
		// It is a line -- just add start and end point
		pointList.addPoint(segment.startPoint());
		// Exactly two points are added per coedge, even when the endpoints coincide.
		pointList.addPoint(segment.endPoint());
	}
}
