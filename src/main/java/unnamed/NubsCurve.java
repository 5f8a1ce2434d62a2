package unnamed;

/**
 * A non-rational B-spline curve (ACIS "nubs") given by degree, knot vector and control points.
 */
final class NubsCurve {

  private final int degree;
  private final double[] knots;
  private final Vector3d[] controlPoints;
  private SplineEvaluator evaluator;

  NubsCurve(int degree, double[] knots, Vector3d[] controlPoints) {
    this.degree = degree;
    this.knots = knots;
    this.controlPoints = controlPoints;
  }

  /**
   * Returns the box holding the control points (and so the curve).
   */
  final BoundingBox getExtent() {
    final BoundingBox box = new BoundingBox();
    for (int i = 0; i < controlPoints.length; i++) {
      box.add(controlPoints[i]);
    }
    return box;
  }

  /**
   * Sets up the evaluation; must be called before {@link #approximate(double, double)}. The curve
   * data never changes, so later calls keep the evaluator of the first.
   */
  final void prepare() {
    if (this.evaluator == null) {
      this.evaluator = new SplineEvaluator(degree, knots, controlPoints);
    }
  }

  /**
   * Returns points along the curve close to it; each knot span
   * is cut into at least 8 segments. For unusable data the control points are returned.
   *
   * @param precision the largest distance between curve and polyline
   * @param tolerance another bound for that distance; the smaller one is used
   */
  final Vector3d[] approximate(double precision, double tolerance) {
    final Vector3d[] result = evaluator != null ? evaluator.evaluate(Math.min(precision, tolerance), 0.125) : null;
    if (result == null) {
      final Vector3d[] copy = new Vector3d[controlPoints.length];
      for (int i = 0; i < copy.length; i++) {
        copy[i] = new Vector3d(controlPoints[i]);
      }
      return copy;
    }
    return result;
  }
}
