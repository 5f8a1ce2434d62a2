/*
 * Clips a shape's outline loops in a fixed order: the x/z and y/z side planes with both signs,
 * then the depth plane at the renderer's offsetRatio, then the near plane only when mirrored. Each
 * step replaces loops, and null loops are left alone.
 */
package unnamed;

final class ViewportPathClip extends HatchBoundary2 {
	private PerspectiveClipRenderer clipper;
	
	public ViewportPathClip(PerspectiveClipRenderer r, TransformedShape shape)
	{
		super( r, shape );
		this.clipper = r;
	}
	
	public final ViewportPathClip createTransform()
	{
		if( loops == null ) return this;
		
		loops = PerspectiveClipRenderer.clipToPlaneXZ( loops );
		loops = PerspectiveClipRenderer.clipToPlaneNegXZ( loops );
		loops = PerspectiveClipRenderer.clipToPlaneYZ( loops );
		loops = PerspectiveClipRenderer.clipToPlaneNegYZ( loops );
		loops = PerspectiveClipRenderer.clipToDepthPlane( loops, clipper.offsetRatio );
		if( clipper.mirrored )
			loops = PerspectiveClipRenderer.clipToNearPlane( loops );
		
		return this;
	}
}
