package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Hit-test canvas. All calls are forwarded to a renderer that the Pannable builds around an
 * OverlapDetector for the rectangle. The detector's hit flag is read back through
 * isNearPlaneEnabled.
 */
public final class BoundedCanvas implements ClipRegion {
    private final Renderer renderer;
    private OverlapDetector detector;

    public BoundedCanvas(final Rectangle2D bounds, final Pannable graphics) {
        detector = new OverlapDetector(bounds);
        renderer = graphics.createRenderer(detector);
    }

    /**
     * Resets the detector's hit flag. Call this before rendering so an earlier trace cannot leave
     * a hit behind.
     */
    public final void applyNearPlane() {
        this.detector.hit = false;
    }

    public final boolean isNearPlaneEnabled() {
        return this.detector.hit;
    }

    public final Rectangle2D getBounds() {
        return detector.bounds;
    }

    public final void transformBy(final Transform4 transform) {
        renderer.transformBy(transform);
    }

    public final void flush() {
        renderer.flush();
    }

    public final Transform4 currentTransform() {
        return renderer.currentTransform();
    }

    public final Transform4 origin() {
        return renderer.origin();
    }

    public final void addLine(final Vector3d begin, final Vector3d end, final Color color) {
        renderer.addLine(begin, end, color);
    }

    public final void addPoints(final Vector3d [] vertices, final int count, final Color color, final DrawMode mode) {
        renderer.addPoints(vertices, count, color, mode);
    }

    public final void addShape(final TransformedShape shape, final Color color, final boolean fill) {
        renderer.addShape(shape, color, fill);
    }

    public final void addShapeOf(final DrawOp fillOp) {
        renderer.addShapeOf(fillOp);
    }

    public final void reset() {
        renderer.reset();
    }

    public final void close() {
        renderer.close();
    }

    public final ClipResult classify(final Extent bounds) {
        return renderer.classify(bounds);
    }

    public final int getCount() {
        return renderer.getCount();
    }

    public final void setLimit(final int limit) {
        renderer.setLimit(limit);
    }

    public final boolean isEmpty() {
        return renderer.isEmpty();
    }

    public final void setClipping(final boolean clipping) {
        renderer.setClipping(clipping);
    }

    public final void setCanvas(final Canvas2 canvas) {
        renderer.setCanvas(canvas);
    }

    public final Rectangle2D getViewBounds() {
        return renderer.getViewBounds();
    }

    /**
     * Only the detector is replaced, with one for the same bounds. The renderer reference is
     * shared with the original.
     */
    @Override
    public final Object clone() {
        try {
            final BoundedCanvas canvas = (BoundedCanvas) super.clone();

            canvas.detector = new OverlapDetector(detector.bounds);

            return canvas;
        } catch (final CloneNotSupportedException e) {
            Debug.d(e);

            return null;
        }
    }
}
