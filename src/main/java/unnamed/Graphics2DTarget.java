package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A render sink drawing onto a whole Graphics2D, antialiased; a graphics without clip is drawn
 * without limit.
 */
public final class Graphics2DTarget implements RenderSink {
    private final GraphicsPainter painter;

    public Graphics2DTarget(Graphics2D graphics) {
        this.painter = createPainter(graphics, true);
    }

    /**
     * A painter onto graphics limited to its clip; a graphics without clip is drawn without limit.
     */
    static GraphicsPainter createPainter(Graphics2D graphics, boolean antialias) {
        Rectangle clip = graphics.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(-Integer.MAX_VALUE / 4, -Integer.MAX_VALUE / 4, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        }
        return new GraphicsPainter(graphics, clip, antialias);
    }

    public final void drawLine(Vector3d u, Vector3d v, Transform4 transform, Color color) {
        painter.drawLine(u, v, transform, color);
    }

    public final void drawPolygon(Vector3d[] polygon, int length, Transform4 transform, Color color, DrawMode mode) {
        painter.drawPolygon(polygon, length, transform, color, mode);
    }

    public final void drawShape(TransformedShape shape, Color color, boolean filled) {
        painter.drawShape(shape, color, filled);
    }

    public final void drawRegion(DrawOp region, Transform4 transform) {
        painter.drawRegion(region, transform);
    }

    public final void begin() {
        painter.begin();
    }

    public final void end() {
        painter.end();
    }

    public final boolean testBounds(Transform4 transform, Extent bounds) {
        return painter.testBounds(transform, bounds);
    }
}
