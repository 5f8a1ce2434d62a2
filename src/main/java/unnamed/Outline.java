/*
 * Keeps a polygon as Point2D2 points plus a closed flag. It can be built from Point2D2 arrays,
 * from Vector3d arrays, which toPoints converts, or from a VertexChain, whose Vector3d points go
 * through that same conversion.
 */
package unnamed;

/**
 * Polygon
 */

public final class Outline
{
	// vertices of polygon (may have 0, 1, 2 or more length)
	public Point2D2[] points;
	// indicates polygon should be closed
	public final boolean closed;

	private static Point2D2[] toPoints(final Vector3d[] pts, final int length)
	{
		final Point2D2[] ppts = new Point2D2[length];
		for (int i = 0; i < length; i++) {
			ppts[i] = new Point2D2(pts[i]);
		}
		return ppts;
	}

	public Outline(Point2D2[] points, boolean flat, boolean closed)
	{
		this.points = points;
		this.closed = closed;
	}

	public Outline(VertexChain vc)
	{
		this(vc.points, vc.expanded, vc.closed);
	}

	public Outline(Vector3d[] pts, boolean flat, boolean closed)
	{
		this(pts, pts.length, flat, closed);
	}

	private Outline(Vector3d[] pts, int length, boolean flat, boolean closed)
	{
		this(toPoints(pts, length), flat, closed);
	}

	/**
	 * Passes each point to the visitor from the last one to the first.
	 */
	public final void visit(final AffineMatrix3 visitor)
	{
		for (int i = this.points.length - 1; i >= 0; i--) {
			visitor.accept(this.points[i]);
		}
	}

}
