/*
 * Holds one straight edge of a hatch boundary, from the point in codes 10 and 20 to the point in
 * codes 11 and 21; every other code and value type is declined. getShape returns the segment as a
 * Line2D, addInfo lists both points, and draw sends the two transformed end points straight to the
 * sink without building a shape.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.Collection;

/**
* A straight line edge of a hatch boundary.
*/
final class HatchLineEdge
implements
HatchEdge
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	private final Point2D2 start;
	private final Point2D2 end;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	public HatchLineEdge()
	{
		this.start = new Point2D2();
		this.end = new Point2D2();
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
			// Codes 10 and 20 set the start point, and 11 and 21 set the end point.
			case 10: this.start.x = value; return true;
			case 20: this.start.y = value; return true;
			case 11: this.end.x = value; return true;
			case 21: this.end.y = value; return true;
		}
		return false;
	}

	/**
	* Processes a SHORT value
	*/
	public final boolean handleShort(final short groupCode, final short value, final ReadContext context)
	{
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
		// Same fixed value that the arc edges return.
		return -32768;
	}

	public final void addInfo(final DxfDocument doc, final Collection info)
	{
		info.add(DxfGroup.create("infHATCHboundsEdgeType", ResourceManager.getString("valHATCHboundsLine"), 72)); // NOI18N
		info.add(DxfGroup.createPoint2("infHATCHboundsLineStart", this.start, 10)); // NOI18N
		info.add(DxfGroup.createPoint2("infHATCHboundsLineEnd", this.end, 11)); // NOI18N
	}

	public final Shape getShape()
	{
		return new Line2D.Double(this.start.x, this.start.y, this.end.x, this.end.y);
	}

	public final void draw(final Sink sink, final Transform4 trans)
	{
		// One Vector3d is refilled for the end point after the start point was accepted, so the
		// sink must not rely on that object keeping the start values.
		final Vector3d p = new Vector3d();
		p.setFrom2(this.start);
		trans.transform(p);
		sink.accept(p);
		p.setFrom2(this.end);
		trans.transform(p);
		sink.accept(p);
	}
}
