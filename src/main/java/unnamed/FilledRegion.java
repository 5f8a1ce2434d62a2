/*
 * Holds one path built from a shape and draws it through the canvas, either filled or stroked.
 * setSpace bakes a matrix into the stored path, draw skips regions that are not visible or that
 * come out too small after transformation, and hitTest reports the bounds of a transformed copy of
 * the path.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/** A region which is drawn from a path, either filled or not. 
  */
public final class FilledRegion extends DrawableNode {
    private PathBuilder path = ClipUtil.createPath(0) ;
    private boolean filled;

    /** constructs a region for the given shape. */
    public FilledRegion(Shape shape, boolean filled) {
		super();
		this.path.appendShape(shape, false);
		this.filled = filled;
    }
	
	public final void setSpace(final AffineMatrix3 m3) {
		// AffineMatrix3 entries are passed in the order the AffineTransform constructor expects
		// (m00, m10, m01, m11, m02, m12), so the translation ends up in the last two slots.
		final AffineTransform af = new AffineTransform(m3.getM00(), m3.getM10(),
													   m3.getM01(), m3.getM11(),
													   m3.getM02(), m3.getM12()); 
		path.transform(af);
	}

    public final void draw(final EntityStyle style, final Canvas canvas,
						   final AffineMatrix3 m,
						   final DxfLAYER layer, final DxfColor dc) {
		if(!isVisible(style.getMode(), style, layer))
 			return;

		final DxfLAYER layer_ = mapLayer(layer);
		double offX = style.getOffsetX();
		// The size test runs only when the style has a positive x offset and the path holds more
		// than four entries; other paths are drawn without it.
		if(offX > 0.0 && path.size() > 4) {
			// check, if the region is large enough to be painted.
			Rectangle2D rc2d = path.getBounds2D();
			if(rc2d != null) {
				double x0 = rc2d.getX();
				double y0 = rc2d.getY();
				double dx = rc2d.getWidth();
				double dy = rc2d.getHeight();
				
				if(dx != 0 || dy != 0) {
					Point2D2 point = new Point2D2();
					PathLengthMeter pm = new PathLengthMeter();
					
					point.setXY(x0, y0);
					m.transform(point);
					pm.addPoint(point);
					if(dx != 0) {
						point.setXY(x0 + dx, y0);
						m.transform(point);
						pm.addPoint(point);
					}
					
					if(dy != 0) {
						point.setXY(x0, y0 + dy);
						m.transform(point);
						pm.addPoint(point);
					}
					
					if(dx != 0 && dy != 0) {
						point.setXY(x0 + dx, y0 + dy);
						m.transform(point);
						pm.addPoint(point);
					}
					
					// The transformed corners of the bounding box are measured as a path; for
					// example with offX 4, a region whose measured corner path is shorter than 2
					// is not drawn.
					double len = pm.getLength();
					if(len < offX / 2.0d)
						return;
				}
			}
		}
		final DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
		final Color color = style.getColor(dc_, layer_);
		canvas.drawShape(path, m, color, filled);
    }
    
    public final void drawSegment(final EntityStyle style,
								  final Canvas canvas,  final AffineMatrix3 m, 
								  final DxfLAYER layer, final DxfColor dc,
								  final int segment, int segmentCount) {
        // The whole region counts as a single segment, so only segment 0 draws it.
        if(segment == 0)
			draw(style, canvas, m, layer, dc);
    }
    
	// Reports the bounds of the transformed path.
    public final int hitTest(final EntityStyle style,  final Sink sink,
							 final AffineMatrix3 m,
							 final DxfLAYER layer, final boolean selective) {
		if(!selective || isVisible(style.getMode(), style, layer)) {
			// A copy is transformed so that the stored path keeps its own coordinates.
			PathBuilder p2 = ClipUtil.copyPath(path);

			p2.transform(new AffineTransform(m.getM00(), m.getM10(),
											 m.getM01(), m.getM11(),
											 m.getM02(), m.getM12()));
			final Rectangle2D r2 = p2.getBounds2D();
			if(!r2.isEmpty()) {
				sink.accept(new BoundingBox(r2));
				return 1;
			}
		}
		return 0;
    }
	
}
