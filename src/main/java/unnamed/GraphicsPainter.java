/*
 * Paints geometry onto a Graphics2D, clipped to a rectangle fixed at construction. Polygons and
 * lines are projected into reusable coordinate buffers with a depth per point. If any depth is
 * zero or less, they are drawn segment by segment; otherwise they are filled and/or outlined
 * through a clipped polyline. Shapes are rebuilt point by point through their transform into a
 * reusable path and are abandoned at the first point with negative depth. Counters record drawn,
 * clipped and skipped primitives, and sampleStep thins the output across both draw methods
 * together.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.PathIterator;

public final class GraphicsPainter extends AntialiasScope2 {
    private final Rectangle clipRect;
    /**
     * The three buffers start at 1024 entries and are always replaced together, so they keep the
     * same length.
     */
    private int [] xs = new int[1024];
    private int [] ys = new int[1024];
    private double [] zs = new double[1024];
    /**
     * drawLine reuses this array so that it can pass a two-point polygon without allocating.
     */
    private final Vector3d [] pair = new Vector3d[2];
    private final PathBuilder path = ClipUtil.createPath(0);
    private final Vector3d point = new Vector3d();
    private final float [] coords = new float[6];

    public int drawnCount;
    private int clippedCount;
    private int skipped;
    /**
     * Must be at least 1, because it is used as the divisor of a modulus.
     */
    public int sampleStep = 1;
    /**
     * Counts every call to drawPolygon and drawShape, including skipped calls.
     */
    private int counter;

    public GraphicsPainter(final Graphics2D g2, final Rectangle clip, final boolean polygonWorkaround) {
        super(g2, polygonWorkaround);

        // The clip is kept as a copy for the intersection tests and also set on the graphics
        // context.
        this.clipRect = new Rectangle(clip);
        this.graphics.setClip(clip);
    }

    public final void drawLine(final Vector3d begin, final Vector3d end, final Transform4 transform, final Color color) {
        this.pair[0] = begin;
        this.pair[1] = end;
        drawPolygon(this.pair, 2, transform, color, DrawMode.DRAW_OPEN);
    }

    public final void drawPolygon(final Vector3d [] vertices, final int count, final Transform4 transform, final Color color, final DrawMode mode) {
        // only every sampleStep-th primitive is drawn
        if (counter++ % sampleStep != 0) {
            // The test reads counter before it is incremented. With sampleStep 3, calls 0, 3 and 6
            // are drawn, while calls 1, 2, 4 and 5 are counted here.
            skipped++;

            return;
        }

        int n = count;
        boolean close;

        // Only non-open modes with more than two points are closed, and n then counts one repeated
        // first point. Example: four vertices closed give n = 5, with entry 4 copied from entry 0.
        close = (mode != DrawMode.DRAW_OPEN) && (count > 2);

        if (close) {
            n++;
        }

        if (n > xs.length) {
            // The buffers double, or grow to exactly n when n is at least twice the current
            // length. Example: at 1024, n = 1500 gives 2048 and n = 5000 gives 5000. Old contents
            // are dropped, which does no harm because projection refills them next.
            final int amount = n >= 2 * xs.length ? n : 2 * xs.length;

            xs = new int[amount];
            ys = new int[amount];
            zs = new double[amount];
        }

        // Only count points are projected; the closing point is copied in afterwards.
        transform.project(vertices, xs, ys, zs, count);

        boolean clipping = false;

        for (int i = 0; i < count; i++) {
            if (zs[i] <= 0) {
                clipping = true;

                break;
            }
        }

        if (close) {
            xs[count] = (xs[0]);
            ys[count] = (ys[0]);
            zs[count] = (zs[0]);
        }

        this.graphics.setColor(color);

        // some points lie behind the viewer: draw segment by segment
        if (clipping) {
            // A single point is drawn as a zero-length segment at itself.
            if (count == 1) {
                drawSegment(xs[0], ys[0], zs[0], xs[0], ys[0], zs[0]);

                return;
            }

            // Walks backwards over all n points, so a closed polygon also gets its segment from
            // the last vertex back to the first.
            for (int i = n - 1; i > 0; i--) {
                drawSegment(xs[i], ys[i], zs[i], xs[i - 1], ys[i - 1], zs[i - 1]);
            }

            return;
        }

        // fillPolygon closes the outline itself and uses count; the outline is drawn as well, so
        // that parts without area (zero-width polyline segments) still show as lines
        if (mode.isFilled()) {
            // fillPolygon uses count, not n, because it closes the outline itself.
            this.graphics.fillPolygon(xs, ys, count);
        }

        // The drawn or clipped counter follows whether the clipped polyline drew anything.
        if (GeometryUtils.drawClippedPolyline(this.graphics, xs, ys, n, clipRect)) {
            drawnCount++;
        } else {
            clippedCount++;
        }
    }

    private void drawSegment(final int x1, final int y1, final double z1, final int x2, final int y2, final double z2) {
        // A depth of exactly 0 is still drawn here, although it was enough to switch the polygon
        // to segment mode.
        if (z1 < 0 || z2 < 0) {
            return;
        }

        if (GeometryUtils.clipLineToRect(this.graphics, x1, y1, x2, y2, clipRect)) {
            drawnCount++;
        } else {
            clippedCount++;
        }
    }

    public final void drawShape(final TransformedShape source, final Color color, final boolean fill) {
        if (counter++ % sampleStep != 0) {
            skipped++;

            return;
        }

        // The path is shared between calls, so it must be cleared first. A shape abandoned part
        // way leaves partial contents that this clear removes.
        this.path.clearPath();

        final Transform4 transform = source.transform;
        // The iterator yields untransformed coordinates, and each point is mapped through the
        // source's transform here.
        final PathIterator iterator = source.shape.getPathIterator(null);

        while (!iterator.isDone()) {
            switch (iterator.currentSegment(this.coords)) {
                case PathIterator.SEG_LINETO:
                    this.point.x = this.coords[0];
                    this.point.y = this.coords[1];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    // A single point behind the viewer drops the whole shape and counts it as
                    // clipped.
                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    this.path.lineToPoint(this.point);

                    break;

                case PathIterator.SEG_QUADTO:
                    double x1;
                    double y1;

                    this.point.x = this.coords[0];
                    this.point.y = this.coords[1];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    // The first transformed point is saved because point is reused for the end
                    // point.
                    x1 = this.point.x;
                    y1 = this.point.y;
                    this.point.x = this.coords[2];
                    this.point.y = this.coords[3];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    this.path.appendQuad(x1, y1, this.point.x, this.point.y);

                    break;

                case PathIterator.SEG_CUBICTO:
                    double x2;
                    double y2;

                    double x3;
                    double y3;
                    this.point.x = this.coords[0];
                    this.point.y = this.coords[1];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    // Both control points are saved before point is reused for the end point.
                    x2 = this.point.x;
                    y2 = this.point.y;
                    this.point.x = this.coords[2];
                    this.point.y = this.coords[3];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    x3 = this.point.x;
                    y3 = this.point.y;
                    this.point.x = this.coords[4];
                    this.point.y = this.coords[5];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    this.path.appendCubic(x2, y2, x3, y3, this.point.x, this.point.y);

                    break;

                case PathIterator.SEG_MOVETO:
                    this.point.x = this.coords[0];
                    this.point.y = this.coords[1];
                    this.point.z = 0.0;
                    transform.apply(this.point);

                    if (this.point.z < 0) {
                        clippedCount++;

                        return;
                    }

                    this.path.moveToPoint(this.point);

                    break;

                // Closing needs no coordinates; as the last case it needs no break.
                case PathIterator.SEG_CLOSE:
                    this.path.closeSubpath();
            }

            iterator.next();
        }

        // Paints only a non-empty path that intersects the clip rectangle; otherwise the shape
        // counts as clipped.
        if (!this.path.isEmptyPath() && this.path.intersects(clipRect)) {
            this.graphics.setColor(color);

            if (fill) {
                this.graphics.fill(this.path);
            } else {
                this.graphics.draw(this.path);
            }

            drawnCount++;
        } else {
            clippedCount++;
        }
    }

    /**
     * Returns true when the bounds, under the given transform, do not intersect the clip
     * rectangle.
     */
    public final boolean testBounds(final Transform4 transform4, final Extent bounds) {
        return !ClipUtil.intersects(clipRect, transform4, bounds);
    }
}
