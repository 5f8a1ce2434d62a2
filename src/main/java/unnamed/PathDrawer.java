/*
 * Transforms model coordinates with a Transform4 and passes the resulting 2D geometry to a
 * Painter. Every draw method reuses the same scratch fields (point, line, polyline, coords,
 * pathBuilder), so one instance can serve only one call at a time. A transformed point with
 * negative z is treated as not drawable: lines, filled polygons and shapes are then dropped, while
 * unfilled polygons are split around it. begin and end bracket a frame on the painter.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

/**
 * A sink that converts commands into drawing actions on a simple 2D graphics target,
 * transforming each coordinate before it is forwarded.
 * If any transformed coordinate is mapped to negative z, the operation is aborted at
 * that point, except for open polygons, which are split there instead.
 *
 */
public final class PathDrawer implements RenderSink {
    private final Painter canvas;
    private final Line2D.Double line = new Line2D.Double();
    /**
     * Starts with room for 1024 points; drawPolygon reserves more per call when needed.
     */
    private final HatchBoundary3 polyline = ClipUtil.createHatchBoundary(1024);
    private final Vector3d point = new Vector3d();
    /**
     * Holds up to three x,y pairs, the most any PathIterator segment returns (a cubic curve).
     */
    private final double[] coords = new double[6];
    private final PathBuilder pathBuilder = ClipUtil.createPathBuilder(0);

    /**
     * Creates a new drawer that is painting to a certain target.
     *
     * @param canvas the target to paint to.
     */
    public PathDrawer(Painter canvas) {
        this.canvas = canvas;
    }


    /**
     * @see RenderSink#drawLine(Vector3d,Vector3d,Transform4,java.awt.Color)
     */
    public final void drawLine(Vector3d from, Vector3d to, Transform4 transform, Color color) {
        point.set((Vector3) from);
        transform.transformInPlace(point);
        // A start point with negative z ends the call before anything reaches the canvas.
        if (point.z < 0.0) return;
        // The start coordinates are copied out because point is overwritten by the end point next.
        double fromX = point.x;
        double fromY = point.y;
        point.set((Vector3) to);
        transform.transformInPlace(point);
        if (point.z < 0.0) return;
        line.setLine(fromX, fromY, point.x, point.y);
        canvas.drawShape(line, color, false);
    }

    /**
     * @see RenderSink#drawPolygon(Vector3d[],int,Transform4,java.awt.Color,DrawMode)
     */
    public final void drawPolygon(Vector3d[] points, int size, Transform4 transform, Color color, DrawMode mode) {
        // The shared boundary is cleared first, since it still holds the previous polygon.
        polyline.clear();
        polyline.reserve(size);
        polyline.setClosed(mode.isClosed());
        for (int i = 0; i < size; i++) {
            point.set((Vector3) points[i]);
            transform.transformInPlace(point);
            // Filled polygons are dropped whole here; nothing was drawn yet because filled output
            // only happens at the end. For outlines, the run collected so far is drawn as an open
            // piece. Closing is also turned off for the rest, so with 5 points and point 2 hidden,
            // 0-1 and 3-4 come out as two open pieces.
            if (point.z < 0.0) {
                if (mode.isFilled()) return;
                polyline.setClosed(false);
                if (polyline.size() > 0) {
                    canvas.drawShape(polyline, color, false);
                    polyline.clear();
                }
            } else {
                polyline.addPoint(point.x, point.y);
            }
        }
        if (polyline.size() > 0) {
            // For closed modes, the first vertex is transformed and appended again so the outline
            // returns to its start, unless the boundary reports it already does.
            if (mode.isClosed() && !polyline.isClosedAtStart()) {
                point.set((Vector3) points[0]);
                transform.transformInPlace(point);
                polyline.addPoint(point.x, point.y);
            }
            canvas.drawShape(polyline, color, mode.isFilled());
        }
    }

    /**
     * @see RenderSink#drawShape(TransformedShape,java.awt.Color,boolean)
     */
    public final void drawShape(TransformedShape primitive, Color color, boolean filled) {
        // The transform comes from the primitive, not from a parameter. Segment points lie in the
        // shape's plane, so z starts at 0 before transforming.
        pathBuilder.reset();
        Transform4 t = primitive.transform;
        PathIterator pi = primitive.shape.getPathIterator(null);
        while (!pi.isDone()) {
            switch (pi.currentSegment(coords)) {
                case PathIterator.SEG_CUBICTO: {
                    point.x = coords[0];
                    point.y = coords[1];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    // One hidden control or end point abandons the whole shape; nothing is drawn,
                    // and the partial path stays until the next reset.
                    if (point.z < 0.0) return;
                    // Earlier control points are kept in locals because point is reused for the
                    // next one.
                    double x1 = point.x;
                    double y1 = point.y;
                    point.x = coords[2];
                    point.y = coords[3];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    double x2 = point.x;
                    double y2 = point.y;
                    point.x = coords[4];
                    point.y = coords[5];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    pathBuilder.curveTo(x1, y1, x2, y2, point.x, point.y);
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    point.x = coords[0];
                    point.y = coords[1];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    double x1 = point.x;
                    double y1 = point.y;
                    point.x = coords[2];
                    point.y = coords[3];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    pathBuilder.quadTo(x1, y1, point.x, point.y);
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    point.x = coords[0];
                    point.y = coords[1];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    pathBuilder.lineTo(point);
                    break;
                }
                case PathIterator.SEG_MOVETO: {
                    point.x = coords[0];
                    point.y = coords[1];
                    point.z = 0.0;
                    t.transformInPlace(point);
                    if (point.z < 0.0) return;
                    pathBuilder.moveTo(point);
                    break;
                }
                case PathIterator.SEG_CLOSE: {
                    // A close segment has no coordinates, so there is nothing to transform or
                    // test.
                    pathBuilder.closePath();
                    break;
                }
            }
            pi.next();
        }
        canvas.drawShape(pathBuilder, color, filled);
    }

    /**
     * @see RenderSink#drawRegion(DrawOp, Transform4)
     */
    public final void drawRegion(DrawOp region, Transform4 transform) {
        // Composes the call's transform with the region's own into one affine matrix; unlike the
        // other methods, no z test is made.
        canvas.drawImage(region.pyramid, region.clip, new AffineMatrix(transform.multiply(region.transform)));
    }

    public final void begin() {
        canvas.beginFrame();
    }

    public final void end() {
        canvas.endFrame();
    }

    /**
     * @see RenderSink#testBounds(Transform4,Extent)
     */
    public final boolean testBounds(Transform4 transform, Extent e) {
        // Always reports false, whatever the transform or extent.
        return false;
    }
}
