/*
 * Canvas2 that paints nothing and only grows one BoundingBox. Rendering into it measures extent:
 * it takes the endpoints of lines, the first count vertices of polylines, and the 2D bounds of
 * shapes and glyphs. getPath reads the result. Every clip query answers PARTIAL and the transform
 * is the identity.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public final class BoundsCollector implements Canvas2 {
    private BoundingBox path;

    public BoundsCollector() {
        this.path = new BoundingBox();
    }

    public final Extent getPath() {
        return path;
    }

    public final void drawLine(final Vector3d begin, final Vector3d end, final Color color) {
        path.add(begin);
        path.add(end);
    }

    public final void drawPolyline(final Vector3d [] vertices, final int count, final Color color, final DrawMode mode) {
        // Only the first count entries are read; the order in which they are added does not change
        // the box.
        for (int i = count - 1; i >= 0; i--) {
            path.add(vertices[i]);
        }
    }

    public final void drawPath(final TransformedShape shape, final Color color, final boolean fill) {
        final Shape decomposed = shape.getTransformedShape();
        final Rectangle2D bounds = decomposed.getBounds2D();

        // A shape whose bounds have zero width or height is kept only when ClipUtil.hasOutline
        // accepts it. For example, a horizontal line has height 0, so it is measured only through
        // that check.
        if (!(bounds.getWidth() <= 0 || bounds.getHeight() <= 0) || ClipUtil.hasOutline(decomposed)) {
            path.addBounds(new BoundingBox(bounds));
        }
    }

    /**
     * Glyphs are measured as filled shapes; the colour plays no part in the bounds.
     */
    public final void drawGlyph(final DrawOp fillOp) {
        drawPath(fillOp.getShape(), Color.BLACK, true);
    }

    public final void beginDrawing() {
    }

    public final void endDrawing() {
    }

    public final ClipResult getOptions(final Extent bounds) {
        return ClipUtil.PARTIAL;
    }

    public final Transform4 getTransform() {
        return Transform4.IDENTITY;
    }
}
