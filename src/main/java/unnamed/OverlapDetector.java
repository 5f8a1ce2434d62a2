/*
 * Acts as a drawing canvas that draws nothing and only records, in hit, whether any line,
 * polyline, path or glyph passed to it touches the bounds rectangle. Filled primitives are tested
 * by area and outlines by their edges. It reports an identity transform and classifies extents
 * against the same bounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Detects if a shape overlaps a rectangle.
 */
public final class OverlapDetector implements Canvas2
{
	final Rectangle2D bounds;
	private final double tolerance;
	/**
	 * Sticky: any test that touches bounds sets it, and beginDrawing() leaves it unchanged.
	 */
	boolean hit = false;
	
	public OverlapDetector(Rectangle2D bounds)
	{
		this.bounds = bounds;
		// This is the flatness used when drawPath flattens curves: 5% of the bounds diagonal. For
		// a 3 by 4 rectangle the diagonal is 5, so the tolerance is 0.25.
		this.tolerance = 0.05 * Math.sqrt( bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight() );
	}
	
	public final void drawLine(Vector3d p1, Vector3d p2, Color col)
	{
		Line2D.Double segment = new Line2D.Double( p1.x, p1.y, p2.x, p2.y );
		if( segment.intersects( bounds ))
		{
			hit = true;
		}
	}
	
	public final void drawPolyline( Vector3d[] points, int numPoints, Color col, DrawMode closePolygon )
	{
		final HatchBoundary3 p = ClipUtil.createBoundary( numPoints );
		for( int i = 0; i < numPoints; i++ )
		{
			p.add( points[ i ]);
		}
		if( closePolygon.isClosed() )
		{
			p.setClosed( true );
		}
		// A filled polygon counts when its area meets the bounds; open and closed outlines are
		// tested with crosses instead.
		if( closePolygon == DrawMode.DRAW_FILLED )
		{
			if( p.intersects( bounds ))
			{
				hit = true;
			}
		}
		else
		{
			if( p.crosses( bounds ))
			{
				hit = true;
			}
		}
	}

	public final void drawPath(TransformedShape blueprint, Color col, boolean isFilled)
	{
		Shape tShape = blueprint.getTransformedShape();
		if( isFilled )
		{
			if( tShape.intersects( bounds ))
			{
				hit = true;
			}
		}
		else
		{
			// The cheap bounding-box test comes first, so paths far from the rectangle are never
			// flattened.
			if( tShape.getBounds2D().intersects( bounds ))
			{
				final Point2D2 lastMove = new Point2D2();
				final Point2D2 prevPoint = new Point2D2();
				final double[] coords = new double[ 2 ];
				
				// A flattening iterator yields only move, line and close segments, so curves need
				// no case of their own.
				final PathIterator iter = tShape.getPathIterator( null, tolerance ); 
				while( !iter.isDone() )
				{
					switch( iter.currentSegment( coords ))
					{
					// Tests the closing edge, from the last point back to the start of the current
					// subpath.
					case PathIterator.SEG_CLOSE:
						if(	GeometryUtils.lineIntersectsRectangle( prevPoint.x, prevPoint.y, lastMove.x, lastMove.y, bounds ))
						{
							hit = true;
							// Stops at the first hit, since nothing in this class sets hit back to
							// false.
							return;
						}
						break;
					case PathIterator.SEG_LINETO:
						if(	GeometryUtils.lineIntersectsRectangle( prevPoint.x, prevPoint.y, coords[ 0 ], coords[ 1 ], bounds ))
						{
							hit = true;
							return;
						}
						prevPoint.set( coords[ 0 ], coords[ 1 ]);
						break;
					case PathIterator.SEG_MOVETO:
						lastMove.set( coords[ 0 ], coords[ 1 ]);
						prevPoint.set( coords[ 0 ], coords[ 1 ]);
						break;
					}
					
					iter.next();
				}
			}
		}
	}
	
	public final void drawGlyph(DrawOp hs)
	{
		// Glyphs are always tested as filled areas, and the colour is ignored.
		drawPath( hs.getTransformedShape(), Color.black, true );
	}
	public final void endDrawing() {}
	public final void beginDrawing() {}

	public final ClipResult getOptions(Extent rv)
	{
		return ClipUtil.classifyBounds( bounds, Transform4.IDENTITY, rv );
	}

	public final Transform4 getTransform()
	{
		return Transform4.IDENTITY;
	}
}
