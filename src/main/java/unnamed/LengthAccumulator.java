/*
 * Implements Canvas2 as a measuring sink: drawing calls add length to a running total instead of
 * painting, and getTotal reads it. Lines and polylines add the 3D distance between vertices. Paths
 * are flattened within the tolerance and measured in 2D, closing segments included. Glyphs add
 * nothing, and no clipping or transform is applied.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * A canvas that draws nothing but adds up the length of all lines, polylines and outlines drawn
 * to it. Curves are measured along a flattened path within the given tolerance.
 */
final class LengthAccumulator implements Canvas2 {
    private final double tolerance;
    private double total;

    LengthAccumulator(double tolerance) {
        // Keeps the flattening tolerance positive; for example, 0.0 or -2.0 becomes 1.0E-6.
        this.tolerance = tolerance > 0.0 ? tolerance : 1.0E-6;
    }

    /**
     * The summed length so far.
     */
    final double getTotal() {
        return this.total;
    }

    private static double distance(Vector3d a, Vector3d b) {
        final double dx = b.x - a.x;
        final double dy = b.y - a.y;
        final double dz = b.z - a.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public final void drawLine(Vector3d from, Vector3d to, Color color) {
        this.total += distance(from, to);
    }

    public final void drawPolyline(Vector3d[] points, int count, Color color, DrawMode mode) {
        // Starts at 1 to measure from point i-1 to point i, so three points add two segments, and
        // a count of 0 or 1 adds nothing.
        for (int i = 1; i < count; i++) {
            this.total += distance(points[i - 1], points[i]);
        }
    }

    public final void drawPath(TransformedShape path, Color color, boolean filled) {
        final Shape shape = path.getTransformedShape();
        final double[] c = new double[6];
        double startX = 0, startY = 0, lastX = 0, lastY = 0;
        // A flattening iterator returns only MOVETO, LINETO and CLOSE segments, so curves are
        // summed as their line approximations.
        for (PathIterator it = shape.getPathIterator(null, this.tolerance); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    startX = lastX = c[0];
                    startY = lastY = c[1];
                    break;
                case PathIterator.SEG_LINETO:
                    this.total += Math.hypot(c[0] - lastX, c[1] - lastY);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    // The closing segment runs back to the subpath start; for example, from (3,4)
                    // back to (0,0) adds 5.
                    this.total += Math.hypot(startX - lastX, startY - lastY);
                    lastX = startX;
                    lastY = startY;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Text has no line length.
     */
    public final void drawGlyph(DrawOp glyph) {
    }

    public final void beginDrawing() {
    }

    public final void endDrawing() {
    }

    /**
     * Everything is measured, so nothing is clipped.
     */
    public final ClipResult getOptions(Extent extent) {
        return ClipResult.UNCLIPPED;
    }

    public final Transform4 getTransform() {
        return Transform4.IDENTITY;
    }
}
