/*
 * Builds a hatch boundary path out of edges read group by group. Group 93 sets the expected edge
 * count and allocates the list, and each group 72 appends a line, arc, elliptic arc or spline
 * edge. Later values go to the newest edge until it rejects a code after the count is reached; a
 * flag stored in the ReadContext then stops forwarding, and remaining codes such as 97 and 330 go
 * to HatchBoundary. getShape joins the edge shapes into one path and caches whether it encloses
 * any area, and draw draws the edges only if that test has not failed.
 */
package unnamed;

import de.torrino.dxf.file.DxfHATCH;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
* A boundary path made of line, arc, elliptic arc and spline edges.
*/
public final class HatchCompoundBoundary extends
HatchBoundary
{
	/////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	/////////////////////////////////////////////////

	private int edgeCountLimit;

	/**
	* Holds the HATCH boundary edges (lazy allocation)
	*/
	private List edges;

	/**
	* Holds whether the shape is valid or <code>null</code> if not ensured yet.
	*/
	private Boolean shapeValid;

	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	/**
	* Creates a new instance with the specified type flag
	*/
	public HatchCompoundBoundary(final int typeFlags)
	{
		super(typeFlags);
	}

	/////////////////////////////////////////////////
	//
	// HELPER METHODS
	//
	/////////////////////////////////////////////////

	/**
	* Marks the edge list as finished in the context.
	*/
	private void markFinished(final ReadContext context)
	{
		// The key adds this object's identity hash to a fixed text, so each boundary has its own
		// flag in a shared context; nothing in this class clears it, so once it is set the edges
		// receive no further values.
		context.setValue("hatch.multiboundary.finished.edges" + super.hashCode(), Boolean.TRUE);
	}

	/**
	* Returns the current edge object or <code>null</code> if finished.
	*
	* @return the last edge or <code>null</code> if the last edge is finished.
	*/
	private HatchEdge getLastEdge(final ReadContext context)
	{
		// No current edge exists before group 93 allocates the list (or when it was zero or less),
		// or after the list was marked finished.
		if ((this.edges == null) ||
			(context.getValue("hatch.multiboundary.finished.edges" + super.hashCode()) != null))
		{
			return null;
		}

		final int lastIndex = this.edges.size();
		return (lastIndex > 0) ?
			((HatchEdge)this.edges.get(lastIndex - 1)) :
			null;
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
		final HatchEdge edge = getLastEdge(context);
		if (edge != null)
		{
			// A rejected value ends the list only once edgeCountLimit edges exist; either way true
			// is returned, so an unknown code is consumed. With a limit of 2 and two edges, the
			// first rejected code sets the finished flag.
			if (!edge.handleDouble(groupCode, value, context) && (this.edges.size() >= this.edgeCountLimit))
			{
				markFinished(context);
			}
			return true;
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
			// Edge type codes are handled here and never forwarded; values other than 1 to 4 fall
			// through and return false.
			case 72:
				switch (value)
				{
					case 1: this.edges.add(new HatchLineEdge()); return true;
					case 2: this.edges.add(new HatchArcEdge()); return true;
					case 3: this.edges.add(new HatchEllipticArcEdge()); return true;
					case 4: this.edges.add(new SplineBoundary()); return true;
				}
				break;
			default:
				// Not an edge type code: pass to the current edge
				final HatchEdge edge = getLastEdge(context);
				if (edge != null)
				{
					if (!edge.handleShort(groupCode, value, context) && (this.edges.size() >= this.edgeCountLimit))
					{
						markFinished(context);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	* Processes an INT value
	*/

	public final boolean handleInt(final short groupCode, final int value, final ReadContext context)
	{
		switch (groupCode)
		{
			// A count of zero or less leaves edges null, so no edge can receive values and
			// getShape yields no shape.
			case 93:
				this.edgeCountLimit = value;
				if (value > 0)
				{
					this.edges = new ArrayList();
				}
				return true;
			// While an edge is current, a 97 group it accepts, or one arriving before the count is
			// reached, is eaten. Otherwise the list is closed and the value goes to HatchBoundary
			// as the source entity count.
			case 97:
				final HatchEdge edge = getLastEdge(context);
				if (edge != null)
				{
					if (!edge.handleInt(groupCode, value, context) && (this.edges.size() >= this.edgeCountLimit))
					{
						markFinished(context);
					}
					else
					{
						// Eat it.
						return true;
					}
				}
				markFinished(context);
				return super.handleInt(groupCode, value, context);
			default:
				// Codes that no edge is current for reach HatchBoundary, which only handles 97, so
				// they return false here.
				final HatchEdge edge2 = getLastEdge(context);
				if (edge2 != null)
				{
					if (!edge2.handleInt(groupCode, value, context) && (this.edges.size() >= this.edgeCountLimit))
					{
						markFinished(context);
					}
					return true;
				}
				return super.handleInt(groupCode, value, context);
		}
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
		// While an edge is current, every string counts as handled; only afterwards does code 330
		// reach HatchBoundary for source entity handles.
		final HatchEdge edge = getLastEdge(context);
		if (edge != null)
		{
			if (!edge.handleString(groupCode, value, context) && (this.edges.size() >= this.edgeCountLimit))
			{
				markFinished(context);
			}
		}
		else
		{
			return super.handleString(groupCode, value, context);
		}
		return true;
	}

	/**
	* Processes a BINARY value
	*/

	public final boolean handleBytes(final short groupCode, final byte[] buffer, final ReadContext context)
	{
		{
			final HatchEdge edge = getLastEdge(context);
			if (edge != null)
			{
				if (!edge.handleBytes(groupCode, buffer, context) && (this.edges.size() >= this.edgeCountLimit))
				{
					markFinished(context);
				}
				return true;
			}
			return false;
		}
	}

	public final boolean handleEnd(final ReadContext context)
	{
		// Stops at the first edge whose end check fails and reports failure for the whole
		// boundary.
		final List myEdges = this.edges;
		if (myEdges != null)
		{
			final Iterator it = myEdges.iterator();
			while (it.hasNext())
			{
				if (!((HatchEdge)it.next()).handleEnd(context))
				{
					return false;
				}
			}
		}
		return true;
	}

	/////////////////////////////////////////////////
	//
	// InfoContributor INTERFACE
	//
	/////////////////////////////////////////////////

	@Override
	public final void addInfo(final DxfDocument doc, final Collection info)
	{
		super.addInfo(doc, info);
		// After the shared type flag and source entity rows come the boundary kind, the edge count
		// under code 93, and each edge's own rows in list order; the count is 0 when no list was
		// allocated.
		info.add(DxfGroup.create("infHATCHboundsType", ResourceManager.getString("valHATCHboundsCompound"))); // NOI18N
		final List myEdges = this.edges;
		if (myEdges != null)
		{
			info.add(DxfGroup.createInt("infHATCHboundsNrEdges", myEdges.size(), 93));
			final Iterator it = myEdges.iterator();
			while(it.hasNext())
			{
				final HatchEdge edge = (HatchEdge)it.next();
				edge.addInfo(doc, info);
			}
		}
		else
		{
			info.add(DxfGroup.createInt("infHATCHboundsNrEdges", 0, 93));
		}
	}

	/////////////////////////////////////////////////
	//
	// HatchEdge INTERFACE
	//
	/////////////////////////////////////////////////

	public final Shape getShape()
	{
		final List myEdges;
		// A cached FALSE short-cuts later calls, while a TRUE verdict still rebuilds the path on
		// every call; only the verdict is cached.
		if ((myEdges = this.edges) == null)
		{
			this.shapeValid = Boolean.FALSE;
			return null;
		}
		else if (this.shapeValid == Boolean.FALSE)
		{
			return null;
		}

		// Build the full path
		final PathBuilder shape = ClipUtil.createPathBuilder(0);
		boolean needsClosing = false;
		// With bit 0x20 set, all non-null edge shapes are handed together to DxfHATCH.addShapes,
		// whose result decides whether the area test runs; otherwise each shape is appended with
		// connect set to true.
		if ((this.typeFlag & 0x20) != 0)
		{
			// "outermost" boundary described

			// Collect all subpaths and combine them.
			final Collection shapes = new LinkedList();
			final Iterator it = this.edges.iterator();
			while (it.hasNext())
			{
				final HatchEdge edge = (HatchEdge)it.next();
				final Shape s = edge.getShape();
				if (s != null)
				{
					shapes.add(s);
				}
			}
			if (!shapes.isEmpty())
			{
				needsClosing = DxfHATCH.addShapes(shape, (Shape[])shapes.toArray(new Shape[shapes.size()]));
			}
		}
		else
		{
			final Iterator it = myEdges.iterator();
			while (it.hasNext())
			{
				final HatchEdge edge = (HatchEdge)it.next();
				final Shape s = edge.getShape();
				if (s != null)
				{
					shape.add(s, true);
					needsClosing = true;
				}
			}
		}

		// Test whether the path encloses an area
		if ((this.shapeValid == null) && needsClosing)
		{
			Rectangle2D bounds;
			// The path must have positive width and height before its loops are split with
			// tolerance 1e-8. Collinear edges give zero height, so shapeValid stays null here and
			// becomes FALSE below.
			if ((bounds = shape.getBounds2D()).getWidth() > 0.0)
			{
				if (bounds.getHeight() > 0.0)
				{
					// Test area
					final HatchBoundary3[] loops = ClipUtil.splitLoops(shape, 1.0e-8);
					for (int i=0,c=loops.length;i<c;i++)
					{
						final HatchBoundary3 loop = loops[i];
						// One loop with nonzero signed area is enough to accept the whole
						// boundary.
						if (loop.signedArea() != 0.0)
						{
							this.shapeValid = Boolean.TRUE;
							break;
						}
					}
				}
			}
		}

		// See if we have a valid shape
		if (this.shapeValid == Boolean.TRUE)
		{
			// Close all
			shape.closeAll();

			// The path is closed and finished before it is returned as the Shape.
			shape.finish();
			return shape;
		}
		else
		{
			// A path that never proved an area is marked invalid, so every later call returns null
			// without rebuilding.
			this.shapeValid = Boolean.FALSE;
			return null;
		}
	}

	public final void draw(final Sink sink, final Transform4 trans)
	{
		if (this.edges != null)
		{
			if (this.shapeValid == null)
			{
				// Called only to set shapeValid; the edges are then drawn one by one rather than
				// through the combined path.
				getShape();
			}
			if (this.shapeValid != Boolean.FALSE)
			{
				final Iterator it = this.edges.iterator();
				while (it.hasNext())
				{
					final HatchEdge edge = (HatchEdge)it.next();
					edge.draw(sink, trans);
				}
			}
		}
	}
}
