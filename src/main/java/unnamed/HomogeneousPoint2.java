package unnamed;

/**
 * A point in the two-dimensional plane in homogeneous coordinates.
 */
public final class HomogeneousPoint2 implements Cloneable {
  public double x;
  public double y;
  public double w;

  // The weight is always 1; the third argument is not used.
  private HomogeneousPoint2(double x, double y, double w) {
    this.x = x;
    this.y = y;
    this.w = 1.0;
  }

  // The X and Y coordinates are taken over; the weight is 1.
  public HomogeneousPoint2(double x, double y) {
    this(x, y, 1.0d);
  }

  /**
   * Transforms the coordinates in this point
   * to a {@link Point2D2}.
   *
   * @return the transformed coordinates in a new point,
   *         or {@code null} if the dehomogenized point
   *         would be located at infinity (if {@code this.w == 0}.)
   */
  public final Point2D2 dehomogenize() {
    // A zero weight marks a point at infinity, so callers must handle null. With w = 2, (4, 6)
    // becomes (2, 3).
    if (w != 0.0d) return new Point2D2(x / w, y / w);
    return null;
  }

  // java.lang.Object extensions

  /**
   * Returns whether the given object is an equivalent homogeneous
   * point.
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof HomogeneousPoint2)) return false;
    HomogeneousPoint2 hp2 = (HomogeneousPoint2) obj;
    // Raw components are compared, so (2, 4 | 2) and (1, 2 | 1) are unequal although they
    // dehomogenize alike.
    if (this.w != hp2.w) return false;
    if (this.x != hp2.x) return false;
    //noinspection RedundantIfStatement
    if (this.y != hp2.y) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Zero maps to 0 bits, so 0.0 and -0.0 hash alike.
    long bits = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    bits = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    bits = w != 0.0d ? Double.doubleToLongBits(w) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    return result;
  }

  @Override
  public final String toString() {
    return new StringBuilder()
        .append('[')
        .append(x).append(',').append(y).append('|').append(w)
        .append(']')
        .toString();
  }

  @Override
  public final Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      // This cannot happen, because this class implements Cloneable.
      throw new InternalError();
    }
  }
}
