/*
 * Maps points, directions and homogeneous points through a 4x4 matrix whose sixteen entries a
 * subclass supplies through valueAt0 to valueAt15, read row by row. Point mappings go through
 * transformInPlace, which divides by the result of the fourth row unless that is zero, while
 * direction mappings use only the upper-left 3x3 part and skip the translation. Products,
 * inverses, copies, equality and hashing read the entries through get or toArray and build a
 * Matrix4 from a fresh sixteen-value array. Subclasses may override multiply, inverse, copy and
 * transformInPlace with faster forms.
 */
package unnamed;

/**
 * Base of the 4x4 matrices: all mappings are computed from the sixteen values
 * {@code valueAt0() .. valueAt15()}, row by row (the translation is in values 3, 7 and 11).
 */
public abstract class AbstractMatrix4 implements Transform4, Cloneable {

  protected AbstractMatrix4() {
  }

  public abstract double valueAt0();
  public abstract double valueAt1();
  public abstract double valueAt2();
  public abstract double valueAt3();
  public abstract double valueAt4();
  public abstract double valueAt5();
  public abstract double valueAt6();
  public abstract double valueAt7();
  public abstract double valueAt8();
  public abstract double valueAt9();
  public abstract double valueAt10();
  public abstract double valueAt11();
  public abstract double valueAt12();
  public abstract double valueAt13();
  public abstract double valueAt14();
  public abstract double valueAt15();

  /**
   * The switch key is 4 * row + column, the row-major index; row 1, column 2 gives 6 and so
   * valueAt6.
   */
  public double get(int row, int column) {
    switch (4 * row + column) {
      case 0: return valueAt0();
      case 1: return valueAt1();
      case 2: return valueAt2();
      case 3: return valueAt3();
      case 4: return valueAt4();
      case 5: return valueAt5();
      case 6: return valueAt6();
      case 7: return valueAt7();
      case 8: return valueAt8();
      case 9: return valueAt9();
      case 10: return valueAt10();
      case 11: return valueAt11();
      case 12: return valueAt12();
      case 13: return valueAt13();
      case 14: return valueAt14();
      case 15: return valueAt15();
      default: throw new IndexOutOfBoundsException(row + "," + column);
    }
  }

  /**
   * Returns the sixteen values, row by row.
   */
  public final double[] toArray() {
    // A new array is built on every call, so callers such as inverse may change it freely.
    return new double[] {
        valueAt0(), valueAt1(), valueAt2(), valueAt3(),
        valueAt4(), valueAt5(), valueAt6(), valueAt7(),
        valueAt8(), valueAt9(), valueAt10(), valueAt11(),
        valueAt12(), valueAt13(), valueAt14(), valueAt15() };
  }

  // Points

  public final Vector3d transform(Vector3d point) {
    // Changes the given point and returns that same object; transformed is the form that leaves
    // its argument alone.
    transformInPlace(point);
    return point;
  }

  public final Vector3d apply(Vector3d point) {
    transformInPlace(point);
    return point;
  }

  public void transformInPlace(Vector3d p) {
    final double x = p.x, y = p.y, z = p.z;
    // w is the fourth row applied to (x, y, z, 1); a zero w is taken as 1 so the division is
    // skipped in effect, e.g. a last row of (0, 0, 0, 0) leaves the three results undivided.
    double w = valueAt12() * x + valueAt13() * y + valueAt14() * z + valueAt15();
    if (w == 0.0) {
      w = 1.0;
    }
    // The old x, y and z were saved in locals first, because p.x is overwritten before p.y and p.z
    // are computed.
    p.x = (valueAt0() * x + valueAt1() * y + valueAt2() * z + valueAt3()) / w;
    p.y = (valueAt4() * x + valueAt5() * y + valueAt6() * z + valueAt7()) / w;
    p.z = (valueAt8() * x + valueAt9() * y + valueAt10() * z + valueAt11()) / w;
  }

  public final Vector3d transformed(Vector3d point) {
    final Vector3d result = new Vector3d(point);
    transformInPlace(result);
    return result;
  }

  public final Vector3d transformPoint(Vector3d point) {
    return transformed(point);
  }

