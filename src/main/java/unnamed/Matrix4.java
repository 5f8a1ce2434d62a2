package unnamed;

/**
 * A general 4x4 transformation matrix, stored row by row.
 */
public class Matrix4 extends AbstractMatrix4 {

  protected final double[] m;

  /**
   * Creates the identity matrix.
   */
  public Matrix4() {
    this.m = new double[16];
    m[0] = m[5] = m[10] = m[15] = 1.0;
  }

  /**
   * Takes over the sixteen values (row by row) of the given array.
   */
  public Matrix4(double[] values) {
    this.m = values.clone();
  }

  /**
   * Copies the matrix of the given transformation; null gives the identity.
   */
  public Matrix4(Transform4 t) {
    this();
    for (int i = 0; t != null && i < 16; i++) {
      m[i] = t.get(i >> 2, i & 3);
    }
  }

  /**
   * Creates a linear transformation from a 3x3 matrix given row by row.
   */
  public Matrix4(double m00, double m01, double m02,
                 double m10, double m11, double m12,
                 double m20, double m21, double m22) {
    this(new double[] {
        m00, m01, m02, 0.0,
        m10, m11, m12, 0.0,
        m20, m21, m22, 0.0,
        0.0, 0.0, 0.0, 1.0 });
  }

  /**
   * Creates a matrix from sixteen values given row by row.
   */
  public Matrix4(double m00, double m01, double m02, double m03,
                 double m10, double m11, double m12, double m13,
                 double m20, double m21, double m22, double m23,
                 double m30, double m31, double m32, double m33) {
    this(new double[] {
        m00, m01, m02, m03,
        m10, m11, m12, m13,
        m20, m21, m22, m23,
        m30, m31, m32, m33 });
  }

  // Factories

  /**
   * Returns a scaling along the three axes.
   */
  public static Matrix4 scale(double sx, double sy, double sz) {
    return new Matrix4(sx, 0.0, 0.0,
                       0.0, sy, 0.0,
                       0.0, 0.0, sz);
  }

  /**
   * Same as {@link #scale(double, double, double)}.
   */
  public static Matrix4 scaling(double sx, double sy, double sz) {
    return scale(sx, sy, sz);
  }

  /**
   * Returns a rotation about the <var>Z</var> axis by the given angle (radians, counter-clockwise).
   */
  public static Matrix4 rotationZ(double angle) {
    final double c = Math.cos(angle);
    final double s = Math.sin(angle);
    return new Matrix4(c, -s, 0.0,
                       s, c, 0.0,
                       0.0, 0.0, 1.0);
  }

  // Methods

  /**
   * Returns the inverse, or {@code null} if there is none.
   */
  public final Transform4 getInverse() {
    return inverse();
  }

  /**
   * Returns the linear part of this matrix (translation and projection dropped).
   */
  public final Matrix4 getRotation() {
    return new Matrix4(m[0], m[1], m[2],
                       m[4], m[5], m[6],
                       m[8], m[9], m[10]);
  }

  @Override
  public final double get(int row, int column) {
    return m[4 * row + column];
  }

  public final double valueAt0() { return m[0]; }
  public final double valueAt1() { return m[1]; }
  public final double valueAt2() { return m[2]; }
  public final double valueAt3() { return m[3]; }
  public final double valueAt4() { return m[4]; }
  public final double valueAt5() { return m[5]; }
  public final double valueAt6() { return m[6]; }
  public final double valueAt7() { return m[7]; }
  public final double valueAt8() { return m[8]; }
  public final double valueAt9() { return m[9]; }
  public final double valueAt10() { return m[10]; }
  public final double valueAt11() { return m[11]; }
  public final double valueAt12() { return m[12]; }
  public final double valueAt13() { return m[13]; }
  public final double valueAt14() { return m[14]; }
  public final double valueAt15() { return m[15]; }
}
