package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Path2D;

/**
 * A growing 2D path of double precision, with the forms its builders use: points from vectors,
 * appended shapes, and the first and last point of the path.
 */
public class PathBuilder extends Path2D.Double {
    private static final long serialVersionUID = 1L;

    public PathBuilder() {
        super();
    }

    /**
     * @param capacity the number of segments to reserve room for
     */
    public PathBuilder(int capacity) {
        super(WIND_NON_ZERO, Math.max(capacity, 2));
    }

    public PathBuilder(Shape shape) {
        super(shape);
    }

    public final void moveTo(Position2 p) {
        moveTo(p.getX(), p.getY());
    }

    public final void lineTo(Position2 p) {
        lineTo(p.getX(), p.getY());
    }

    /** Same as {@link #moveTo(Position2)}. */
    public final void moveToPoint(Position2 p) {
        moveTo(p);
    }

    /** Same as {@link #lineTo(Position2)}. */
    public final void lineToPoint(Position2 p) {
        lineTo(p);
    }

    /** Same as {@link #quadTo(double, double, double, double)}. */
    public final void appendQuad(double x1, double y1, double x2, double y2) {
        quadTo(x1, y1, x2, y2);
    }

    /** Same as {@link #curveTo(double, double, double, double, double, double)}. */
    public final void appendCubic(double x1, double y1, double x2, double y2, double x3, double y3) {
        curveTo(x1, y1, x2, y2, x3, y3);
    }

    /** Same as {@link #curveTo(double, double, double, double, double, double)}. */
    public final void cubicTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        curveTo(x1, y1, x2, y2, x3, y3);
    }

    /** Same as {@link #append(Shape, boolean)}. */
    public final void add(Shape s, boolean connect) {
        append(s, connect);
    }

    /** Same as {@link #append(Shape, boolean)}. */
    public final void appendShape(Shape s, boolean connect) {
        append(s, connect);
    }

    /** Same as {@link #append(PathIterator, boolean)}. */
    public final void addPath(PathIterator pi, boolean connect) {
        append(pi, connect);
    }

    /** Same as {@link #closePath()}. */
    public final void close() {
        closePath();
    }

    /** Same as {@link #closePath()}. */
    public final void closeSubpath() {
        closePath();
    }

    /** Same as {@link #closePath()}. */
    public final void closeAll() {
        closePath();
    }

    /** Same as {@link #reset()}. */
    public final void clearPath() {
        reset();
    }

    /**
     * Ends building: drops the room reserved beyond the path.
     */
    public final void finish() {
        trimToSize();
    }

    /** Same as {@link #finish()}. */
    public final void complete() {
        finish();
    }

    public final boolean isEmpty() {
        return getCurrentPoint() == null;
    }

    /** Same as {@link #isEmpty()}. */
    public final boolean isEmptyPath() {
        return isEmpty();
    }

    /**
     * Whether the path still has to be made: true while no segment was added (TextEntity then pads
     * its box instead of taking the path's bounds).
     */
    public final boolean hasPath() {
        return isEmpty();
    }

    /**
     * The number of segments, moves included.
     */
    public final int size() {
        int n = 0;
        for (PathIterator pi = getPathIterator(null); !pi.isDone(); pi.next()) {
            n++;
        }
        return n;
    }

    /**
     * The first point of the path, or null for an empty path.
     */
    public final Point2D2 getStart() {
        final double[] c = new double[6];
        final PathIterator pi = getPathIterator(null);
        if (pi.isDone()) {
            return null;
        }
        pi.currentSegment(c);
        return new Point2D2(c[0], c[1]);
    }

    /**
     * The current (last) point of the path, or null for an empty path.
     */
    public final Point2D2 getEnd() {
        final java.awt.geom.Point2D p = getCurrentPoint();
        return p != null ? new Point2D2(p.getX(), p.getY()) : null;
    }
}
