package unnamed;

/**
 * A vertex of a wide polyline: its position, the widths at the start and the end of the edge
 * leaving it, the arc center when that edge lies on an arc, and the vector to the next vertex.
 */
final class WidthVertex extends Vector3d {

	/** Width at the start of the leaving edge. */
	double startBulge;
	/** Width at the end of the leaving edge. */
	double endBulge;
	private final Point2D2 center;
	private Vector22 direction;
	private boolean arcInterior;

	WidthVertex(double x, double y, double z)
	{
		this(x, y, z, 0.0, 0.0, null);
	}

	WidthVertex(double x, double y, double z, double startWidth, double endWidth, Point2D2 center)
	{
		super(x, y, z);
		this.startBulge = startWidth;
		this.endBulge = endWidth;
		this.center = center;
	}

	WidthVertex(Vector3d p, double startWidth, double endWidth, Point2D2 center)
	{
		this(p.x, p.y, p.z, startWidth, endWidth, center);
	}

	/**
	 * Takes the position and the start and end widths (height and depth) of the point.
	 */
	WidthVertex(ViewCamera point)
	{
		this(point.getPosition(), point.getHeight(), point.getDepth(), null);
	}

	public final double getStartWidth()
	{
		return startBulge;
	}

	public final double getEndWidth()
	{
		return endBulge;
	}

	/**
	 * Returns the center of the arc the leaving edge lies on, or null for a straight edge.
	 */
	public final Point2D2 getCenter()
	{
		return center;
	}

	/**
	 * Returns a copy of the vector from this vertex to the next one, or null if there is none.
	 */
	public final Vector22 getDirection()
	{
		return direction != null ? direction.copy() : null;
	}

	/**
	 * Returns the vector from the given vertex to this one.
	 */
	public final Vector22 vectorFrom(WidthVertex from)
	{
		return new Vector22(x - from.x, y - from.y, z - from.z);
	}

	/**
	 * Sets the vector to the next vertex.
	 */
	public final void adjustEnd(Vector22 delta)
	{
		this.direction = delta.copy();
	}

	/**
	 * Takes the vector from the previous vertex; nothing needs it, so it is not kept.
	 */
	public final void adjustStart(Vector22 delta)
	{
	}

	/**
	 * Marks this vertex as a point inside a tessellated arc.
	 */
	public final void markArcInterior()
	{
		this.arcInterior = true;
	}

	/**
	 * Tells whether the path runs on smoothly here: true for points inside a tessellated arc,
	 * where a line type pattern is not restarted.
	 */
	public final boolean isSharp()
	{
		return arcInterior;
	}
}
