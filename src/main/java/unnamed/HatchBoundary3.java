/*
 * Builds a polyline or polygon in two parallel double arrays plus a count, growing them by
 * doubling as points are added and trimming them in finish. Each Shape query builds a fresh
 * even-odd Path2D from the current points and the closed flag through toPath, so results always
 * follow the latest edits. The closed flag alone decides whether the last-to-first segment counts,
 * in paths and in crosses; a repeated first point does not set it. Several methods are plain
 * aliases of add, size and reset.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A polyline or polygon of 2D points in double precision, usable as a Shape. Closed polygons are
 * filled with the even-odd rule.
 */
public class HatchBoundary3 implements Shape, Iterable<Point2D> {
    /**
     * Only the first count entries of xs and ys hold points, and both arrays always have the same
     * length, which is the capacity.
     */
    private double[] xs;
    private double[] ys;
    private int count;
    /**
     * Set only through setClosed and cleared by reset; it is independent of whether the last point
     * equals the first.
     */
    private boolean closed;

    public HatchBoundary3() {
        this(16);
    }

    public HatchBoundary3(int capacity) {
        // The floor of 4 keeps the capacity positive, so the doubling in add cannot request zero
        // room when the arrays are full.
        capacity = Math.max(capacity, 4);
        xs = new double[capacity];
        ys = new double[capacity];
    }

    /**
     * Makes room for the given number of points.
     */
    public final void reserve(int capacity) {
        // Only grows the arrays; a smaller request is ignored, and only the count used entries are
        // copied.
        if (capacity > xs.length) {
            final double[] nx = new double[capacity];
            final double[] ny = new double[capacity];
            System.arraycopy(xs, 0, nx, 0, count);
            System.arraycopy(ys, 0, ny, 0, count);
            xs = nx;
            ys = ny;
        }
    }

    /** Same as {@link #reserve(int)}. */
    public final void setCount(int capacity) {
        reserve(capacity);
    }

    public final void add(double x, double y) {
        if (count == xs.length) {
            // Doubles the room: with capacity 4, the fifth point grows the arrays to 8.
            reserve(2 * count);
        }
        xs[count] = x;
        ys[count] = y;
        ++count;
    }

    public final void add(Position2 p) {
        add(p.getX(), p.getY());
    }

    /** Same as {@link #add(double, double)}. */
    public final void addPoint(double x, double y) {
        add(x, y);
    }

    /** Same as {@link #add(Position2)}. */
    public final void addPoint(Position2 p) {
        add(p);
    }

    public final void addPoint(Point2D p) {
        add(p.getX(), p.getY());
    }

    /** Same as {@link #add(double, double)}. */
    public final void addVertex(double x, double y) {
        add(x, y);
    }

    /** Same as {@link #add(double, double)}. */
    public final void addCoordinates(double x, double y) {
        add(x, y);
    }

    /**
     * Removes all points; the polygon is open again.
     */
    public final void reset() {
        count = 0;
        closed = false;
    }

    /** Same as {@link #reset()}. */
    public final void clear() {
        reset();
    }

    /**
     * Ends building: drops unused room.
     */
    public final void finish() {
        // Trims only if at least two slots are spare, and never below 4. For example, capacity 16
        // with 5 points shrinks to 5, capacity 6 with 5 points stays 6, and capacity 16 with 2
        // points shrinks to 4.
        if (xs.length > count + 1) {
            final double[] nx = new double[Math.max(count, 4)];
            final double[] ny = new double[Math.max(count, 4)];
            System.arraycopy(xs, 0, nx, 0, count);
            System.arraycopy(ys, 0, ny, 0, count);
            xs = nx;
            ys = ny;
        }
    }

    public final int size() {
        return count;
    }

    /** Same as {@link #size()}. */
    public final int getPointCount() {
        return count;
    }

    /** Same as {@link #size()}. */
    public final int pointCount() {
        return count;
    }

    /** Same as {@link #size()}. */
    public final int vertexCount() {
        return count;
    }

