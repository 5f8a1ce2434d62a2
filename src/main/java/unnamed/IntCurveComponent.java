/*
 * Base curve geometry. read calls the overridable readCurveBody, then reads an approximation range
 * if the data version carries one. approximate adds nothing, so subclasses override it.
 */
package unnamed;

public class IntCurveComponent implements Record, CurveSegmentHandler {
	Range approximation = Range.UNDEFINED;

	@Override
	public void read(DataReader k) throws PrematureEndException {
		readCurveBody(k);

		if (k.getVersion() >= CURVE_RANGE_VERSION) {
			this.approximation = new DoubleRange(k);
		} else {
			this.approximation = Range.UNDEFINED;
		}
	}

	public void readCurveBody(DataReader k) throws PrematureEndException {
		// No properties to read
	}

	@Override
	public void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance) {
		// just ignore
	}
}
