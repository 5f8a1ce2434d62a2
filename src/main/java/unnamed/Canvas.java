/*
 * Rendering target for drawables: lines, polylines and shapes drawn under a matrix, save and
 * restore around clipped output, and an isOutside test that lets callers skip geometry outside the
 * target.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;

public interface Canvas {
    void drawLine( Point2D2 p0, Point2D2 p1, AffineMatrix3 matrix, Color c );

    void drawPolyline( Point2D2[] points, int count, AffineMatrix3 matrix, Color c, DrawMode mode );

    void drawShape( Shape shape, AffineMatrix3 matrix, Color c, boolean drawSymbols );

    void save();

    void restore();

    boolean isOutside( AffineMatrix3 matrix, Extent bb );
}
