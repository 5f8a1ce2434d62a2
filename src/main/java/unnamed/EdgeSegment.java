package unnamed;

/**
 * Edge between two vertices.
 */

final class EdgeSegment
{
	final WidthVertex start;
	final WidthVertex end;
	final double length;
	private final Bounds normal;	// unit vector

	/**
	 * length is the start direction measured after the toUcs transform. normal is that direction
	 * turned a quarter turn, (-y, x), then made unit length.
	 */
	public EdgeSegment(WidthVertex start, WidthVertex end, Matrix4 toUcs)
	{
		this.start = start;
		this.end = end;
		final Vector22 ur = start.getDirection();
		this.length = toUcs.transform(ur).length();
		this.normal = new Bounds(-ur.y, ur.x);
		this.normal.normalize();
	}

	// point at the given distance along the edge
	public final Vector3d pointAt(double distance)
	{
		final double factor = distance / length;
		Vector22 ur = start.getDirection();
		return new Vector3d(start.x + factor * ur.x, start.y + factor * ur.y, start.z + factor * ur.z);
	}

	/**
	 * Point at the given distance, offset by half the width interpolated linearly from start to end
	 * width. On an arc the offset is radial from the center, signed to agree with the
	 * straight-edge normal.
	 */
	public final Vector3d[] offsetPoints(double distance)
	{
		final double factor = distance / length;
		final Vector22 ur = start.getDirection();
		final Vector3d p = new Vector3d(start.x + factor * ur.x, start.y + factor * ur.y, start.z + factor * ur.z);
		final Point2D2 cen = start.getCenter();
		final double bulge = start.getStartWidth() + (distance / length) * (start.getEndWidth() - start.getStartWidth());
		final Vector22 oe;
		if (cen == null) {
			oe = new Vector22(normal);
			oe.scale(bulge * 0.5);
		} else {
			// bulge line: determine normal vector versus center
			oe = new Vector22(p.x - cen.x, p.y - cen.y, 0.0);
			final double dotNormal = oe.x * normal.x + oe.y * normal.y;
			final double n = oe.length();
			if (dotNormal < 0) {
				oe.scale(bulge * (-0.5) / n);
			} else {
				oe.scale(bulge * (0.5) / n);
			}
		}
		return new Vector3d[] {
			p.plus(oe),
			p.plus(oe.scaled(-1.0)),
		};
	}

	public final Vector3d[] offsetEnds()
	{
		return offsetPoints(this.length);
	}

	public final WidthVertex vertexAt(double distance)
	{
		double factor = distance / this.length;
		Vector22 ur = start.getDirection();
		final Vector3d pt = new Vector3d(start.x + factor * ur.x, start.y + factor * ur.y, start.z + factor * ur.z);
		final Point2D2 cen = start.getCenter();
		final double bulge = start.getStartWidth() + factor * (start.getEndWidth() - start.getStartWidth());
		return new WidthVertex(pt, bulge, start.getEndWidth(), cen);
	}

	/**
	 * Despite its name, this is the unit direction from start to end.
	 */
	public final Bounds normalRay()
	{
		Bounds bi = new Bounds(end.vectorFrom(start));
		bi.normalize();
		return bi;
	}

}