  public final Vector22 transformPoint(Vector22 point) {
    // The Vector22 is copied into a Vector3d so the same divide-by-w rule of transformInPlace
    // applies, then copied into a new Vector22.
    final Vector3d p = new Vector3d(point.x, point.y, point.z);
    transformInPlace(p);
    return new Vector22(p.x, p.y, p.z);
  }

  public final Vector3d mapPoint(Position2 point) {
    final Vector3d p = new Vector3d(point);
    transformInPlace(p);
    return p;
  }

  // Directions

  public final Vector22 transform(Vector22 direction) {
    return transformVector(direction);
  }

  public final Vector22 apply(Vector22 direction) {
    return transformVector(direction);
  }

  public final Vector22 transformVector(Vector22 d) {
    // Directions ignore column 3 and the fourth row, so a translation does not move them; d itself
    // is changed and returned.
    final double x = d.x, y = d.y, z = d.z;
    d.x = valueAt0() * x + valueAt1() * y + valueAt2() * z;
    d.y = valueAt4() * x + valueAt5() * y + valueAt6() * z;
    d.z = valueAt8() * x + valueAt9() * y + valueAt10() * z;
    return d;
  }

  public final Vector3Op transformDirection(Vector3Op d) {
    // Unlike transformVector, this reads d through its accessors and returns a new Vector3Value
    // instead of writing into d.
    final double x = d.getX(), y = d.getY(), z = d.getZ();
    return new Vector3Value(valueAt0() * x + valueAt1() * y + valueAt2() * z,
                            valueAt4() * x + valueAt5() * y + valueAt6() * z,
                            valueAt8() * x + valueAt9() * y + valueAt10() * z);
  }

  // Positions

  public final Transform3 transform(Transform3 position) {
    final Vector3d p = new Vector3d(position);
    transformInPlace(p);
    return new Transform3Value(p.x, p.y, p.z);
  }

  public final Transform3 multiply(Transform3 position) {
    return transform(position);
  }

  public final Transform3 multiply(Position2 position) {
    final Vector3d p = new Vector3d(position);
    transformInPlace(p);
    return new Transform3Value(p.x, p.y, p.z);
  }

  public final HomogeneousPoint3 transformHomogeneous(HomogeneousPoint3 p) {
    // All four coordinates go through the full matrix with no division, so the resulting w is left
    // to the caller; a direction (x, y, z, 0) picks up no translation.
    final double x = p.x, y = p.y, z = p.z, w = p.w;
    return new HomogeneousPoint3(
        valueAt0() * x + valueAt1() * y + valueAt2() * z + valueAt3() * w,
        valueAt4() * x + valueAt5() * y + valueAt6() * z + valueAt7() * w,
        valueAt8() * x + valueAt9() * y + valueAt10() * z + valueAt11() * w,
        valueAt12() * x + valueAt13() * y + valueAt14() * z + valueAt15() * w);
  }

  public final HomogeneousPoint3 transformPoint(HomogeneousPoint3 p) {
    return transformHomogeneous(p);
  }

  public final void project(Vector3d[] points, int[] xs, int[] ys, double[] zs, int count) {
    for (int i = 0; i < count; i++) {
      final Vector3d p = points[i];
      final double x = p.x, y = p.y, z = p.z;
      // Each point is divided by its own w (zero taken as 1) and rounded to integers, while zs
      // receives the undivided w; only the first count entries of each array are read or written.
      final double w = valueAt12() * x + valueAt13() * y + valueAt14() * z + valueAt15();
      final double d = w != 0.0 ? w : 1.0;
      xs[i] = (int) Math.round((valueAt0() * x + valueAt1() * y + valueAt2() * z + valueAt3()) / d);
      ys[i] = (int) Math.round((valueAt4() * x + valueAt5() * y + valueAt6() * z + valueAt7()) / d);
      zs[i] = w;
    }
  }

  // Matrices

