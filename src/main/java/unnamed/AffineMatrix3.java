package unnamed;

import java.awt.geom.AffineTransform;

/**
 * An affine transformation of the plane: a 2x3 matrix (rows m0x and m1x, the translation is in
 * column 2). {@code multiply} returns a new matrix; {@code concatenate} changes this one.
 */
public class AffineMatrix3 implements Cloneable {

  /**
   * The transformation that leaves every point where it is. Must not be changed.
   */
  public static final AffineMatrix3 IDENTITY = new AffineMatrix3();

  protected double m00, m01, m02;
  protected double m10, m11, m12;

  /**
   * Creates the identity transformation.
   */
  public AffineMatrix3() {
    this(1.0, 0.0, 0.0, 0.0, 1.0, 0.0);
  }

  public AffineMatrix3(double m00, double m01, double m02, double m10, double m11, double m12) {
    this.m00 = m00; this.m01 = m01; this.m02 = m02;
    this.m10 = m10; this.m11 = m11; this.m12 = m12;
  }

  public AffineMatrix3(AffineMatrix3 m) {
    this(m.m00, m.m01, m.m02, m.m10, m.m11, m.m12);
  }

  /**
   * Takes the part of a spatial transformation that maps <var>x</var> and <var>y</var>
   * in the plane z == 0.
   */
  public AffineMatrix3(Transform4 t) {
    this(t.get(0, 0), t.get(0, 1), t.get(0, 3), t.get(1, 0), t.get(1, 1), t.get(1, 3));
  }

  public AffineMatrix3(AffineTransform t) {
    this(t.getScaleX(), t.getShearX(), t.getTranslateX(), t.getShearY(), t.getScaleY(), t.getTranslateY());
  }

  // Elements

  public final double getM00() { return m00; }
  public final double getM01() { return m01; }
  public final double getM02() { return m02; }
  public final double getM10() { return m10; }
  public final double getM11() { return m11; }
  public final double getM12() { return m12; }

  public final double getScaleX() { return m00; }
  public final double getShearX() { return m01; }
  public final double getTranslateX() { return m02; }
  public final double getShearY() { return m10; }
  public final double getScaleY() { return m11; }
  public final double getTranslateY() { return m12; }

  public final boolean isIdentity() {
    return m00 == 1.0 && m01 == 0.0 && m02 == 0.0 && m10 == 0.0 && m11 == 1.0 && m12 == 0.0;
  }

  public final AffineTransform toAffineTransform() {
    return new AffineTransform(m00, m10, m01, m11, m02, m12);
  }

  // Products

  /**
   * Returns the product {@code this * m}: the result applies {@code m} first, then this.
   */
  public final AffineMatrix multiply(AffineMatrix3 m) {
    return new AffineMatrix(
        m00 * m.m00 + m01 * m.m10, m00 * m.m01 + m01 * m.m11, m00 * m.m02 + m01 * m.m12 + m02,
        m10 * m.m00 + m11 * m.m10, m10 * m.m01 + m11 * m.m11, m10 * m.m02 + m11 * m.m12 + m12);
  }

  /**
   * Sets this matrix to {@code this * m} (so {@code m} is applied first) and returns it.
   */
  public final AffineMatrix3 concatenate(AffineMatrix3 m) {
    setFrom(multiply(m));
    return this;
  }

  /**
   * Moves the origin of the local coordinates by the given offset: this = this * translation.
   */
  public final void advance(double dx, double dy) {
    m02 += m00 * dx + m01 * dy;
    m12 += m10 * dx + m11 * dy;
  }

  /**
   * Moves the result of this transformation by the given offset: this = translation * this.
   */
  public final void translate(double dx, double dy) {
    m02 += dx;
    m12 += dy;
  }

  public final void setFrom(AffineMatrix3 m) {
    this.m00 = m.m00; this.m01 = m.m01; this.m02 = m.m02;
    this.m10 = m.m10; this.m11 = m.m11; this.m12 = m.m12;
  }

  /**
   * Returns the inverse, or {@code null} if there is none.
   */
  public final AffineMatrix3 getInverse() {
    final double det = m00 * m11 - m01 * m10;
    if (det == 0.0 || !Double.isFinite(det)) {
      return null;
    }
    final double i00 = m11 / det, i01 = -m01 / det;
    final double i10 = -m10 / det, i11 = m00 / det;
    return new AffineMatrix(i00, i01, -(i00 * m02 + i01 * m12),
                            i10, i11, -(i10 * m02 + i11 * m12));
  }

  // Mapping

  /**
   * Maps the point in place.
   */
  public final void transform(Vector2 p) {
    final double x = p.x, y = p.y;
    p.x = m00 * x + m01 * y + m02;
    p.y = m10 * x + m11 * y + m12;
  }

  /**
   * Maps the point in place (same as {@link #transform(Vector2)}).
   */
  public final void accept(Vector2 p) {
    transform(p);
  }

  /**
   * Returns the mapped direction (the translation is ignored) as a new vector.
   */
  public final Bounds transformBounds(Position2 v) {
    final double x = v.getX(), y = v.getY();
    return new Bounds(m00 * x + m01 * y, m10 * x + m11 * y);
  }

  /**
   * Returns the mapped point as a new point.
   */
  public final Point2D2 transformPoint(Position2 p) {
    final double x = p.getX(), y = p.getY();
    return new Point2D2(m00 * x + m01 * y + m02, m10 * x + m11 * y + m12);
  }

  /**
   * Returns the mapped point as a new point.
   */
  public final Point2D2 transformed(Position2 p) {
    return transformPoint(p);
  }

  /**
   * Returns the mapped direction (the translation is ignored).
   */
  public final Vector2Op transform(Vector2Op v) {
    final double x = v.getX(), y = v.getY();
    return new Vector2Value(m00 * x + m01 * y, m10 * x + m11 * y);
  }

  /**
   * Maps the first {@code count} points to rounded coordinates.
   */
  public final void transform(Position2[] points, int[] xs, int[] ys, int count) {
    for (int i = 0; i < count; i++) {
      final double x = points[i].getX(), y = points[i].getY();
      xs[i] = (int) Math.round(m00 * x + m01 * y + m02);
      ys[i] = (int) Math.round(m10 * x + m11 * y + m12);
    }
  }

  // Object

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof AffineMatrix3)) return false;
    final AffineMatrix3 m = (AffineMatrix3) obj;
    return m00 == m.m00 && m01 == m.m01 && m02 == m.m02 && m10 == m.m10 && m11 == m.m11 && m12 == m.m12;
  }

  @Override
  public int hashCode() {
    int result = 0;
    for (double v : new double[] { m00, m01, m02, m10, m11, m12 }) {
      final long bits = v != 0.0 ? Double.doubleToLongBits(v) : 0L;
      result = result * 29 + (int) (bits ^ bits >>> 32);
    }
    return result;
  }

  @Override
  public String toString() {
    return "[" + m00 + ", " + m01 + ", " + m02 + "; " + m10 + ", " + m11 + ", " + m12 + "]";
  }
}
