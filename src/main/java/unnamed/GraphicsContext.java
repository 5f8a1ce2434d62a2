/*
 * Adapts a Graphics2D to the Canvas2 interface. The constructor builds one inner canvas, and every
 * method forwards its call and result to that canvas unchanged, so this class keeps no drawing
 * state of its own.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A {@link Canvas2} drawing onto a Graphics2D, limited to its clip.
 */
public final class GraphicsContext implements Canvas2 {
    /**
     * Inner canvas that receives every call; it is set once in the constructor and never replaced.
     */
    private final Canvas2 target;

    public GraphicsContext(Graphics2D graphics, boolean antialias) {
        // The inner canvas draws through a painter made from the given graphics and antialias
        // flag, and starts with Transform4.IDENTITY.
        this.target = new RenderSinkCanvas(Graphics2DTarget.createPainter(graphics, antialias), Transform4.IDENTITY);
    }

    public final void drawLine(Vector3d from, Vector3d to, Color color) {
        target.drawLine(from, to, color);
    }

    public final void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode) {
        target.drawPolyline(points, count, color, mode);
    }

    public final void drawPath(TransformedShape path, Color color, boolean filled) {
        target.drawPath(path, color, filled);
    }

    public final void drawGlyph(DrawOp glyph) {
        target.drawGlyph(glyph);
    }

    public final void beginDrawing() {
        target.beginDrawing();
    }

    public final void endDrawing() {
        target.endDrawing();
    }

    public final ClipResult getOptions(Extent extent) {
        return target.getOptions(extent);
    }

    public final Transform4 getTransform() {
        return target.getTransform();
    }
}