  public Transform4 multiply(Transform4 t) {
    final double[] r = new double[16];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        // Entry (i, j) is row i of this times column j of t, so the product applies t first and
        // then this.
        r[4 * i + j] = get(i, 0) * t.get(0, j) + get(i, 1) * t.get(1, j)
                       + get(i, 2) * t.get(2, j) + get(i, 3) * t.get(3, j);
      }
    }
    return new Matrix4(r);
  }

  public final Transform4 concat(Transform4 t) {
    return multiply(t);
  }

  public Transform4 inverse() {
    // m is a scratch copy reduced to the identity while inv, started as the identity, receives the
    // same row operations and ends as the inverse; 5 * i is the diagonal index 0, 5, 10 or 15.
    final double[] m = toArray();
    final double[] inv = new double[16];
    for (int i = 0; i < 4; i++) {
      inv[5 * i] = 1.0;
    }
    // Gauss-Jordan elimination with partial pivoting
    for (int c = 0; c < 4; c++) {
      // The row with the largest absolute value in column c, at or below row c, becomes the pivot,
      // which avoids dividing by small values.
      int pivot = c;
      for (int r = c + 1; r < 4; r++) {
        if (Math.abs(m[4 * r + c]) > Math.abs(m[4 * pivot + c])) {
          pivot = r;
        }
      }
      // A zero pivot means column c is zero from row c down, so the matrix has no inverse and null
      // is returned; only an exact zero is caught here.
      if (m[4 * pivot + c] == 0.0) {
        return null;
      }
      if (pivot != c) {
        for (int k = 0; k < 4; k++) {
          double t = m[4 * c + k]; m[4 * c + k] = m[4 * pivot + k]; m[4 * pivot + k] = t;
          t = inv[4 * c + k]; inv[4 * c + k] = inv[4 * pivot + k]; inv[4 * pivot + k] = t;
        }
      }
      // Scaling makes the pivot 1; the loop below then clears column c in every other row by
      // subtracting multiples of row c.
      final double f = 1.0 / m[5 * c];
      for (int k = 0; k < 4; k++) {
        m[4 * c + k] *= f;
        inv[4 * c + k] *= f;
      }
      for (int r = 0; r < 4; r++) {
        if (r != c) {
          final double g = m[4 * r + c];
          if (g != 0.0) {
            for (int k = 0; k < 4; k++) {
              m[4 * r + k] -= g * m[4 * c + k];
              inv[4 * r + k] -= g * inv[4 * c + k];
            }
          }
        }
      }
    }
    return new Matrix4(inv);
  }

  public Transform4 copy() {
    return new Matrix4(toArray());
  }

  public final Transform4 getMatrix() {
    return new Matrix4(toArray());
  }

  public final Transform4 toMatrix() {
    return new Matrix4(toArray());
  }

  public final boolean isIdentity() {
    final double[] m = toArray();
    for (int i = 0; i < 16; i++) {
      // Indices divisible by 5 are the diagonal, which must be 1; every other entry must be 0.
      if (m[i] != (i % 5 == 0 ? 1.0 : 0.0)) {
        return false;
      }
    }
    return true;
  }

  public final boolean isProjective() {
    // Any last row other than (0, 0, 0, 1) makes transformInPlace divide by a w that can differ
    // from 1, so the mapping is not affine.
    return valueAt12() != 0.0 || valueAt13() != 0.0 || valueAt14() != 0.0 || valueAt15() != 1.0;
  }

  /**
   * Tells whether both are transformations with the same matrix.
   */
  public static boolean equalMatrices(Transform4 a, Transform4 b) {
    // Entries are read through get, so different subclasses with the same entries compare equal;
    // the test is exact ==, so 0.0 matches -0.0 and a NaN entry never matches.
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (a.get(i, j) != b.get(i, j)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Transform4 && equalMatrices(this, (Transform4) obj);
  }

  @Override
  public int hashCode() {
    // Zero maps to 0 bits, so 0.0 and -0.0, which equals() treats as equal, also hash alike.
    int result = 1;
    for (double v : toArray()) {
      final long bits = v != 0.0 ? Double.doubleToLongBits(v) : 0L;
      result = 31 * result + (int) (bits ^ bits >>> 32);
    }
    return result;
  }

  @Override
  public String toString() {
    final double[] m = toArray();
    final StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < 16; i++) {
      // Rows are separated by "; " and entries by ", ", e.g. the identity prints as [1.0, 0.0,
      // 0.0, 0.0; 0.0, 1.0, 0.0, 0.0; 0.0, 0.0, 1.0, 0.0; 0.0, 0.0, 0.0, 1.0].
      sb.append(m[i]).append(i == 15 ? "]" : (i % 4 == 3 ? "; " : ", "));
    }
    return sb.toString();
  }
}
