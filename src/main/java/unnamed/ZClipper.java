package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Clipper that cuts only in z: against a limit set by offsetRatio, plus a second limit at z -1
 * when mirrored.
 */
public final class ZClipper extends PerspectiveClipRenderer
{
	public ZClipper(Canvas2 canvas, Rectangle2D worldBounds, Transform4 projection, double offsetRatio)
	{
		super( canvas, worldBounds, projection, offsetRatio );
	}
		
	@Override
	protected final boolean isVisible(Vector3d v1, Vector3d v2)
	{
		double dx = v2.x - v1.x, dy = v2.y - v1.y, dz = v2.z - v1.z;

		// clip segment in z
		clipRange.reset();
		if(! clipParam(-dz, v1.z + offsetRatio, clipRange)) // outside lower z limit
			return false;
		if( mirrored && ! clipParam( dz, -v1.z - 1.0, clipRange )) // outside upper z limit
			return false;

		// copy the adjusted coordinates back to v2
		if( clipRange.tMax < 1 )
		{
			// v2 is moved first because both updates rely on the original v1. Moving v1 first
			// would shift v2 from the wrong base.
			v2.x = v1.x + dx * clipRange.tMax;
			v2.y = v1.y + dy * clipRange.tMax;
			v2.z = v1.z + dz * clipRange.tMax;
		}
		
		if( clipRange.tMin > 0 )
		{
			v1.x += dx * clipRange.tMin;
			v1.y += dy * clipRange.tMin;
			v1.z += dz * clipRange.tMin;
		}

		return true;
	}
	
	@Override
	protected final boolean drawFilledPolygon(Vector3d[] points, int count, Color col)
	{
		// Nothing is drawn, and false is returned, when the whole polygon lies outside the z
		// range.
		DepthPolygonClip clip = new DepthPolygonClip( this, points, count );
		clip = clip.clipPolygonDepth();
		points = clip.getPoints();
		count = clip.getCount();
		if( count > 0 )
		{
			parent.drawPolyline( points, count, col, DrawMode.DRAW_FILLED );
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	protected final boolean drawFilledPath(TransformedShape shape, Color col)
	{
		DepthPathClip clip = new DepthPathClip( this, shape );
		clip = clip.createTransform();
		if( clip.hasLoops() )
		{
			parent.drawPath( clip.build( projection ), col, true );
			return true;
		}
		else
		{
			return false;
		}
	}

	/* return UNCLIPPED for an invalid extent or one that lies
	 * completely within the z clipping range, CLIPPED_AWAY if
	 * this clipper is hidden or the extent lies completely outside
	 * of the z clipping range, CLIPPED otherwise. */
	@Override
	public final ClipResult classify(Extent extent)
	{
		if( !extent.isValid() ) return ClipUtil.UNCLIPPED;
		
		if( this.hidden ) return ClipUtil.CLIPPED_AWAY;
		
		final Extent transformed = ClipUtil.transformExtent( getTransform(), extent );
		final Vector3d v = transformed.getCenter();
		// Half the transformed bounds give the half extent. For example, center z -3 with half
		// extent 1 spans minz -4 to maxz -2.
		final Vector22 vx = transformed.getSize().scaled( 0.5 );
		final double maxz = v.z + vx.z;
		final double minz = v.z - vx.z;
		
		// isVisible keeps -z >= offsetRatio and, when mirrored, z >= -1: beyond either limit is
		// clipped away, within both is unclipped.
		if( ((-v.z + vx.z) < offsetRatio) || (mirrored && (maxz < -1.0)) )
		{
			return  ClipUtil.CLIPPED_AWAY;
		}
		else if( ((-v.z - vx.z) >= offsetRatio) && (!mirrored || (minz >= -1.0)) )
		{
			return  ClipUtil.UNCLIPPED;
		}
		else
		{
			return ClipUtil.CLIPPED;
		}
	}

	@Override
	public final Object clone()
	{
		return super.clone();
	}
}
