package unnamed;

import java.awt.Color;

/**
 * Output end of the 3D drawing pipeline: receives primitives in the coordinates they are to be
 * drawn in.
 */
public interface Canvas2 {
    /**
     * A canvas that drops everything.
     */
    Canvas2 NULL_CANVAS = new Canvas2() {
        public void drawLine(Vector3d from, Vector3d to, Color color) {
        }

        public void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode) {
        }

        public void drawPath(TransformedShape path, Color color, boolean filled) {
        }

        public void drawGlyph(DrawOp glyph) {
        }

        public void beginDrawing() {
        }

        public void endDrawing() {
        }

        public ClipResult getOptions(Extent extent) {
            return ClipUtil.CLIPPED_AWAY;
        }

        public Transform4 getTransform() {
            return Transform4.IDENTITY;
        }
    };

    void drawLine(Vector3d from, Vector3d to, Color color);

    void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode);

    void drawPath(TransformedShape path, Color color, boolean filled);

    void drawGlyph(DrawOp glyph);

    void beginDrawing();

    void endDrawing();

    /**
     * Tells how primitives inside the given extent are to be handled.
     */
    ClipResult getOptions(Extent extent);

    Transform4 getTransform();
}
