/*
 * Takes drawn lines, polygons, shapes and regions with their transforms and colors, plus begin and
 * end calls and a bounds test under a transform.
 */
package unnamed;

import java.awt.Color;

public interface RenderSink {
        void drawLine(Vector3d u, Vector3d v, Transform4 transform, Color color);

        void drawPolygon(Vector3d[] polygon, int length, Transform4 transform, Color color, DrawMode mode);

        void drawShape(TransformedShape shape, Color color, boolean backface);

        void drawRegion(DrawOp region, Transform4 transform);

        void begin();

        void end();

        boolean testBounds(Transform4 transform, Extent bounds);
}
