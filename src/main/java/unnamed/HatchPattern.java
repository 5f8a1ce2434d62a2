/*
 * Holds one hatch pattern line read from DXF groups and builds its hatch shape for a given
 * outline. Groups 43 and 44 set the line's base point, and 45 and 46 set its step to the next
 * parallel line. Group 79 creates the dash list, and each 49 appends one dash length. createShape
 * draws solid lines when there is no dash list; otherwise it passes the full step and the dash
 * lengths to GeometryUtils.hatchToShape.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class HatchPattern implements GroupHandler
{
	/**
	 * The angle is passed straight to Math.cos and Math.sin, so it is in radians.
	 */
	private final double angle;
	/**
	 * Added to the origin given to createShape to place the lines.
	 */
	private final Point2D2 offset;
	/**
	 * Holds the x and y step from one pattern line to the next.
	 */
	private final Bounds direction;
	private Collection dashes;

	public HatchPattern(double angle)
	{
		this.angle = angle;
		this.offset = new Point2D2();
		this.direction = new Bounds();
	}

	public final boolean handleDouble(short groupCode, double value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 43:
				offset.x = value;
				return true;

			case 44:
				offset.y = value;
				return true;

			case 45:
				direction.x = value;
				return true;

			case 46:
				direction.y = value;
				return true;

			case 49:
				// A group 79 must come first, because it creates the list that this adds to.
				dashes.add(value);
				return true;
		}

		return false;
	}

	public final boolean handleShort(short groupCode, short value, ReadContext ctx)
	{
		switch (groupCode)
		{
			case 79:
				// The count only sizes the list, and 49 groups append whatever their number. A
				// count of 0 still creates a non-null list, so createShape then takes the dashed
				// branch.
				this.dashes = new ArrayList(value);
				return true;
		}

		return false;
	}

	public final boolean handleInt(short groupCode, int value, ReadContext ctx)
	{
		return false;
	}

	public final boolean handleLong(short groupCode, long value, ReadContext ctx)
	{
		return false;
	}

	public final boolean handleString(short groupCode, String value, ReadContext ctx)
	{
		return false;
	}

	public final boolean handleBytes(short groupCode, byte[] data, ReadContext ctx)
	{
		return false;
	}

	public final boolean handleEnd(ReadContext ctx)
	{
		return true;
	}

	public final Shape createShape(Shape outline, Point2D2 origin)
	{
		Rectangle2D bounds = outline.getBounds2D();
		double width = bounds.getWidth();
		double height = bounds.getHeight();
		// The tolerance is one hundred-thousandth of the outline's bounding diagonal; e.g. a 3000
		// by 4000 outline gives 5000 / 100000 = 0.05.
		double d = Math.sqrt(width * width + height * height) / 100000;
		if (dashes == null)
		{
			double cosAngle = Math.cos(angle);
			double sinAngle = Math.sin(angle);
			Bounds dir = new Bounds(cosAngle, sinAngle);
			// The cross product of the step with the unit line direction gives the perpendicular
			// spacing; e.g. angle 0 and step (0.5, 2) give |0.5 * 0 - 2 * 1| = 2.
			double distance = Math.abs(direction.x * dir.y - direction.y * dir.x);
			Point2D.Double org = new Point2D.Double(origin.x + offset.x, origin.y + offset.y);
			if (distance == 0.0)
			{
				throw new IllegalArgumentException("Parameter distance must not be 0!");
			}
			// The spacing is passed as a step at right angles to the line, (-d sin, d cos), so for
			// solid lines any part of the step along the line is dropped.
			return GeometryUtils.hatchToShape(outline, org, cosAngle, sinAngle, -distance * sinAngle, distance * cosAngle, d, null);
		}

		// The Double values were autoboxed when group 49 added them.
		double[] dashLengths = new double[dashes.size()];
		int index = 0;
		Iterator iterator = dashes.iterator();
		while (iterator.hasNext())
		{
			Double v = (Double)iterator.next();
			dashLengths[index++] = v.doubleValue();
		}

		Point2D.Double org = new Point2D.Double(origin.x + offset.x, origin.y + offset.y);
		double cosAngle = Math.cos(angle);
		double sinAngle = Math.sin(angle);

		double offX = direction.x;
		double offY = direction.y;

		double norm;
		double oX = cosAngle;
		double oY = sinAngle;
		// The norm of (cos, sin) is 1 up to rounding, so dividing by it keeps the direction a unit
		// vector.
		if ((norm = Math.sqrt(oX * oX + oY * oY)) == 0.0)
		{
			throw new IllegalArgumentException("Parameter dirX and dirY must not both be 0!");
		}

		double px = offX;
		double py = offY;
		// The dashed case passes the step unchanged, so a zero step is rejected here rather than
		// by the distance check of the solid case.
		if ((px == 0) && (py == 0))
		{
			throw new IllegalArgumentException("Parameter offX and offY must not both be 0!");
		}

		oX /= norm;
		oY /= norm;

		return GeometryUtils.hatchToShape(outline, org, oX, oY, offX, offY, d, dashLengths);
	}
}
