/*
 * ClipRegion for rectangle hit tests. It pairs an OverlapDetector built on the given rectangle
 * with a Renderer that the Pannable creates around that detector, and forwards every drawing,
 * transform and clipping call to that renderer. The detector's hit flag is the state that callers
 * share. applyNearPlane clears it, rendering may set it, and isNearPlaneEnabled reads it, so a hit
 * test must run in that order, as AbstractRenderTarget.trace does.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public final class BoundedCanvas implements ClipRegion {
    private Renderer renderer;
    private OverlapDetector detector;
    private final Pannable graphics;

    public BoundedCanvas(final Rectangle2D bounds, final Pannable graphics) {
        this.graphics = graphics;
        // The detector has to exist before createRenderer, because the renderer is built around
        // it.
        detector = new OverlapDetector(bounds);
        renderer = graphics.createRenderer(detector);
    }

    /**
     * Clears the detector's hit flag. Call this before each render that is being tested.
     */
    public final void applyNearPlane() {
        this.detector.hit = false;
    }

    /**
     * Returns the detector's hit flag as set by rendering since the last clear.
     */
    public final boolean isNearPlaneEnabled() {
        return this.detector.hit;
    }

    /**
     * This is the detector's rectangle, fixed at construction. getViewBounds returns the
     * renderer's bounds instead.
     */
    public final Rectangle2D getBounds() {
        return detector.bounds;
    }

    public final void pushTransform(final Transform4 transform) {
        renderer.pushTransform(transform);
    }

    public final void popTransform() {
        renderer.popTransform();
    }

    public final Transform4 getTransform() {
        return renderer.getTransform();
    }

    /**
     * Returns the renderer's effective transform. getEffectiveTransform delegates here, so both
     * names give the same value.
     */
    public final Transform4 origin() {
        return renderer.getEffectiveTransform();
    }

    public final Transform4 getEffectiveTransform() {
        return origin();
    }

    public final void drawLine(final Vector3d begin, final Vector3d end, final Color color) {
        renderer.drawLine(begin, end, color);
    }

    public final void drawPolygon(final Vector3d [] vertices, final int count, final Color color, final DrawMode mode) {
        renderer.drawPolygon(vertices, count, color, mode);
    }

    public final void drawShape(final TransformedShape shape, final Color color, final boolean fill) {
        renderer.drawShape(shape, color, fill);
    }

    public final void drawPrimitive(final DrawOp fillOp) {
        renderer.drawPrimitive(fillOp);
    }

    public final void beginDrawing() {
        renderer.beginDrawing();
    }

    public final void endDrawing() {
        renderer.endDrawing();
    }

    public final ClipResult classify(final Extent bounds) {
        return renderer.classify(bounds);
    }

    public final int getObjectCount() {
        return renderer.getObjectCount();
    }

    public final void setReduceFactor(final int limit) {
        renderer.setReduceFactor(limit);
    }

    /**
     * True when the renderer reports zero objects.
     */
    public final boolean isEmpty() {
        return renderer.getObjectCount() == 0;
    }

    public final boolean isClipping() {
        return renderer.isClipping();
    }

    public final void setClipping(final boolean clipping) {
        renderer.setClipping(clipping);
    }

    public final void setCanvas(final Canvas2 canvas) {
        renderer.setCanvas(canvas);
    }

    public final Rectangle2D getViewBounds() {
        return renderer.getBounds();
    }

    /**
     * The detector is replaced, with one for the same bounds. The renderer is rebuilt by the
     * Pannable around the new detector.
     */
    @Override
    public final Object clone() {
        try {
            final BoundedCanvas canvas = (BoundedCanvas) super.clone();

            // super.clone copies field references, so without a new detector the clone and the
            // original would share one hit flag and one renderer. Each copy therefore gets its own
            // detector on the same rectangle and a renderer built around it.
            canvas.detector = new OverlapDetector(detector.bounds);
            canvas.renderer = graphics.createRenderer(canvas.detector);

            return canvas;
        } catch (final CloneNotSupportedException e) {
            Debug.d(e);

            return null;
        }
    }
}
