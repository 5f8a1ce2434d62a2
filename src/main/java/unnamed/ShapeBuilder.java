package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the outline of a (rational) B-spline from its degree, knots and homogeneous control
 * points, as a polyline through points on the curve.
 */
public final class ShapeBuilder {
    /** Points computed per non-empty knot span. */
    private static final int STEPS_PER_SPAN = 16;

    private final int degree;
    private double[] knots = new double[0];
    private final List points = new ArrayList();

    public ShapeBuilder(int degree) {
        this.degree = Math.max(1, degree);
    }

    /**
     * @param knots the knot values (Numbers), not decreasing
     */
    public final void setKnots(Collection knots) {
        this.knots = new double[knots.size()];
        int i = 0;
        for (Iterator it = knots.iterator(); it.hasNext();) {
            this.knots[i++] = ((Number) it.next()).doubleValue();
        }
    }

    public final void addPoint(HomogeneousPoint2 point) {
        points.add(point);
    }

    /**
     * The curve as a path, closed for periodic splines; null if knots and points do not fit
     * (there must be points + degree + 1 knots).
     */
    public final Shape build(boolean periodic, ArcTolerance tolerance) {
        final int n = points.size();
        if (n <= degree || knots.length != n + degree + 1) {
            return null;
        }
        final Path2D.Double path = new Path2D.Double();
        boolean first = true;
        for (int span = degree; span < n; span++) {
            final double u0 = knots[span];
            final double u1 = knots[span + 1];
            if (u1 <= u0) {
                continue;
            }
            for (int s = first ? 0 : 1; s <= STEPS_PER_SPAN; s++) {
                final double u = u0 + (u1 - u0) * s / STEPS_PER_SPAN;
                final double[] p = evaluate(span, u);
                if (p == null) {
                    continue;
                }
                if (first) {
                    path.moveTo(p[0], p[1]);
                    first = false;
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
        }
        if (first) {
            return null;
        }
        if (periodic) {
            path.closePath();
        }
        return path;
    }

    /**
     * De Boor's algorithm on the homogeneous coordinates; null at a point of weight 0.
     */
    private double[] evaluate(int span, double u) {
        final double[] x = new double[degree + 1];
        final double[] y = new double[degree + 1];
        final double[] w = new double[degree + 1];
        for (int j = 0; j <= degree; j++) {
            final HomogeneousPoint2 p = (HomogeneousPoint2) points.get(span - degree + j);
            x[j] = p.x;
            y[j] = p.y;
            w[j] = p.w;
        }
        for (int r = 1; r <= degree; r++) {
            for (int j = degree; j >= r; j--) {
                final int i = span - degree + j;
                final double d = knots[i + degree - r + 1] - knots[i];
                final double a = d != 0.0 ? (u - knots[i]) / d : 0.0;
                x[j] = (1.0 - a) * x[j - 1] + a * x[j];
                y[j] = (1.0 - a) * y[j - 1] + a * y[j];
                w[j] = (1.0 - a) * w[j - 1] + a * w[j];
            }
        }
        if (w[degree] == 0.0) {
            return null;
        }
        return new double[] {x[degree] / w[degree], y[degree] / w[degree]};
    }
}
