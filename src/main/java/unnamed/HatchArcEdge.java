/*
 * Holds one circular arc edge of a hatch boundary, filled group by group: codes 10 and 20 give the
 * center, 40 the radius, 50 and 51 the start and end angles, and 73 the direction. getShape turns
 * these into an open Arc2D with a normalized sweep. draw passes that shape and the transform to
 * DxfHATCH.drawShape, and addInfo lists the same values under their group codes.
 */
package unnamed;

import de.torrino.dxf.file.DxfHATCH;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.util.Collection;

/**
* A circular arc edge of a hatch boundary.
*/
final class HatchArcEdge
implements
HatchEdge
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	private final Point2D2 center;
	private double radius;
	private double startAngle;
	private double endAngle;
	private boolean counterClockwise;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	public HatchArcEdge()
	{
		this.center = new Point2D2();
	}

	/////////////////////////////////////////////////
	//
	// ENTITY PASSTHROUGH LOGIC
	//
	/////////////////////////////////////////////////

	/**
	* Processes a DOUBLE value
	*/
	public final boolean handleDouble(final short groupCode, final double value, final ReadContext context)
	{
		switch (groupCode)
		{
			case 10: this.center.x = value; return true;
			case 20: this.center.y = value; return true;
			case 40: this.radius = value; return true;
			// Angles arrive in degrees but are kept in radians; addInfo and getShape convert them
			// back with Math.toDegrees.
			case 50: this.startAngle = Math.toRadians(value); return true;
			case 51: this.endAngle = Math.toRadians(value); return true;
		}
		return false;
	}

	/**
	* Processes a SHORT value
	*/
	public final boolean handleShort(final short groupCode, final short value, final ReadContext context)
	{
		switch (groupCode)
		{
			case 73:
				// Any nonzero value means counter-clockwise; without a 73 group the field stays
				// false and the arc is treated as clockwise.
				this.counterClockwise = value != 0;
				return true;
		}
		return false;
	}

	/**
	* Processes an INT value
	*/
	public final boolean handleInt(final short groupCode, final int value, final ReadContext context)
	{
		return false;
	}

	/**
	* The long type is not supported.
	*/
	public final boolean handleLong(final short groupCode, final long value, final ReadContext context)
	{
		return false;
	}

	/**
	* Handles a string value
	*/
	public final boolean handleString(final short groupCode, final String value, final ReadContext context)
	{
		return false;
	}

	/**
	* Processes a BINARY value
	*/
	public final boolean handleBytes(final short groupCode, final byte[] buffer, final ReadContext context)
	{
		return false;
	}

	public final boolean handleEnd(final ReadContext context)
	{
		return true;
	}

	/////////////////////////////////////////////////
	//
	// HatchEdge Interface
	//
	/////////////////////////////////////////////////

	public final int getTypeFlag()
	{
		// Same fixed value that the line and elliptic arc edges return.
		return -32768;
	}

	public final void addInfo(final DxfDocument doc, final Collection info)
	{
		info.add(DxfGroup.create("infHATCHboundsEdgeType", ResourceManager.getString("valHATCHboundsCircArc"), 72));
		info.add(DxfGroup.createPoint2("infHATCHboundsArcCenter", this.center, 10));
		info.add(DxfGroup.createDouble("infHATCHboundsArcRadius", this.radius, 40));
		info.add(DxfGroup.createDouble("infHATCHboundsArcStartAngle", Math.toDegrees(this.startAngle), 50));
		info.add(DxfGroup.createDouble("infHATCHboundsArcEndAngle", Math.toDegrees(this.endAngle), 51));
		info.add(DxfGroup.createBoolean("infHATCHboundsArcCCW", this.counterClockwise, 73));
	}

	public final Shape getShape()
	{
		double start = Math.toDegrees(this.startAngle);
		double ext = Math.toDegrees(this.endAngle - this.startAngle);
		// Counter-clockwise sweeps are folded into 0..360 degrees: start 300 and end 30 give -270,
		// which becomes 90.
		if (this.counterClockwise)
		{
			while (ext < 0.0)
			{
				ext += 360.0;
			}
			while (ext > 360.0)
			{
				ext -= 360.0;
			}
		}
		else
		{
			// For clockwise arcs both angles are negated and the sweep is folded into -360..0:
			// start 30 and end 300 give start -30 and sweep -270, running clockwise from -30 to 60
			// degrees.
			start = -start;
			ext = -ext;
			while (ext > 0.0)
			{
				ext -= 360.0;
			}
			while (ext < -360.0)
			{
				ext += 360.0;
			}
		}
		// Arc2D measures angles with y pointing down, so start and sweep are negated again to
		// place the arc in y-up coordinates; the frame is the square of side 2r around the center,
		// and OPEN adds no chord.
		return new Arc2D.Double(
			center.x - this.radius, center.y - this.radius,
			2.0 * this.radius, 2.0 * this.radius,
			-start, -ext,
			Arc2D.OPEN);
	}

	public final void draw(final Sink sink, final Transform4 trans)
	{
		DxfHATCH.drawShape(sink, getShape(), trans);
	}
}
