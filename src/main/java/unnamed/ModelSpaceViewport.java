/*
 * Pairs a ModelSpaceView with a view matrix so that each renderer it creates uses that view's
 * combined transform. ModelSpaceView.hitTest passes it into the rectangle trace.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

/*package*/
final class ModelSpaceViewport implements Pannable {
	private AffineMatrix3 transform;
	private ModelSpaceView owner;

	/*package*/
	ModelSpaceViewport(ModelSpaceView owner, AffineMatrix3 transform) {
		this.owner = owner;
		this.transform = transform;
	}

	public final Renderer createRenderer(Canvas2 canvas) {
		return new CachedDrawer(canvas, owner.transform(transform));
	}

	public final Renderer createRenderer(Canvas2 canvas, Rectangle2D rectangle2D) {
		// The rectangle is ignored, so both overloads produce the same kind of CachedDrawer.
		return this.createRenderer(canvas);
	}
}
