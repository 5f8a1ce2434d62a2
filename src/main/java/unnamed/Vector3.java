package unnamed;

public abstract class Vector3 implements Cloneable, Position3 {

  // Fields

  /**
   * The <var>X</var> coordinate.
   */
  public double x;

  /**
   * The <var>Y</var> coordinate.
   */
  public double y;

  /**
   * The <var>Z</var> coordinate.
   */
  public double z;

  // Constructors

  protected Vector3() {
  }

  protected Vector3(double x, double y, double z) {
    setXYZ(x, y, z);
  }

  protected Vector3(Vector3 v) {
    set(v);
  }

  protected Vector3(Position3 p) {
    setFrom3(p);
  }

  protected Vector3(Position2 p) {
    setFrom2(p);
  }

  // Methods

  public final double getX() {
    return x;
  }

  public final double getY() {
    return y;
  }

  public final double getZ() {
    return z;
  }

  public final void set(Vector3 v) {
    this.x = v.x;
    this.y = v.y;
    this.z = v.z;
  }

  public final void set(double x, double y, double z) {
    setXYZ(x, y, z);
  }

  public final void setFrom3(Position3 p) {
    this.x = p.getX();
    this.y = p.getY();
    this.z = p.getZ();
  }

  public final void setFrom2(Position2 p) {
    this.x = p.getX();
    this.y = p.getY();
    // A 2D position is placed in the plane z == 0.
    this.z = 0;
  }

  public final void setXYZ(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final void translate(double dx, double dy, double dz) {
    this.x += dx;
    this.y += dy;
    this.z += dz;
  }

  /**
   * Translates this vector back "towards" the origin.
   * This method subtracts the given distances from the coordinates
   * of this vector.
   */
  public final void translateBack(double dx, double dy, double dz) {
    this.x -= dx;
    this.y -= dy;
    this.z -= dz;
  }

  public final void scale(double factor) {
    // A factor of 1 leaves the coordinates untouched. A factor of 0 turns negative coordinates
    // into -0.0.
    if (factor != 1.0) {
      this.x *= factor;
      this.y *= factor;
      this.z *= factor;
    }
  }

  // Geometrical constraints

  /**
   * Checks whether this vector's coordinates have any non-finite component.
   *
   * @return {@code true}, if all coordinates are finite real numbers,
   *         {@code false} if any coordinate is <em>not</em> a real number,
   *         or is infinitely large
   */
  public final boolean isFinite() {
    return GeometryUtils.isFinite(x)
           && GeometryUtils.isFinite(y)
           && GeometryUtils.isFinite(z);
  }

  // Overrides java.lang.Object

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Vector3)) {
      return false;
    }
    Vector3 v3 = (Vector3) obj;
    // The comparison uses ==, so a vector with a NaN coordinate equals only itself.
    if (this.x != v3.x) return false;
    if (this.y != v3.y) return false;
    //noinspection RedundantIfStatement
    if (this.z != v3.z) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return hashOf(x, y, z);
  }

  /**
   * Tells whether two positions have the same coordinates, compared as {@link #equals} does.
   */
  static boolean sameCoordinates(Position3 a, Position3 b) {
    return a.getX() == b.getX() && a.getY() == b.getY() && a.getZ() == b.getZ();
  }

  /**
   * Returns the hash code of the coordinates, as {@link #hashCode()} does.
   */
  static int hashOf(double x, double y, double z) {
    // Zero maps to 0 bits, so 0.0 and -0.0, which equals() treats as equal, also hash alike.
    long bits = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    bits = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    bits = z != 0.0d ? Double.doubleToLongBits(z) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    return result;
  }

  /**
   * Returns the coordinates of the position in parentheses, like "(1.0,2.0,3.0)".
   */
  static String textOf(Position3 p) {
    return "(" + p.getX() + "," + p.getY() + "," + p.getZ() + ")";
  }

  @Override
  public String toString() {
    // For (1, 2, 3) this yields "1.0,2.0,3.0".
    return x + "," + y + "," + z;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}	// Vector3
