/*
 * Represents a pure translation by (x, y, z) as a matrix whose entries come from valueAt0 to
 * valueAt15, in row-major order. Several static factories build it from a Position3 offset.
 * inverse negates the offset, and transformInPlace shifts the point directly without a matrix
 * product.
 */
package unnamed;

/**
 * A translation of three-dimensional space by (x, y, z).
 */
public final class Translation extends AbstractMatrix4 {

  public final double x;
  public final double y;
  public final double z;

  public Translation(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Translation(Translation t) {
    this(t.x, t.y, t.z);
  }

  /**
   * Returns the translation by the given offset.
   */
  public static Translation of(Position3 offset) {
    return new Translation(offset.getX(), offset.getY(), offset.getZ());
  }

  /** Same as {@link #of(Position3)}. */
  public static Translation create(Position3 offset) {
    return of(offset);
  }

  /** Same as {@link #of(Position3)}. */
  public static Translation fromPosition(Position3 offset) {
    return of(offset);
  }

  /** Same as {@link #of(Position3)}. */
  public static Translation fromVector(Position3 offset) {
    return of(offset);
  }

  /**
   * Returns the translation by the negated offset.
   */
  public static Translation inverseOf(Position3 offset) {
    // Gives the same translation as of(offset).inverse().
    return new Translation(-offset.getX(), -offset.getY(), -offset.getZ());
  }

  public final double getX() {
    return x;
  }

  public final double getY() {
    return y;
  }

  public final double getZ() {
    return z;
  }

  @Override
  public final Transform4 inverse() {
    // The inverse of a translation by (1, 2, 3) is the translation by (-1, -2, -3).
    return new Translation(-x, -y, -z);
  }

  @Override
  public final void transformInPlace(Vector3d p) {
    // Adds the offset to the point and leaves the matrix alone.
    p.translate(x, y, z);
  }

  public final double valueAt0() { return 1.0; }
  public final double valueAt1() { return 0.0; }
  public final double valueAt2() { return 0.0; }
  /**
   * Index 4 * row + column puts x, y and z at 3, 7 and 11, in the last column. Every other entry
   * is taken from the identity.
   */
  public final double valueAt3() { return x; }
  public final double valueAt4() { return 0.0; }
  public final double valueAt5() { return 1.0; }
  public final double valueAt6() { return 0.0; }
  public final double valueAt7() { return y; }
  public final double valueAt8() { return 0.0; }
  public final double valueAt9() { return 0.0; }
  public final double valueAt10() { return 1.0; }
  public final double valueAt11() { return z; }
  public final double valueAt12() { return 0.0; }
  public final double valueAt13() { return 0.0; }
  public final double valueAt14() { return 0.0; }
  /**
   * The last row is (0, 0, 0, 1), so mapping a point needs no perspective division.
   */
  public final double valueAt15() { return 1.0; }
}
