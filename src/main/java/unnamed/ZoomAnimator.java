/*
 * Zooms the view toward a target rectangle one step at a time. Each step finds the scale that fits
 * the bounds into the view size, raises it to the step's interval, and zooms to the rectangle that
 * results.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * Animates a zoom operation.
 */
public final class ZoomAnimator extends AbstractAnimator {
	private final Rectangle2D bounds;
	private final boolean preserveAspect;

	public ZoomAnimator(Drawing2 view, Rectangle2D bounds, boolean preserveAspect) {
		super(view);
		this.bounds = bounds;
		this.preserveAspect = preserveAspect;
	}

	protected final void step(double from, double to) {
		Dimension size = view.getViewSize();
		double scale = Math.min(size.width / bounds.getWidth(),
				size.height / bounds.getHeight());
		// With a scale of exactly 1 the pivot would divide by zero, so such steps do nothing.
		if (scale != 1.0) {
			// The factor runs from 1/scale when to equals from, up to 1 when to minus from is 1.
			// For example, scale 4 and a half step give 2/4 = 0.5, making the target twice the
			// fitted width.
			double factor = Math.pow(scale, to - from) / scale;
			double left = bounds.getCenterX() - (double) (size.width / 2) / scale;
			double top = bounds.getCenterY() - (double) (size.height / 2) / scale;
			double width = (double) size.width / scale;
			double height = (double) size.height / scale;
			// Both target edges scale by 1/factor about the pivot, which stays fixed. At factor
			// 1/scale the target's left edge lands on 0, and at factor 1 it lands on left.
			double pivotX = left * scale / (scale - 1.0);
			double pivotY = top * scale / (scale - 1.0);
			Rectangle2D.Double target = new Rectangle2D.Double(pivotX - (pivotX - left) / factor, pivotY - (pivotY - top) / factor,
					width / factor, height / factor);
			// The last flag turns true once to reaches 1.
			view.zoomToRect(target, preserveAspect, to >= 1.0);
		}
	}
}
