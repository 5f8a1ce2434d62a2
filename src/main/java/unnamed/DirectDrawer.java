package unnamed;

import java.awt.Color;
import java.awt.geom.Line2D;

/**
 * An implementation of <code>Canvas2</code> that draws directly to the graphics target.
 * @see Canvas2
 */
public final class DirectDrawer implements Canvas2 {

    private final Painter canvas;

    /**
     * Creates a new direct drawer.
     * @param target the target to draw to.
     */
    public DirectDrawer(Painter target) {
        canvas = target;
    }

    /**
     * @see Canvas2#drawLine(Vector3d,Vector3d,java.awt.Color)
     */
    public final void drawLine(Vector3d from, Vector3d to, Color color) {
        // Coordinates are used as given and z is ignored; no transform is applied here.
        canvas.drawShape(new Line2D.Double(from.x, from.y, to.x, to.y), color, false);
    }

    /**
     * @see Canvas2#drawPolyline(Vector3d[],int,java.awt.Color,DrawMode)
     */
    public final void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode) {
        // Capacity comes from the array length, but only the first count points are added.
        final HatchBoundary3 polyline = ClipUtil.createHatchBoundary(points.length);
        for (int i = 0; i < count; i++) {
            polyline.addPoint(points[i]);
        }
        // Every mode except DRAW_OPEN is closed, so filled polygons are closed too.
        polyline.setClosed(mode != DrawMode.DRAW_OPEN);
        canvas.drawShape(polyline, color, mode == DrawMode.DRAW_FILLED);
    }

    public final void drawPath(TransformedShape path, Color color, boolean filled) {
        canvas.drawShape(path.getTransformedShape(), color, filled);
    }

    /**
     * @see Canvas2#drawGlyph(DrawOp)
     */
    public final void drawGlyph(DrawOp glyph) {
        canvas.drawImage(glyph.pyramid, glyph.clip, new AffineMatrix(glyph.transform));
    }

    /**
     * @see Canvas2#beginDrawing()
     */
    public final void beginDrawing() {
        canvas.beginFrame();
    }

    /**
     * @see Canvas2#getOptions(Extent)
     */
    public final ClipResult getOptions(Extent extent) {
        // This drawer always reports the direct clip option, whatever the extent.
        return ClipUtil.CLIP_DIRECT;
    }

    public final Transform4 getTransform() {
        // Identity, because this drawer draws coordinates unchanged.
        return Transform4.IDENTITY;
    }

    /**
     * @see Canvas2#endDrawing()
     */
    public final void endDrawing() {
        canvas.endFrame();
    }
}
