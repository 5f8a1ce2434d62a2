package unnamed;

/**
 * A changeable 4x4 transformation, used for projections and running glyph positions.
 */
public final class Transform2 extends Matrix4 {

  /**
   * Creates the identity transformation.
   */
  public Transform2() {
    super();
  }

  public Transform2(Transform4 t) {
    super(t);
  }

  public Transform2(double m00, double m01, double m02, double m03,
                    double m10, double m11, double m12, double m13,
                    double m20, double m21, double m22, double m23,
                    double m30, double m31, double m32, double m33) {
    super(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
  }

  /**
   * Moves the origin of the local coordinates by the given offset: afterwards this
   * transformation applies the translation first, then what it did before.
   */
  public final void translate(double dx, double dy, double dz) {
    for (int r = 0; r < 4; r++) {
      m[4 * r + 3] += m[4 * r] * dx + m[4 * r + 1] * dy + m[4 * r + 2] * dz;
    }
  }

  /**
   * Applies the given transformation after this one (this = t * this).
   */
  public final void translate(Transform4 t) {
    final Transform4 r = t.multiply(this);
    for (int i = 0; i < 16; i++) {
      m[i] = r.get(i >> 2, i & 3);
    }
  }

  @Override
  public Transform4 copy() {
    return new Transform2(this);
  }
}
