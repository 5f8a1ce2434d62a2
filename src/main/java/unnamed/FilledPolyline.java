/*
 * A polyline that is always closed. When the style's FILLMODE flag is on, it renders as one filled
 * polygon; otherwise it falls back to Polyline's outline rendering. scaledBy extrudes it into a
 * group of the base face, an offset copy and one quad per edge, and picks the quads' vertex order
 * from a corner direction.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public final class FilledPolyline extends Polyline
{
	/**
	 * Read once when the class loads; it is the fallback handed to getFlagOr when deciding whether
	 * to fill.
	 */
	private static boolean filledDefault = Settings.getBoolean( "polygon3d.filled", false );
	
	public FilledPolyline() 
	{
		super();
		closed = true;
	}
	
	public FilledPolyline( final int size )
	{
		super( size );
		closed = true;
	}

	@Override
	public final void render(final EntityStyle settings, final Renderer accept, final DxfLAYER layer, final DxfColor entityColor)
	{
		if( settings.getFlagOr( "FILLMODE", filledDefault ))
		{
			if( !isVisible( settings.getMode(), settings, layer )) return;
			
			if( pointCount > 0 )
			{
				final DxfColor col = resolveColor( settings.getMode(), entityColor, layer );
				final DxfLAYER tlayer = mapLayer( layer );
				accept.drawPolygon( points, pointCount, settings.getColor( col, tlayer ), DrawMode.DRAW_FILLED );
			}
		}
		else
			super.render( settings, accept, layer, entityColor );
	}

	@Override
	public final Drawable2 scaledBy(final double offs, final Vector3Op dir)
	{
		if (offs == 0) return this;

		final Vector3Op offsv = dir.scale(offs);

		// find a corner with a non-degenerate normal
		Vector22 refNormal = null;
		// Tries corners in order until one has edge vectors that don't cancel. refNormal stays
		// null with fewer than three points, or when every corner is degenerate.
		if( pointCount >= 3 )
		{
			int check = 0;
			do
			{
				final int checkm1 = (check + pointCount - 1) % pointCount;
				final int checkp1 = (check + pointCount + 1) % pointCount;
				final Vector22 segmPrev = points[ checkm1 ].minus( points[ check ]);
				final Vector22 segmNext = points[ checkp1 ].minus( points[ check ]);

				// The sum of the two edge vectors points into the corner's angle. For the square
				// (0,0),(1,0),(1,1),(0,1), corner 0 gives (1,1), which normalises to about
				// (0.707,0.707).
				refNormal = segmNext.copyPlus( segmPrev );
				final double refLen = refNormal.length();
				if (refLen != 0) refNormal.scale(1.0 / refLen); else refNormal = null;
			}
			while( (refNormal == null) && (++check < pointCount) );
		}

		// With no usable corner, the flipped order is used. For that square with an offset whose x
		// and y are zero, the dot product is 0, so the order is not flipped.
		final boolean flipOrient = (refNormal == null) || (refNormal.dot( offsv ) > 0.0);

		final EntityGroup2 group = new EntityGroup2( 2 + pointCount );

		final FilledPolyline offsPly = new FilledPolyline( pointCount );

		group.addChild( this );
		offsPly.addChild( this );
		group.add( this );

		// offset the points
		for (int i = 0; i < pointCount; i++) {
			offsPly.addPoint(points[i].x + offsv.getX(),
					points[i].y + offsv.getY(),
					points[i].z + offsv.getZ());
		}

		group.add( offsPly );

		// connect this with offsPly with quads
		for (int i = 0; i < pointCount; i++) {
			// The two branches list the same four corners in opposite winding. Indices wrap with
			// %, so the last quad joins the last point to the first.
			final FilledPolyline connector = new FilledPolyline( 4 );
			connector.addChild( this );
			connector.addPoint(points[i]);
			if( flipOrient )
			{
				connector.addPoint( points[ (i + 1) % pointCount ]);
				connector.addPoint( offsPly.points[ (i + 1) % pointCount]);
				connector.addPoint( offsPly.points[ i ]);
			}
			else
			{
				connector.addPoint( offsPly.points[ i ]);
				connector.addPoint( offsPly.points[ (i + 1) % pointCount ]);
				connector.addPoint( points[ (i + 1) % pointCount ]);
			}
			group.add( connector );
		}

		return group;
	}
}
