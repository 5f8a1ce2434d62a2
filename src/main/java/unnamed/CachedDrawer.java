package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A {@link unnamed.TransformingSink} that forwards to another {@link unnamed.Canvas2},
 * reusing a cache of vertices for transformed polygons.
 *
 */
public final class CachedDrawer extends TransformingSink {

    /**
     * Grows on demand and never shrinks; slots are filled lazily.
     */
    private Vector3d[] vertexCache = new Vector3d[256];

    /**
     * Default constructor. The specified transform is applied before any drawing.
     *
     * @param toTarget the target canvas to accept all events.
     * @param initialTransform the initial transform.
     */
    public CachedDrawer(Canvas2 toTarget, Transform4 initialTransform) {
        super(toTarget, initialTransform);
    }

    public final Transform4 getEffectiveTransform() {
        return super.getTransform();
    }

    /**
     * @see TransformingSink#acceptLine(Vector3d, Vector3d, java.awt.Color)
     */
    @Override
    protected final boolean acceptLine(Vector3d from, Vector3d to, Color color) {
        final Transform4 transform = super.getTransform();
        parent.drawLine(transform.transformed(from),
                transform.transformed(to), color);
        return true;
    }

    /**
     * @see TransformingSink#acceptPolygon(Vector3d[],int,java.awt.Color,DrawMode)
     */
    @Override
    protected final boolean acceptPolygon(Vector3d[] polygon, int numPoints, Color color, DrawMode mode) {
        // Grows to twice the needed size, so 300 points give 600 slots. Existing vectors are
        // copied over so they can be reused.
        if (vertexCache.length < numPoints) {
            Vector3d[] nV = new Vector3d[2 * numPoints];
            System.arraycopy(vertexCache, 0, nV, 0, vertexCache.length);
            vertexCache = nV;
        }
        final Transform4 transform = super.getTransform();
        // An empty slot gets a new vector and a filled one is overwritten in place. The parent
        // must therefore finish with the array before the next call overwrites it.
        for (int i = numPoints - 1; i >= 0; i--) {
            if (vertexCache[i] == null) {
                vertexCache[i] = transform.transformed(polygon[i]);
            } else {
                vertexCache[i].set((Vector3) polygon[i]);
                transform.transformInPlace(vertexCache[i]);
            }
        }
        parent.drawPolyline(vertexCache, numPoints, color, mode);
        return true;
    }

    /**
     * @see TransformingSink#acceptFace(TransformedShape,java.awt.Color,boolean)
     */
    @Override
    public final boolean acceptFace(TransformedShape path, Color color, boolean filled) {
        parent.drawPath(path.transformBy(super.getTransform()), color, filled);
        return true;
    }

    /**
     * @see TransformingSink#acceptPrimitive(DrawOp)
     */
    @Override
    protected final boolean acceptPrimitive(DrawOp glyph) {
        parent.drawGlyph(glyph.transformBy(super.getTransform()));
        return true;
    }

    public final void beginDrawing() {
        parent.beginDrawing();
    }

    public final void endDrawing() {
        parent.endDrawing();
    }

    public final ClipResult classify(Extent extent) {
        return ClipUtil.CLIP_CACHED;
    }

    public final Rectangle2D getBounds() {
        // Always null.
        return null;
    }

    /**
     * Clones this drawer; the clone gets its own vertex cache.
     * @see TransformingSink#clone()
     */
    @Override
    public final Object clone() {
        final CachedDrawer result = (CachedDrawer) super.clone();
        // A clone would otherwise share the cache array, and either drawer would overwrite the
        // other's vertices.
        result.vertexCache = new Vector3d[256];
        return result;
    }
}