    /**
     * The points in order.
     */
    public final Iterator<Point2D> iterator() {
        return new Iterator<Point2D>() {
            private int next;

            public boolean hasNext() {
                // Reads count live, so points added during iteration are also returned, and a
                // reset ends the iteration.
                return next < count;
            }

            public Point2D next() {
                if (next >= count) {
                    throw new NoSuchElementException();
                }
                return getPoint(next++);
            }
        };
    }

    public final Point2D getPoint(int i) {
        // A new Point2D is made on each call, so changing it does not change the stored point.
        return new Point2D.Double(xs[i], ys[i]);
    }

    public final double getX(int i) {
        return xs[i];
    }

    public final double getY(int i) {
        return ys[i];
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * True if the last point repeats the first.
     */
    public final boolean isClosedAtStart() {
        // The coordinates are compared exactly with ==. A single point gives false, and the result
        // does not depend on the closed flag.
        return count > 1 && xs[0] == xs[count - 1] && ys[0] == ys[count - 1];
    }

    /**
     * The area enclosed, positive for counter-clockwise points (y up).
     */
    public final double signedArea() {
        double a = 0.0;
        // Shoelace sum. j starts at the last point, so the wrap-around edge is always included
        // whatever closed says. For the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0, 0, 1
        // and 1, which gives 0.5·2 = 1. An empty boundary gives 0.
        for (int i = 0, j = count - 1; i < count; j = i++) {
            a += xs[j] * ys[i] - xs[i] * ys[j];
        }
        return 0.5 * a;
    }

    /**
     * Tells whether the line of the polyline (not its inside) touches the rectangle.
     */
    public final boolean crosses(Rectangle2D r) {
        // A single point has no segment, so it is tested as a point. With no points the loop below
        // does not run and the result is false.
        if (count == 1) {
            return r.contains(xs[0], ys[0]);
        }
        final Line2D.Double l = new Line2D.Double();
        // The closed flag adds the segment from the last point back to the first; the modulo below
        // wraps only for that segment.
        final int n = closed ? count : count - 1;
        for (int i = 0; i < n; i++) {
            final int j = (i + 1) % count;
            l.setLine(xs[i], ys[i], xs[j], ys[j]);
            if (l.intersects(r)) {
                return true;
            }
        }
        return false;
    }

    private Path2D.Double toPath() {
        // Even-odd filling is set here, and count + 1 sizes the path for the move, the lines and a
        // possible close.
        final Path2D.Double p = new Path2D.Double(Path2D.WIND_EVEN_ODD, count + 1);
        if (count > 0) {
            p.moveTo(xs[0], ys[0]);
            for (int i = 1; i < count; i++) {
                p.lineTo(xs[i], ys[i]);
            }
            if (closed) {
                p.closePath();
            }
        }
        return p;
    }

    public final Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    public final Rectangle2D getBounds2D() {
        // Without points the bounds are an empty rectangle at the origin.
        if (count == 0) {
            return new Rectangle2D.Double();
        }
        double x0 = xs[0], y0 = ys[0], x1 = x0, y1 = y0;
        for (int i = 1; i < count; i++) {
            x0 = Math.min(x0, xs[i]);
            x1 = Math.max(x1, xs[i]);
            y0 = Math.min(y0, ys[i]);
            y1 = Math.max(y1, ys[i]);
        }
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }

    public final boolean contains(double x, double y) {
        // Each call builds a new path, so its cost grows with the number of points.
        return toPath().contains(x, y);
    }

    public final boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    public final boolean intersects(double x, double y, double w, double h) {
        return toPath().intersects(x, y, w, h);
    }

    public final boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public final boolean contains(double x, double y, double w, double h) {
        return toPath().contains(x, y, w, h);
    }

    public final boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public final PathIterator getPathIterator(AffineTransform at) {
        return toPath().getPathIterator(at);
    }

    public final PathIterator getPathIterator(AffineTransform at, double flatness) {
        return toPath().getPathIterator(at, flatness);
    }
}
