/*
 * Reads a hatch boundary given as a polyline and turns it into a path. Group 93 must come first,
 * because it creates the vertex list; each group 10 then starts a vertex, and groups 20 and 42
 * fill in the latest one. getShape walks the vertices in order and joins each pair with a line.
 * When the bulge flag is set and the earlier vertex has a non-zero bulge, it uses an arc from
 * bulgeArc instead. A closed boundary also gets a final segment back to the first vertex.
 */
package unnamed;

import de.torrino.dxf.file.DxfHATCH;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PolylineBoundary extends HatchBoundary
{
	private boolean bulgeFlag;
	/**
	 * closed and vertices are package-visible because PolylineVertexIterator reads them.
	 */
	boolean closed;
	private int vertexCount;
	List vertices;

	public PolylineBoundary(int typeFlag)
	{
		super(typeFlag);
	}

	@Override
	public final void addInfo(DxfDocument infoGatherer, Collection groups)
	{
		super.addInfo(infoGatherer, groups);

		groups.add(DxfGroup.create("infHATCHboundsType", ResourceManager.getString("valHATCHboundsPolyline")));

		groups.add(DxfGroup.createBoolean("infHATCHboundsPolyBulge", this.bulgeFlag, 72));
		groups.add(DxfGroup.createBoolean("infHATCHboundsPolyClosed", this.closed, 73));
		// This needs the list created by group 93.
		groups.add(DxfGroup.createInt("infHATCHboundsPolyVertices", vertices.size(), 93));
	}

	@Override
	public final boolean handleDouble(short groupCode, double value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 10:
				vertices.add(new PolyVertex(value));
				return true;

			case 20:
			{
				// This refers to the vertex created by the most recent group 10, so each 20 and 42
				// must follow its 10.
				PolyVertex pv = (PolyVertex)vertices.get(vertices.size() - 1);
				pv.point.y = value;
				return true;
			}

			case 42:
			{
				PolyVertex pv = (PolyVertex)vertices.get(vertices.size() - 1);
				pv.bulge = value;
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean handleShort(short groupCode, short value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 72:
				this.bulgeFlag = value != 0;
				return true;

			case 73:
				this.closed = value != 0;
				return true;
		}

		return false;
	}

	@Override
	public final boolean handleInt(short groupCode, int value, ReadContext ctx)
	{
		if (super.handleInt(groupCode, value, ctx))
		{
			return true;
		}

		switch (groupCode)
		{
			case 93:
				// A non-positive count is refused and creates no list.
				if (value <= 0)
				{
					return false;
				}
				vertexCount = value;
				vertices = new ArrayList(vertexCount);
				return true;
		}

		return super.handleInt(groupCode, value, ctx);
	}

	@Override
	public final boolean handleLong(short groupCode, long value, ReadContext ctx)
	{
		return false;
	}

	@Override
	public final boolean handleBytes(short groupCode, byte[] value, ReadContext ctx)
	{
		return false;
	}

	@Override
	public final boolean handleEnd(ReadContext ctx)
	{
		return true;
	}

	public final Shape getShape()
	{
		PathBuilder path = ClipUtil.createPath(0);

		// This holds the bulge of the previous vertex, which shapes the segment that ends at the
		// current vertex.
		double lastBulge = 0.0D;

		Point2D2 previous = null;
		Point2D2 first = null;
		Iterator iter = new PolylineVertexIterator(this);
		for (; iter.hasNext(); )
		{
			PolyVertex pv = (PolyVertex)iter.next();
			Point2D2 next = pv.point;
			if (first == null)
			{
				first = next;
				path.moveTo((float)next.x, (float)next.y);
			}
			else
			{
				// E.g. a previous vertex with bulge 1 gives a half circle to this vertex; a null
				// arc, for coinciding points, adds nothing.
				if (lastBulge != 0.0D)
				{
					Arc2D arc = bulgeArc(next, previous, lastBulge);
					if (arc != null)
					{
						path.append(arc, true);
					}
				}
				else
				{
					path.lineTo((float)next.x, (float)next.y);
				}
			}

			// When the bulge flag is clear, stored bulges are ignored and every segment is
			// straight.
			lastBulge = this.bulgeFlag ? pv.bulge : 0.0D;

			previous = next;
		}

		// The loop stops at the last vertex, so a closed boundary still needs the segment back to
		// the first vertex. It is an arc when the last vertex has a bulge, and is otherwise left
		// to path.close().
		if (this.closed)
		{
			if ((this.bulgeFlag) && (lastBulge != 0.0D))
			{
				Arc2D arc = bulgeArc(first, previous, lastBulge);
				if (arc != null)
				{
					path.append(arc, true);
				}
			}

			path.close();
		}

		path.finish();

		return path;
	}

	// Creates the arc from p0 to p1 described by a polyline bulge value; null if both points coincide.
	private static Arc2D bulgeArc(Point2D2 p1, Point2D2 p0, double bulge)
	{
		double[] m = new double[2];

		double[] c = new double[2];

		// A bulge is the tangent of a quarter of the arc's included angle, so alpha is the sweep;
		// e.g. bulge 1 gives alpha = pi, a half circle, and a negative bulge sweeps the other way.
		double alpha = 4.0 * Math.atan(bulge);

		m[0] = (p1.x - p0.x);
		m[1] = (p1.y - p0.y);

		double l = Math.sqrt(m[0] * m[0] + m[1] * m[1]);
		if (l == 0.0D)
		{
			return null;
		}

		// m becomes the unit vector along the chord from p0 to p1.
		m[0] /= l;
		m[1] /= l;

		// A chord of length l satisfies l = 2r sin(alpha / 2), giving a signed radius; e.g. bulge
		// 1 and l = 2 give r = 1.
		double r = l / (2.0 * Math.sin(alpha / 2.0));
		// d is the signed distance from the chord midpoint to the centre: the radius less the
		// sagitta, which is bulge * l / 2. E.g. bulge 1 and l = 2 give d = 1 - 1 = 0, so the
		// centre is the midpoint.
		double d = r - bulge * l / 2.0;

		// The centre lies at distance d along the chord's left normal (-m[1], m[0]); e.g. p0 (0,0)
		// and p1 (2,0) with bulge 1 give centre (1,0).
		c[0] = ((p1.x + p0.x) / 2.0 - d * m[1]);
		c[1] = ((p1.y + p0.y) / 2.0 + d * m[0]);

		// This is the angle of p0 seen from the centre, with y pointing up; in the example it is
		// atan2(0, -1) = pi.
		double startAngle = Math.atan2(p0.y - c[1], p0.x - c[0]);

		// Arc2D measures angles with y pointing down, so the start and sweep are negated. The
		// framing square uses |r|, and the last argument 0 is Arc2D.OPEN. The example gives square
		// (0, -1, 2, 2), start -180 and extent -180.
		return new Arc2D.Double(c[0] - (r < 0.0D ? -r : r), c[1] - (r < 0.0D ? -r : r), (r < 0.0D ? -r : r) * 2.0, (r < 0.0D ? -r : r) * 2.0, -Math.toDegrees(startAngle), -Math.toDegrees(alpha), 0);
	}

	@Override
	public final void draw(Sink sink, Transform4 trans)
	{
		DxfHATCH.drawShape(sink, getShape(), trans);
	}
}
