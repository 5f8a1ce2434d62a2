package unnamed;

/**
 * A point in a three-dimensional space using homogeneous coordinates.
 */
public final class HomogeneousPoint3 implements Cloneable {
  public double x;
  public double y;
  public double z;
  public double w;

  // Constructor

  public HomogeneousPoint3(double x, double y, double z, double w) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }

  /**
   * Constructor for a regular (scale = 1) point.
   * The <var>X</var>, <var>Y</var> and <var>Z</var> coordinates are taken over.
   */
  public HomogeneousPoint3(double x, double y, double z) {
    this(x, y, z, 1.0);
  }

  /**
   * Constructs a homogeneous point
   * by copying a given one.
   */
  public HomogeneousPoint3(HomogeneousPoint3 hp3) {
    this(hp3.x, hp3.y, hp3.z, hp3.w);
  }

  /**
   * Constructs a homogeneous point from a {@link HomogeneousPoint2}.
   * The point is created in the plane {@code z == 0}.
   */
  public HomogeneousPoint3(HomogeneousPoint2 hp2) {
    // The weight is taken over, so a 2D point at infinity stays at infinity.
    this(hp2.x, hp2.y, 0.0d, hp2.w);
  }

  /**
   * Constructor for a regular (scale = 1) point
   * from a {@link Transform3}.
   */
  public HomogeneousPoint3(Transform3 t) {
    // Only the X, Y and Z position of the transform is used.
    this(t.getX(), t.getY(), t.getZ(), 1.0);
  }

  // Methods

  /**
   * Returns the point in three-dimensional coordinates.
   *
   * @return the coordinates of the three-dimensional point,
   *         or {@code null} if this point is on the plane at infinity
   *         (that is, if {@link #w} is 0)
   */
  public final Vector3d dehomogenize() {
    // A zero w is the plane at infinity. Dividing by it would give infinite or NaN coordinates.
    if (this.w == 0.0)
      return null;

    // This takes one division and then three multiplications. For (2, 4, 6 | 2), invW is 0.5 and
    // the result is (1, 2, 3).
    final double invW = 1.0 / w;
    return new Vector3d(this.x * invW, this.y * invW, this.z * invW);
  }

  // Manipulation Methods

  /**
   * Adds the components of the given point to this point.
   * This method does not care whether this point
   * or the given point are in the plane at infinity.
   *
   * @param hp the point to add to this one
   */
  public final void add(HomogeneousPoint3 hp) {
    // The weights add as well. Two regular points (w = 1) give w = 2, so their sum dehomogenizes
    // to their midpoint.
    this.x += hp.x;
    this.y += hp.y;
    this.z += hp.z;
    this.w += hp.w;
  }

  /**
   * Returns a new point scaled by the given factor.
   */
  public final HomogeneousPoint3 scaled(double factor) {
    // Scaling all four components, weight included, keeps the dehomogenized point. A factor of 0
    // moves it to infinity instead.
    return new HomogeneousPoint3(
        this.x * factor,
        this.y * factor,
        this.z * factor,
        this.w * factor
    );
  }

  // Geometrical constraints

  /**
   * Checks whether this point's coordinates have any non-finite component.
   *
   * @return {@code true}, if all coordinates (including <var>W</var>)
   *         are finite real numbers,
   *         {@code false} if any coordinate is <em>not</em> a real number,
   *         or is infinitely large
   */
  public final boolean isFinite() {
    return GeometryUtils.isFinite(x)
           && GeometryUtils.isFinite(y)
           && GeometryUtils.isFinite(z)
           && GeometryUtils.isFinite(w);
  }

  // Overrides java.lang.Object.

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof HomogeneousPoint3)) return false;
    HomogeneousPoint3 hp3 = (HomogeneousPoint3) obj;
    // Raw components are compared, so scaled copies of the same point are unequal.
    if (this.w != hp3.w) return false;
    if (this.x != hp3.x) return false;
    if (this.y != hp3.y) return false;
    //noinspection RedundantIfStatement
    if (this.z != hp3.z) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Zero maps to 0 bits, so 0.0 and -0.0 hash alike.
    long bits = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    bits = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    bits = z != 0.0d ? Double.doubleToLongBits(z) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    bits = w != 0.0d ? Double.doubleToLongBits(w) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    return result;
  }

  @Override
  public final String toString() {
    return new StringBuilder()
        .append('[')
        .append(x).append(',').append(y).append(',').append(z).append('|').append(w)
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
