/*
 * Stores an affine transformation of space as twelve doubles, the first three rows of a 4x4 matrix
 * whose last row is fixed at (0, 0, 0, 1). The valueAt accessors hand those twelve values plus the
 * fixed row to the generic code in AbstractMatrix4. transformInPlace, multiply and inverse are
 * overridden with closed forms that skip the fourth row and the divide by w. Factories build
 * translations, scales and rotations about Z, and the setters and multiplyBy change the stored
 * values in place.
 */
package unnamed;

/**
 * An affine transformation of three-dimensional space: a 3x4 matrix
 * (rows m0x, m1x, m2x; the translation is in column 3), with an implicit last row (0, 0, 0, 1).
 */
public final class AffineMatrix2 extends AbstractMatrix4 {

  /**
   * Each field mXY is row X, column Y; the three fields ending in 3 hold the translation.
   */
  private double m00, m01, m02, m03;
  private double m10, m11, m12, m13;
  private double m20, m21, m22, m23;

  /**
   * Creates the identity transformation.
   */
  public AffineMatrix2() {
    this(1.0, 0.0, 0.0, 0.0,
         0.0, 1.0, 0.0, 0.0,
         0.0, 0.0, 1.0, 0.0);
  }

  /**
   * Creates a transformation from the twelve values of its rows.
   */
  public AffineMatrix2(double m00, double m01, double m02, double m03,
                       double m10, double m11, double m12, double m13,
                       double m20, double m21, double m22, double m23) {
    this.m00 = m00; this.m01 = m01; this.m02 = m02; this.m03 = m03;
    this.m10 = m10; this.m11 = m11; this.m12 = m12; this.m13 = m13;
    this.m20 = m20; this.m21 = m21; this.m22 = m22; this.m23 = m23;
  }

  /**
   * Copies the first three rows of the given transformation.
   */
  public AffineMatrix2(Transform4 t) {
    // Reads only rows 0 to 2, so any fourth row of t, including a projective one, is dropped.
    this(t.get(0, 0), t.get(0, 1), t.get(0, 2), t.get(0, 3),
         t.get(1, 0), t.get(1, 1), t.get(1, 2), t.get(1, 3),
         t.get(2, 0), t.get(2, 1), t.get(2, 2), t.get(2, 3));
  }

  /**
   * Takes a transformation of the plane into space: it acts on <var>x</var> and
   * <var>y</var> and leaves <var>z</var> alone.
   */
  public AffineMatrix2(AffineMatrix3 t) {
    // The plane's 2x3 matrix goes into rows 0 and 1 with column 2 zero, its translation moves to
    // column 3, and row 2 maps z to itself; a plane translation by (5, 6) becomes m03 = 5, m13 =
    // 6.
    this(t.getM00(), t.getM01(), 0.0, t.getM02(),
         t.getM10(), t.getM11(), 0.0, t.getM12(),
         0.0, 0.0, 1.0, 0.0);
  }

  // Factories

  public static AffineMatrix2 translation(double dx, double dy, double dz) {
    return new AffineMatrix2(1.0, 0.0, 0.0, dx,
                             0.0, 1.0, 0.0, dy,
                             0.0, 0.0, 1.0, dz);
  }

  public static AffineMatrix2 translation(Position3 offset) {
    return translation(offset.getX(), offset.getY(), offset.getZ());
  }

  /**
   * Same as {@link #translation(Position3)}.
   */
  public static AffineMatrix2 translationOf(Position3 offset) {
    return translation(offset);
  }

  public static AffineMatrix2 scale(double sx, double sy, double sz) {
    return new AffineMatrix2(sx, 0.0, 0.0, 0.0,
                             0.0, sy, 0.0, 0.0,
                             0.0, 0.0, sz, 0.0);
  }

  /**
   * Returns a rotation about the <var>Z</var> axis by the given angle (radians, counter-clockwise).
   */
  public static AffineMatrix2 rotation(double angle) {
    // For a quarter turn c is 0 and s is 1, so (1, 0, z) maps to (0, 1, z).
    final double c = Math.cos(angle);
    final double s = Math.sin(angle);
    return new AffineMatrix2(c, -s, 0.0, 0.0,
                             s, c, 0.0, 0.0,
                             0.0, 0.0, 1.0, 0.0);
  }

  // Changing

  public void setM00(double v) { m00 = v; }
  /**
   * Each setter changes one stored value in place; the fixed last row has no setter.
   */
  public void setM01(double v) { m01 = v; }
  public void setM02(double v) { m02 = v; }
  public void setM03(double v) { m03 = v; }
  public void setM10(double v) { m10 = v; }
  public void setM11(double v) { m11 = v; }
  public void setM12(double v) { m12 = v; }
  public void setM13(double v) { m13 = v; }
  public void setM20(double v) { m20 = v; }
  public void setM21(double v) { m21 = v; }
  public void setM22(double v) { m22 = v; }
  public void setM23(double v) { m23 = v; }

  /**
   * Applies the given affine transformation after this one (this = t * this).
   */
  public final void multiplyBy(AffineMatrix2 t) {
    // The product is built first in r, because its entries read the old values of this, and only
    // then copied back field by field.
    final AffineMatrix2 r = t.multiply(this);
    m00 = r.m00; m01 = r.m01; m02 = r.m02; m03 = r.m03;
    m10 = r.m10; m11 = r.m11; m12 = r.m12; m13 = r.m13;
    m20 = r.m20; m21 = r.m21; m22 = r.m22; m23 = r.m23;
  }

