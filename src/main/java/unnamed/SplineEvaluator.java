package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Evaluates a rational B-spline curve given by its degree, knot vector and homogeneous control
 * points (coordinates already multiplied by their weights), and approximates it by a polyline.
 */
public final class SplineEvaluator {

  /** Deepest subdivision of a segment while refining to the precision. */
  private static final int MAX_DEPTH = 10;

  private final int degree;
  private final double[] knots;
  /** Control points as rows (x*w, y*w, z*w, w). */
  private final double[][] points;

  /**
   * @param degree the degree of the curve
   * @param knots the knot values (Numbers)
   * @param controlPoints the control points (HomogeneousPoint3)
   */
  public SplineEvaluator(int degree, List knots, Collection controlPoints) {
    this.degree = degree;
    this.knots = new double[knots.size()];
    int i = 0;
    for (Iterator it = knots.iterator(); it.hasNext();) {
      this.knots[i++] = ((Number) it.next()).doubleValue();
    }
    this.points = new double[controlPoints.size()][];
    i = 0;
    for (Iterator it = controlPoints.iterator(); it.hasNext();) {
      final HomogeneousPoint3 p = (HomogeneousPoint3) it.next();
      this.points[i++] = new double[] { p.x, p.y, p.z, p.w };
    }
  }

  /**
   * For a curve that is not rational.
   */
  SplineEvaluator(int degree, double[] knots, Vector3d[] controlPoints) {
    this.degree = degree;
    this.knots = knots.clone();
    this.points = new double[controlPoints.length][];
    for (int i = 0; i < controlPoints.length; i++) {
      final Vector3d p = controlPoints[i];
      this.points[i] = new double[] { p.x, p.y, p.z, 1.0 };
    }
  }

  /**
   * Tells whether degree, knots and control points fit together.
   */
  public final boolean isValid() {
    final int n = points.length;
    if (degree < 1 || n <= degree || knots.length != n + degree + 1) {
      return false;
    }
    for (int i = 1; i < knots.length; i++) {
      if (knots[i] < knots[i - 1]) {
        return false;
      }
    }
    return knots[n] > knots[degree];
  }

  /**
   * Returns the curve point at parameter u, or null where the weight is 0.
   */
  public final Vector3d pointAt(double u) {
    final int p = degree;
    final int n = points.length;
    int k = p;
    while (k < n - 1 && u >= knots[k + 1]) {
      k++;
    }
    final double[][] d = new double[p + 1][];
    for (int j = 0; j <= p; j++) {
      d[j] = points[j + k - p].clone();
    }
    for (int r = 1; r <= p; r++) {
      for (int j = p; j >= r; j--) {
        final double lo = knots[j + k - p];
        final double hi = knots[j + 1 + k - r];
        final double alpha = hi > lo ? (u - lo) / (hi - lo) : 0.0;
        for (int c = 0; c < 4; c++) {
          d[j][c] = (1.0 - alpha) * d[j - 1][c] + alpha * d[j][c];
        }
      }
    }
    final double[] h = d[p];
    return new HomogeneousPoint3(h[0], h[1], h[2], h[3]).dehomogenize();
  }

  /**
   * Approximates the curve by a polyline: every knot span is cut into segments of {@code step}
   * times its length, and a segment is halved while its middle curve point lies farther than
   * {@code precision} from the chord.
   *
   * @return the points, or null if the curve data is not valid
   */
  public final Vector3d[] evaluate(double precision, double step) {
    if (!isValid()) {
      return null;
    }
    final int pieces = Math.max(1, (int) Math.ceil(1.0 / (step > 0.0 ? step : 0.05) - 1e-9));
    final List result = new ArrayList();
    Vector3d last = null;
    for (int k = degree; k < points.length; k++) {
      final double u0 = knots[k];
      final double u1 = knots[k + 1];
      if (u1 <= u0) {
        continue;
      }
      if (last == null) {
        last = pointAt(u0);
        if (last == null) {
          return null;
        }
        result.add(last);
      }
      double a = u0;
      for (int i = 1; i <= pieces; i++) {
        final double b = i == pieces ? u1 : u0 + (u1 - u0) * i / pieces;
        final Vector3d pb = pointAt(b);
        if (pb == null) {
          return null;
        }
        refine(a, last, b, pb, precision, 0, result);
        result.add(pb);
        a = b;
        last = pb;
      }
    }
    return (Vector3d[]) result.toArray(new Vector3d[result.size()]);
  }

  private void refine(double a, Vector3d pa, double b, Vector3d pb, double precision, int depth, List out) {
    if (depth >= MAX_DEPTH || precision <= 0.0) {
      return;
    }
    final double m = 0.5 * (a + b);
    final Vector3d pm = pointAt(m);
    if (pm == null || distanceToChord(pm, pa, pb) <= precision) {
      return;
    }
    refine(a, pa, m, pm, precision, depth + 1, out);
    out.add(pm);
    refine(m, pm, b, pb, precision, depth + 1, out);
  }

  private static double distanceToChord(Vector3d p, Vector3d a, Vector3d b) {
    final double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
    final double px = p.x - a.x, py = p.y - a.y, pz = p.z - a.z;
    final double ll = dx * dx + dy * dy + dz * dz;
    if (ll == 0.0) {
      return Math.sqrt(px * px + py * py + pz * pz);
    }
    final double t = Math.max(0.0, Math.min(1.0, (px * dx + py * dy + pz * dz) / ll));
    final double ex = px - t * dx, ey = py - t * dy, ez = pz - t * dz;
    return Math.sqrt(ex * ex + ey * ey + ez * ez);
  }
}
