/*
 * A rendering sink that refuses every line, polygon, face and primitive and reports no bounds. Its
 * only link to the owning DxfView is reading that view's default transform.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A view layer that won't render.
 */
final class NullViewLayer extends TransformingSink {
	private DxfView view;

	/**
	 * Creates a null rendering bridge.
	 *
	 * @param dxfView the owner of this rendering controller.
	 */
	NullViewLayer(DxfView dxfView) {
		this.view = dxfView;
	}

	public final Transform4 getTransform4() {
		// The transform is read on each call, so a later change to the view's defaultStyle shows
		// up here.
		return ((DxfView) this.view).defaultStyle;
	}

	protected final boolean acceptLine(Vector3d from, Vector3d to, Color color) {
		return false;
	}

	protected final boolean acceptPolygon(Vector3d[] points, int count, Color color, DrawMode mode) {
		return false;
	}

	protected final boolean acceptFace(TransformedShape face, Color color, boolean border) {
		return false;
	}


	protected final boolean acceptPrimitive(DrawOp op) {
		return false;
	}

	public final void beginDrawing() {
	}

	public final void endDrawing() {
	}

	public final ClipResult classify(Extent bounds) {
		// Every extent is classified as visible, whatever its bounds.
		return ClipUtil.VISIBLE;
	}

	public final Rectangle2D getBounds() {
		return null;
	}

	public final Object clone() {
		return super.clone();
	}
}
