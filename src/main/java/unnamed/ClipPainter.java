/*
 * Filters paths by a rectangle before handing them to another painter, and passes begin, end,
 * save, restore and image drawing through unchanged. The rectangle is cloned at construction, so
 * later changes to the caller's rectangle don't move the filter.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Passes on to another painter only what touches a rectangle.
 */
public final class ClipPainter implements Painter {
    private final Painter target;
    private final Rectangle2D bounds;

    public ClipPainter(Painter target, Rectangle2D bounds) {
        this.target = target;
        this.bounds = (Rectangle2D) bounds.clone();
    }

    public ClipPainter(Painter target, double x, double y, double width, double height) {
        this(target, new Rectangle2D.Double(x, y, width, height));
    }

    public final void begin() {
        target.begin();
    }

    public final void end() {
        target.end();
    }

    public final void drawPath(Shape shape, Color color, boolean filled) {
        final Rectangle2D r = shape.getBounds2D();
        // Lines along an axis have an empty box, so the box is compared, not the shape.
        if (r.getMaxX() >= bounds.getMinX() && r.getMinX() <= bounds.getMaxX()
                && r.getMaxY() >= bounds.getMinY() && r.getMinY() <= bounds.getMaxY()) {
            // Borders count as touching, so a shape whose box ends exactly on the rectangle's edge
            // is still drawn; for example, a box with maxX 10 against a rectangle with minX 10.
            target.drawPath(shape, color, filled);
        }
    }

    public final void drawImage(ImagePyramid image, Shape clip, AffineMatrix3 transform) {
        // Images are passed on without the rectangle test; only the given clip limits them.
        target.drawImage(image, clip, transform);
    }

    public final void save() {
        target.save();
    }

    public final void restore() {
        target.restore();
    }
}