  /**
   * Returns the product {@code this * t}; it applies {@code t} first.
   */
  public final AffineMatrix2 multiply(AffineMatrix2 t) {
    // The 3x3 part is the usual row-by-column product; the translation column also adds this
    // matrix's own translation because the implicit last row of t is (0, 0, 0, 1), e.g.
    // translation(1, 0, 0) times translation(2, 0, 0) gives m03 = 3.
    return new AffineMatrix2(
        m00 * t.m00 + m01 * t.m10 + m02 * t.m20,
        m00 * t.m01 + m01 * t.m11 + m02 * t.m21,
        m00 * t.m02 + m01 * t.m12 + m02 * t.m22,
        m00 * t.m03 + m01 * t.m13 + m02 * t.m23 + m03,
        m10 * t.m00 + m11 * t.m10 + m12 * t.m20,
        m10 * t.m01 + m11 * t.m11 + m12 * t.m21,
        m10 * t.m02 + m11 * t.m12 + m12 * t.m22,
        m10 * t.m03 + m11 * t.m13 + m12 * t.m23 + m13,
        m20 * t.m00 + m21 * t.m10 + m22 * t.m20,
        m20 * t.m01 + m21 * t.m11 + m22 * t.m21,
        m20 * t.m02 + m21 * t.m12 + m22 * t.m22,
        m20 * t.m03 + m21 * t.m13 + m22 * t.m23 + m23);
  }

  @Override
  public final Transform4 multiply(Transform4 t) {
    // Two affine matrices multiply in closed form and stay an AffineMatrix2; any other Transform4
    // goes through the generic 4x4 product, which returns a Matrix4.
    if (t instanceof AffineMatrix2) {
      return multiply((AffineMatrix2) t);
    }
    return super.multiply(t);
  }

  /**
   * Returns the inverse, or {@code null} if the linear part is singular.
   */
  @Override
  public final Transform4 inverse() {
    // c00, c01 and c02 are the cofactors of column 0 of the 3x3 part, so det is the expansion
    // along that column, and they also form row 0 of the adjugate.
    final double c00 = m11 * m22 - m12 * m21;
    final double c01 = m02 * m21 - m01 * m22;
    final double c02 = m01 * m12 - m02 * m11;
    final double det = m00 * c00 + m10 * c01 + m20 * c02;
    // Null is returned for a zero determinant and also for an infinite or NaN one.
    if (det == 0.0 || !Double.isFinite(det)) {
      return null;
    }
    final double f = 1.0 / det;
    final double i00 = c00 * f, i01 = c01 * f, i02 = c02 * f;
    // The remaining adjugate entries, each divided by det, complete the inverse of the 3x3 part.
    final double i10 = (m12 * m20 - m10 * m22) * f;
    final double i11 = (m00 * m22 - m02 * m20) * f;
    final double i12 = (m02 * m10 - m00 * m12) * f;
    final double i20 = (m10 * m21 - m11 * m20) * f;
    final double i21 = (m01 * m20 - m00 * m21) * f;
    final double i22 = (m00 * m11 - m01 * m10) * f;
    // The inverse translation is minus the inverted 3x3 part times the old translation; for
    // translation(2, 3, 4) that gives (-2, -3, -4).
    return new AffineMatrix2(
        i00, i01, i02, -(i00 * m03 + i01 * m13 + i02 * m23),
        i10, i11, i12, -(i10 * m03 + i11 * m13 + i12 * m23),
        i20, i21, i22, -(i20 * m03 + i21 * m13 + i22 * m23));
  }

  @Override
  public final Transform4 copy() {
    // Copies through the Transform4 constructor, which reads the twelve values back via get.
    return new AffineMatrix2(this);
  }

  @Override
  public final void transformInPlace(Vector3d p) {
    // No divide by w here, because the fixed last row makes w equal to 1 for every point.
    final double x = p.x, y = p.y, z = p.z;
    p.x = m00 * x + m01 * y + m02 * z + m03;
    p.y = m10 * x + m11 * y + m12 * z + m13;
    p.z = m20 * x + m21 * y + m22 * z + m23;
  }

  public final double valueAt0() { return m00; }
  public final double valueAt1() { return m01; }
  public final double valueAt2() { return m02; }
  public final double valueAt3() { return m03; }
  public final double valueAt4() { return m10; }
  public final double valueAt5() { return m11; }
  public final double valueAt6() { return m12; }
  public final double valueAt7() { return m13; }
  public final double valueAt8() { return m20; }
  public final double valueAt9() { return m21; }
  public final double valueAt10() { return m22; }
  public final double valueAt11() { return m23; }
  /**
   * The last row is fixed at (0, 0, 0, 1), so isProjective is false for every instance and the
   * generic code treats the matrix as affine.
   */
  public final double valueAt12() { return 0.0; }
  public final double valueAt13() { return 0.0; }
  public final double valueAt14() { return 0.0; }
  public final double valueAt15() { return 1.0; }
}
