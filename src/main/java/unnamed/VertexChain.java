package unnamed;

/**
 * Chain of vertices.
 */

public final class VertexChain
{
	// vertices of polygon (may have 0, 1, 2 or more length)
	public Vector3d[] points;
	// vertices are doubled if true
	boolean expanded;
	// indicates polygon should be closed
	public final boolean closed;

	public VertexChain(Vector3d[] pts, boolean expanded, boolean closed)
	{
		this(pts, pts.length, expanded, closed);
	}

	/**
	 * Copies the first numPts points into new Vector3d objects, so callers may reuse their array
	 * afterwards.
	 */
	VertexChain(Vector3d[] pts, int numPts, boolean expanded, boolean closed)
	{
		this.points = new Vector3d[numPts];
		for (int i = numPts - 1; i >= 0; --i) {
			this.points[i] = new Vector3d(pts[i]);
		}
		this.expanded = expanded;
		this.closed = closed;
	}

	/**
	 * Doubles each point in order, e.g. a, b becomes a, a, b, b, with both slots sharing one
	 * object. A second call does nothing.
	 */
	final void expand()
	{
		if (expanded) {
			return;
		}
		expanded = true;
		Vector3d[] pts = new Vector3d[2 * this.points.length];
		for (int i = this.points.length - 1; i >= 0; --i) {
			Vector3d temp = this.points[i];
			pts[2 * i + 1] = temp;
			pts[2 * i] = temp;
		}
		this.points = pts;
	}

	public final void forEachPoint(Transform4 toUcs)
	{
		for (int i = this.points.length - 1; i >= 0; --i) {
			toUcs.apply(this.points[i]);
		}
	}
}
