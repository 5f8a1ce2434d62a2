package unnamed;

import java.awt.Color;

/**
 * A {@link Canvas2} passing everything to a {@link RenderSink} together with a fixed transform.
 */
public final class RenderSinkCanvas implements Canvas2 {
    private final RenderSink sink;
    private final Transform4 transform;

    public RenderSinkCanvas(RenderSink sink, Transform4 transform) {
        this.sink = sink;
        this.transform = transform;
    }

    public final void drawLine(Vector3d from, Vector3d to, Color color) {
        sink.drawLine(from, to, transform, color);
    }

    public final void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode) {
        sink.drawPolygon(points, count, transform, color, mode);
    }

    public final void drawPath(TransformedShape path, Color color, boolean filled) {
        sink.drawShape(transform.isIdentity() ? path : path.transformBy(transform), color, filled);
    }

    public final void drawGlyph(DrawOp glyph) {
        sink.drawRegion(glyph, transform);
    }

    public final void beginDrawing() {
        sink.begin();
    }

    public final void endDrawing() {
        sink.end();
    }

    /**
     * Everything the sink reports as missing its area is skipped, the rest is drawn unclipped
     * (the sink clips itself).
     */
    public final ClipResult getOptions(Extent extent) {
        return sink.testBounds(transform, extent) ? ClipUtil.CLIPPED_AWAY : ClipUtil.UNCLIPPED;
    }

    public final Transform4 getTransform() {
        return transform;
    }
}
