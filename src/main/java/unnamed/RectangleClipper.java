/*
 * Canvas2 that paints nothing and only classifies extents against a fixed rectangle, using x and y
 * alone. Every drawing call is empty and the transform is the identity.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class RectangleClipper implements Canvas2 {
    private final Rectangle2D bounds;

    public RectangleClipper(final Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public void drawLine(final Vector3d begin, final Vector3d end, final Color color) {}

    public void drawPolyline(final Vector3d [] vertices, final int count, final Color color, final DrawMode mode) {}

    public void drawPath(final TransformedShape shape, final Color color, final boolean fill) {}

    public void drawGlyph(final DrawOp fillOp) {}

    public void beginDrawing() {}

    public void endDrawing() {}

    /**
     * Example with a rectangle from (0, 0) to (10, 10): an extent from (2, 2) to (4, 4) is INSIDE,
     * one from (8, 8) to (12, 12) is PARTIAL, and one from (20, 20) to (30, 30) is OUTSIDE. An
     * invalid extent is also OUTSIDE. Rectangle2D.intersects returns false for zero width or
     * height, so a perfectly flat extent counts as OUTSIDE too.
     */
    public final ClipResult getOptions(final Extent bounds) {
        if (bounds.isValid()) {
            final Vector3d begin = bounds.getMin();
            final Vector3d end = bounds.getMax();

            if (this.bounds.intersects(begin.x, begin.y, end.x - begin.x, end.y - begin.y)) {
                if (this.bounds.contains(begin.x, begin.y, end.x - begin.x, end.y - begin.y)) {
                    return ClipUtil.INSIDE;
                } else {
                    return ClipUtil.PARTIAL;
                }
            }
        }

        return ClipUtil.OUTSIDE;
    }

    public Transform4 getTransform() {
        return Transform4.IDENTITY;
    }
}
