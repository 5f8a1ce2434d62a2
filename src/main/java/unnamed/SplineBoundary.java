/*
 * Reads a spline edge of a hatch boundary and builds its shape. Groups 95, 96 and 97 create the
 * knot, control-point and fit-point lists, so each must come before the groups that fill it. A
 * count of zero or less is consumed but creates no list. Control points are stored in homogeneous
 * form, and group 42 applies a weight to the latest one. getShape gives the degree, knots and
 * control points to ShapeBuilder, and draw sends the transformed control points to a sink.
 */
package unnamed;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class SplineBoundary implements HatchEdge
{
	private int splineDegree;
	private boolean rational;
	private boolean periodic;
	private Collection knots;
	private List controlPoints;
	private List fitPoints;
	private Bounds startTangent;
	private Bounds endTangent;

	public SplineBoundary()
	{
	}

	@Override
	public final boolean handleDouble(short groupCode, double value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 10:
			{
				controlPoints.add(new HomogeneousPoint2(value, 0.0));
				return true;
			}

			case 20:
			{
				// Groups 20 and 42 refer to the point created by the most recent group 10, so they
				// must follow it.
				HomogeneousPoint2 point = (HomogeneousPoint2)controlPoints.get(controlPoints.size() - 1);
				point.y = value;
				return true;
			}

			case 42:
			{
				HomogeneousPoint2 p = (HomogeneousPoint2)controlPoints.get(controlPoints.size() - 1);
				// Multiplying x and y by the weight gives homogeneous coordinates; e.g. point (2,
				// 3) with weight 0.5 becomes x 1, y 1.5, w 0.5. A second 42 for the same point
				// would multiply again.
				p.x *= value;
				p.y *= value;
				p.w = value;
				return true;
			}

			case 11:
				// This needs the list created by group 97.
				fitPoints.add(new Point2D2(value, 0));
				return true;

			case 21:
			{
				Point2D2 point = (Point2D2)fitPoints.get(fitPoints.size() - 1);
				point.y = value;
				return true;
			}

			case 12:
				// Groups 22 and 23 set y on the tangent created here, so they must follow 12 and
				// 13.
				startTangent = new Bounds(value, 0);
				return true;

			case 22:
				startTangent.y = value;
				return true;

			case 13:
				endTangent = new Bounds(value, 0);
				return true;

			case 23:
				endTangent.y = value;
				return true;

			case 40:
				// This needs the list created by group 95.
				knots.add(new Double(value));
				return true;
		}

		return false;
	}

	@Override
	public final boolean handleShort(short groupCode, short value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 73:
				this.rational = value != 0;
				return true;

			case 74:
				this.periodic = value != 0;
				return true;
		}

		return false;
	}

	@Override
	public final boolean handleInt(short groupCode, int value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 94:
				splineDegree = value;
				return true;

			case 95:
				// Unlike the vertex count in PolylineBoundary, a non-positive count is still
				// consumed, but it leaves the list null.
				if (value <= 0)
				{
					return true;
				}
				knots = new ArrayList(value);
				return true;

			case 96:
				if (value <= 0)
				{
					return true;
				}
				controlPoints = new ArrayList(value);
				return true;

			case 97:
				if (value <= 0)
				{
					return true;
				}
				fitPoints = new ArrayList(value);
				return true;
		}

		return false;
	}

	@Override
	public final boolean handleLong(short groupCode, long value, ReadContext ctx)
	{
		return false;
	}

	@Override
	public final boolean handleString(short groupCode, String value, ReadContext ctx)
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

	public final int getTypeFlag()
	{
		return -32768;
	}

	public final void addInfo(DxfDocument infoGatherer, Collection groups)
	{
		groups.add(DxfGroup.create("infHATCHboundsEdgeType", ResourceManager.getString("valHATCHboundsSpline"), 72));
		groups.add(DxfGroup.createInt("infHATCHboundsSplineDegree", splineDegree, 94));
		groups.add(DxfGroup.createBoolean("infHATCHboundsSplineRational", rational, 73));
		groups.add(DxfGroup.createBoolean("infHATCHboundsSplinePeriodic", periodic, 74));

		// A missing list is reported as a count of 0.
		if (knots != null)
		{
			groups.add(DxfGroup.createInt("infHATCHboundsSplineNrKnots", knots.size(), 95));
		}
		else
		{
			groups.add(DxfGroup.createInt("infHATCHboundsSplineNrKnots", 0, 95));
		}

		if (controlPoints != null)
		{
			groups.add(DxfGroup.createInt("infHATCHboundsSplineNrCP", controlPoints.size(), 96));
		}
		else
		{
			groups.add(DxfGroup.createInt("infHATCHboundsSplineNrCP", 0, 96));
		}
	}

	public final Shape getShape()
	{
		// Without knots or control points there is no curve, and callers receive null.
		if ((knots == null) || (controlPoints == null))
		{
			return null;
		}

		ShapeBuilder builder = new ShapeBuilder(splineDegree);
		builder.setKnots(knots);

		Sink sink = new BoundingBox();
		Iterator local = controlPoints.iterator();
		while (local.hasNext())
		{
			HomogeneousPoint2 point = (HomogeneousPoint2)local.next();
			builder.addPoint(point);
			sink.add(point.dehomogenize());
		}

		// The periodic flag and the shared Contour.tolerance control how the curve is built.
		return builder.build(this.periodic, Contour.tolerance);
	}

	/**
	 * Only the control points are drawn: each is lifted to 3D homogeneous form, transformed by
	 * trans and dehomogenized. The list must have been created by group 96.
	 */
	public final void draw(Sink sink, Transform4 trans)
	{
		Iterator local = controlPoints.iterator();
		while (local.hasNext())
		{
			HomogeneousPoint2 p = (HomogeneousPoint2)local.next();
			HomogeneousPoint3 p3 = new HomogeneousPoint3(p);
			p3 = trans.transformPoint(p3);

			sink.add(p3.dehomogenize());
		}
	}
}
