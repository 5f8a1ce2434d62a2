/*
 * Holds one elliptic arc edge of a hatch boundary: codes 10 and 20 give the center, 11 and 21 the
 * long axis, 40 the aspect ratio, 50 and 51 the angles in degrees, and 73 the direction. getShape
 * converts the angles to the frame Arc2D uses, builds an axis-aligned open arc around the center,
 * and rotates it onto the long axis inside a PathBuilder. draw hands that shape to
 * DxfHATCH.drawShape.
 */
package unnamed;

import de.torrino.dxf.file.DxfHATCH;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.util.Collection;

/**
* An elliptic arc edge of a hatch boundary.
*/
final class HatchEllipticArcEdge
implements
HatchEdge
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	private final Point2D2 center;
	/**
	 * Vector from the center: its length is the long half-axis and its direction is the rotation
	 * applied in getShape.
	 */
	private final Bounds longAxis;
	/**
	 * Scales the long half-axis into the short one: half-axis 4 with ratio 0.5 gives a frame 8
	 * wide and 4 high.
	 */
	private double aspectRatio;
	private double startAngle;
	private double endAngle;
	private boolean counterClockwise;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	public HatchEllipticArcEdge()
	{
		this.center = new Point2D2();
		this.longAxis = new Bounds();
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
			case 11: this.longAxis.x = value; return true;
			case 21: this.longAxis.y = value; return true;
			case 40: this.aspectRatio = value; return true;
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
	// HatchEdge INTERFACE
	//
	/////////////////////////////////////////////////

	public final int getTypeFlag()
	{
		return -32768;
	}

	public final void addInfo(final DxfDocument doc, final Collection info)
	{
		info.add(DxfGroup.create("infHATCHboundsEdgeType", ResourceManager.getString("valHATCHboundsEllArc"), 72));
		info.add(DxfGroup.createPoint2("infHATCHboundsArcCenter", this.center, 10));
		info.add(DxfGroup.createPoint2("infHATCHboundsArcLongAxis", this.longAxis, 11));
		info.add(DxfGroup.createDouble("infHATCHboundsArcAspectRatio", this.aspectRatio, 40));
		info.add(DxfGroup.createDouble("infHATCHboundsArcStartAngle", Math.toDegrees(this.startAngle), 50));
		info.add(DxfGroup.createDouble("infHATCHboundsArcEndAngle", Math.toDegrees(this.endAngle), 51));
		info.add(DxfGroup.createBoolean("infHATCHboundsArcCCW", this.counterClockwise, 73));
	}

	public final Shape getShape()
	{
		final double la = this.longAxis.length();

		double sa;
		{
			final double r = this.aspectRatio;
			// Dividing the sine by the ratio maps the read angle onto the squashed frame that
			// Arc2D measures angles in. With ratio 0.5, a 45 degree start becomes atan2(1.414,
			// 0.707), about 63.43 degrees.
			sa = Math.atan2(
				Math.sin(this.startAngle) / r,
				Math.cos(this.startAngle));
		}
		double ea;
		{
			final double r = this.aspectRatio;
			ea = Math.atan2(
				Math.sin(this.endAngle) / r,
				Math.cos(this.endAngle));
		}

		double start = Math.toDegrees(sa);
		double ext = Math.toDegrees(ea - sa);
		// Equal converted angles yield no shape, unlike the circular arc; HatchCompoundBoundary
		// skips such null shapes when it builds the path.
		if (ext == 0.0)
		{
			return null;
		}
		// The sweep is normalized as in the circular arc: into 0..360 for counter-clockwise, and
		// negated into -360..0 for clockwise.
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

		// Create the base elliptic arc
		final Shape shape = new Arc2D.Double(
			this.center.x - la,
			this.center.y - la * this.aspectRatio,
			la * 2.0,
			la * 2.0 * this.aspectRatio,
			-start,
			-ext,
			Arc2D.OPEN);

		// Turn it into a full path, rotated along the long axis
		final PathBuilder result = ClipUtil.createPathBuilder(0);
		// The rotation angle comes from the long axis direction and turns the arc about the
		// center, so an axis of (0, 1) turns it by 90 degrees.
		result.addPath(shape.getPathIterator(AffineTransform.getRotateInstance(
			Math.atan2(this.longAxis.y, this.longAxis.x),
			this.center.x, this.center.y)), false);
		result.finish();

		return result;
	}

	public final void draw(final Sink sink, final Transform4 trans)
	{
		DxfHATCH.drawShape(sink, getShape(), trans);
	}
}
