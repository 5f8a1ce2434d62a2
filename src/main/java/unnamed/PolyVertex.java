/*
 * One polyline boundary vertex: the constructor sets only x, and y and bulge stay 0 until groups
 * 20 and 42 set them.
 */
package unnamed;

public final class PolyVertex
{
	final Point2D2 point;
	double bulge;

	public PolyVertex(double x)
	{
		this.point = new Point2D2(x, 0);
	}
}
