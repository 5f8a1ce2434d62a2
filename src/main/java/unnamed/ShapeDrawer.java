package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class draws a face by mapping its loops into 2D, clipping them there and mapping the result
 * back to 3D. Without a mapping it tessellates the loops directly.
 */
public class ShapeDrawer implements Record {
	Range primaryBounds = Range.UNDEFINED;
	Range secondaryBounds = Range.UNDEFINED;

	// - Record -------------------------------------------------------------------------------------------------------

	public void read(DataReader k) throws PrematureEndException {
		// Ranges exist only from SURFACE_RANGE_VERSION on, primary before secondary; older data
		// leaves both UNDEFINED.
		if (k.getVersion() >= SURFACE_RANGE_VERSION) {

			// Read parameters in the primary direction
			this.primaryBounds = new DoubleRange(k);

			// Read parameters in the secondary direction
			this.secondaryBounds = new DoubleRange(k);
		} else {
			this.primaryBounds = Range.UNDEFINED;
			this.secondaryBounds = Range.UNDEFINED;
		}
	}

	// - ShapeDrawer --------------------------------------------------------------------------------------------------

	protected RangeBounds createInnerBounds() {
		return new RangeBounds(this.primaryBounds);
	}

	protected RangeBounds createOuterBounds() {
		return new RangeBounds(this.secondaryBounds);
	}

	protected void drawShape(TessellationBuilder tc, Shape shape, PointMapper th) {
		// Override -- just template
	}

	public final void drawCurves(Loop loop, TessellationBuilder tc) {
		final PointMapper th = createMapping();

		// Check if we have a supplementary mapping
		if (th != null) {

			// Try to draw the stuff
			try {
				// The list of (filled) boundaries
				final List pieces = new LinkedList();

				// The list of non-filled boundaries
				final List inners = new LinkedList();

				// The points of the current path
				final List pathPoints = new LinkedList();

				// All curve points of one loop go into one PointList and form one boundary;
				// coedges without a curve each become a separate piece.
				for (Iterator i = Constant.collectLoops(loop).iterator(); i.hasNext(); ) {
					final Loop innerLoop = (Loop)i.next();

					// Collects the approximated points of this loop
					final PointList segment = new PointList();

					for (Iterator d = innerLoop.getCoedges().iterator(); d.hasNext(); ) {
						final Coedge coedge = (Coedge)d.next();
						final Edge edge = coedge.edge;

						// Check for existing curves on that coedge
						final Curve curve = (Curve)edge.curve;

						final boolean fill;

						// Are there any curves on the coedge
						if (curve != null) {

							// True 3D entity ... handle it
							final CurveSegmentHandler segmentHandler = curve.getGeometry();

							segmentHandler.approximate(innerLoop, curve, coedge, segment, tc.context);
						} else {

							// Only 2D entities on surfaces
							final HatchBoundary3 p = makePiece(coedge);
							if (p != null) {
								// Positive signed area marks a filled boundary, and zero or
								// negative area marks a hole.
								fill = p.signedArea() > 0.0;

								if (fill) {
									pieces.add(p);
								} else {
									inners.add(p);
								}
							}
						}
					}

					final Vector3d[] points = segment.toPointArray();

					// A loop whose coedges all lack curves adds no boundary here.
					if (points.length > 0) {
						// Create boundary from the approximated points
						final HatchBoundary3 p = ClipUtil.createBoundary(points.length);

						for (int j = 0; j < points.length; j++) {
							p.addPoint(th.project(points[j]));
						}

						final boolean fill = p.signedArea() > 0.0;

						if (fill) {
							pieces.add(p);
						} else {
							inners.add(p);
						}
					}
				}

				// All holes
				if (pieces.isEmpty() && !inners.isEmpty()) {
					// Handle the non-filled boundaries as filled ones
					pieces.addAll(inners);
					inners.clear();
				}

				final RangeBounds innerBounds = createInnerBounds();
				final RangeBounds outerBounds = createOuterBounds();

				final Shape[] pieceArray = (Shape[])pieces.toArray(new Shape[pieces.size()]);
				final Shape[] innerArray = (Shape[])inners.toArray(new Shape[inners.size()]);

				// The mapping's isValid result and the tolerance value steer how the pieces are
				// combined.
				final Shape shape = ClipUtil.buildShape(innerBounds, outerBounds, pieceArray, innerArray, th.isValid(), tc.context.value);

				final double[] temp = new double[2];

				pathPoints.clear();
				// Map the flattened outline of the shape back to 3D
				final PathIterator iterator = shape.getPathIterator(null, 0.000001);
				// A flatness of 0.000001 reduces curves to line segments, so only MOVETO, LINETO
				// and CLOSE occur.
				while (!iterator.isDone()) {
					switch (iterator.currentSegment(temp)) {
						case PathIterator.SEG_MOVETO -> {
							// A new subpath ends the previous one, which is emitted as an open
							// loop.
							if (!pathPoints.isEmpty()) {
								tc.addLoop((Vector3d[])pathPoints.toArray(new Vector3d[pathPoints.size()]), false);
								pathPoints.clear();
							}

							pathPoints.add(th.pointAt(temp[0], temp[1]));
						}
						case PathIterator.SEG_LINETO -> pathPoints.add(th.pointAt(temp[0], temp[1]));
						case PathIterator.SEG_CLOSE -> {
							if (!pathPoints.isEmpty()) {
								tc.addLoop((Vector3d[])pathPoints.toArray(new Vector3d[pathPoints.size()]), true);
								pathPoints.clear();
							}
						}
					}

					iterator.next();
				}

				// A last subpath without CLOSE is emitted open.
				if (!pathPoints.isEmpty()) {
					tc.addLoop((Vector3d[])pathPoints.toArray(new Vector3d[pathPoints.size()]), false);
					pathPoints.clear();
				}

				// Override to draw supplementary stuff
				//  - angular, orthogonal lines for cones or cylinders
				drawShape(tc, shape, th);
				// Returning here skips the fallback tessellation below.
				return;
			}
			catch (ClassCastException e) {
				// A failed cast falls back to full 3D tessellation; loops already passed to tc
				// before the failure stay there.
				Debug.error(e);
			}
		}
		// Just add all curves fully tessellated in 3D
		Constant.tessellateLoop(loop, tc);
	}

	/**
	 * Creates the boundary piece for a coedge without a curve.
	 *
	 * @param coedge The coedge
	 * @return A shape piece to be processed, or null
	 */

	protected HatchBoundary3 makePiece(Coedge coedge) {
		// Returning null adds no piece for that coedge.
		return null;
	}

	public PointMapper createMapping() {
		// Default is to return null
		return null;
	}
}
