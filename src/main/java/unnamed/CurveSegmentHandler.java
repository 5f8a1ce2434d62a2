/*
 * Contract for curve geometry that appends one coedge's approximation points to a PointList.
 */
package unnamed;

public interface CurveSegmentHandler extends Record {

	void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance);
}
