package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * Polygon clipped only in z for a ZClipper. Its x and y extent are left as they are.
 */
final class DepthPolygonClip extends PointSeries
{
	private ZClipper clipper;
	
	public DepthPolygonClip(ZClipper clipper, Vector3d[] points, int count)
	{
		super( clipper, points, count );
		this.clipper = clipper;
	}

	/**
	 * Makes one pass over the closed loop, emitting the entry, exit or kept end point of each
	 * edge. An empty polygon passes through. Points are replaced only if an edge was cut or
	 * dropped.
	 */
	public final DepthPolygonClip clipPolygonDepth()
	{
		ParamRange param = new ParamRange();
		boolean dirty = false;
		List input = CollectionUtils.listOf( points, count );
		if( !input.isEmpty() )
		{
			List out = new LinkedList();
			// Starting from the last point makes the first edge the closing one.
			Vector3d prev = (Vector3d)(input.get( input.size()-1 )); 
			for( Vector3d next: (List<Vector3d>) input )
			{
				// clip line (prev, next) in z
				double dz = next.z - prev.z;
				param.reset();
				if( AbstractViewport.clipParam( -dz, prev.z + clipper.offsetRatio, param )) // in front of -offs
				{
					if( clipper.mirrored && !AbstractViewport.clipParam( dz, -prev.z - 1.0, param )) // outside back plane
					{
						dirty = true;
					}
					else
					{
						if( param.tMin > 0 ) // first point in front of near clipping plane
						{
							out.add( new Vector3d( prev.x + param.tMin * (next.x - prev.x), 
								prev.y + param.tMin * (next.y - prev.y),
								prev.z + param.tMin * dz ));
							dirty = true;
						}
						if( param.tMax < 1 ) // 2nd point in front of near clipping plane
						{
							out.add( new Vector3d( prev.x + param.tMax * (next.x - prev.x), 
								prev.y + param.tMax * (next.y - prev.y),
								prev.z + param.tMax * dz ));
							dirty = true;
						}
						else // not clipped; keep 2nd point
							out.add( next );
					}
				}
				else
				{
					dirty = true;
				}
					
				prev = next;
			} // for points
			input = out;
		}
		
		if( dirty )
		{
			points = (Vector3d[]) input.toArray( new Vector3d[ input.size() ]);
			count = input.size();
		}

		// back in projected space: reset all z's to zero
		for( int i = count - 1; i >= 0; --i )
		{
			// Vertices kept uncut are the original objects, so their z is cleared too.
			points[ i ].z = 0;
		}

		return this;
	}
}
