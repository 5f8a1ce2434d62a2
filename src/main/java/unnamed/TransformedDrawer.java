package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A <code>TransformingSink</code> that forwards its drawing to a <code>RenderSink</code>.
 * @see Canvas2
 * @see RenderSink
 */
public final class TransformedDrawer extends TransformingSink {

    /**
     * Default constructor. The specified transform is applied before any drawing.
     *
     * @param toTarget the target to accept all events. May be null to
     *                 disable drawing.
     * @param transform the initial transform.
     */
    public TransformedDrawer(final RenderSink toTarget, Transform4 transform) {
        // A null target becomes the null canvas. Otherwise the wrapper uses identity, because this
        // class applies the transform itself.
        super((toTarget != null)
                ? new RenderSinkCanvas(toTarget, Transform4.IDENTITY)
                : Canvas2.NULL_CANVAS);
        // Pushed after the super call so that getTransform returns it for every later drawing
        // call.
        pushTransform(transform);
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
        final Transform4 transform = super.getTransform();
        // A new array on each call, so the parent may keep the transformed vertices.
        final Vector3d[] transformedPolygon = new Vector3d[numPoints];
        for (int i = 0; i < numPoints; i++) {
            transformedPolygon[i] = transform.transformed(polygon[i]);
        }
        parent.drawPolyline(transformedPolygon, numPoints, color, mode);
        return true;
    }

    /**
     * @see TransformingSink#acceptFace(TransformedShape,java.awt.Color,boolean)
     */
    @Override
    protected final boolean acceptFace(TransformedShape path, Color color, boolean filled) {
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

    public final Transform4 getEffectiveTransform() {
        // This is the parent's transform, not the one pushed in the constructor.
        return parent.getTransform();
    }

    public final Rectangle2D getBounds() {
        // Always null.
        return null;
    }

    public final void beginDrawing() {
        parent.beginDrawing();
    }

    public final void endDrawing() {
        parent.endDrawing();
    }

    public final ClipResult classify(Extent e) {
        return parent.getOptions(e);
    }

    /**
     * @see TransformingSink#clone()
     */
    @Override
    public final Object clone() {
        return super.clone();
    }
}
